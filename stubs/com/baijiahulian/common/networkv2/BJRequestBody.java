// Stand-in for Baijiayun's networkv2 library: a request body, carried as an OkHttp one.
package com.baijiahulian.common.networkv2;

import okhttp3.RequestBody;

public class BJRequestBody {
    final RequestBody body;

    public BJRequestBody(RequestBody body) {
        this.body = body;
    }
}
