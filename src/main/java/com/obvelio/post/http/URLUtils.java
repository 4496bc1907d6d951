/*
 * Constants for the root URLs that RequestBean.baseUrl chooses between, and for numbered request
 * kinds.
 */
package com.obvelio.post.http;

public abstract class URLUtils {

    public static final String JTWX_URL = "http://api-a.example";

    public static final boolean IS_JTWX_AREA = true;

    /*请求网络方式*/
    public static final int GET = 1;
    /**
     * The request kind codes run from 1 to 5, and each one is distinct.
     */
    public static final int FILE = 2;
    public static final int POST_FORM = 3;
    public static final int POST_PARAM = 4;
    public static final int POST_BODY = 5;
    public static final String HTTP_ROOT_URL_JAVA = "http://api-b.example";
    public static final String HTTP_ROOT_URL_SUIT_POST = "http://api-c.example";

    public static final String HTTP_FORBID_STATE = "http://admin.api.example/";

}
