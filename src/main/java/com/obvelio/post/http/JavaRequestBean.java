/*
 * Fixes system at 2, so baseUrl resolves to the Java root URL.
 */
package com.obvelio.post.http;

public abstract class JavaRequestBean extends RequestBean {

    @Override
    public int system() {
        return 2;
    }

    public int type() {
        return 0;
    }

}
