// Stand-in for the Baijiayun live SDK's URL helper.
package com.baijiayun.livecore.utils;

public class CommonUtils {

    /** Scheme-relative addresses ("//host/path") get https; others pass unchanged. */
    public static String getTransFormUrl(String url) {
        return url != null && url.startsWith("//") ? "https:" + url : url;
    }
}
