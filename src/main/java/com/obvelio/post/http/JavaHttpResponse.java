/*
 * Envelope around every reply, filled by fastjson through its getters and setters. object holds
 * the payload of type T, and the other fields describe the outcome and carry tokens.
 */
package com.obvelio.post.http;

/**
 * 服务端统一返回体
 */
public class JavaHttpResponse<T> implements IHttpResponseBase<T> {

    private String status;
    private String state;
    /**
     * Because code is an int, it reads 0 rather than null when the key is absent from the input.
     */
    private int code;
    private String message;
    private T object;
    /**
     * The underscore names keep the bean property names identical to the access_token and
     * refresh_token keys.
     */
    private String access_token;
    private String refresh_token;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }
}
