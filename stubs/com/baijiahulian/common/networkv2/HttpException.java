// Stand-in for Baijiayun's networkv2 library: a failed call (HTTP status or transport error).
package com.baijiahulian.common.networkv2;

public class HttpException extends Exception {

    public HttpException(int code, String message) {
        super(code + " " + message);
    }

    public HttpException(BJResponse response) {
        this(response.response.code(), response.response.message());
    }

    public HttpException(Exception cause) {
        super(cause);
    }
}
