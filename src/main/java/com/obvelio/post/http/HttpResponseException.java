/*
 * Unchecked exception that carries only a message, with no cause attached.
 */
package com.obvelio.post.http;

public class HttpResponseException extends RuntimeException {

    public HttpResponseException(String message) {
        super(message);
    }
}
