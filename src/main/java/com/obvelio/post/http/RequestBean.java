/*
 * Base of request objects. A subclass supplies the path through method and picks the root URL
 * through its system number.
 */
package com.obvelio.post.http;

import java.io.Serializable;

public abstract class RequestBean implements Serializable {

    public String baseUrl(){
        // The values 1 and 3 pick their own roots; any other value, such as 2 from
        // JavaRequestBean, falls to the Java root.
        if (system() == 1){
            return URLUtils.JTWX_URL;
        }if (system() == 3){
            return URLUtils.HTTP_ROOT_URL_SUIT_POST;
        }else {
            return URLUtils.HTTP_ROOT_URL_JAVA;
        }
    }

    abstract public String method();

    abstract public int system();
}
