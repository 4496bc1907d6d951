// Stand-in for Baijiayun's networkv2 library: a response, read from the OkHttp one.
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Response;

public class BJResponse {
    final Response response;

    BJResponse(Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public String getResponseString() throws IOException {
        return response.body() == null ? null : response.body().string();
    }
}
