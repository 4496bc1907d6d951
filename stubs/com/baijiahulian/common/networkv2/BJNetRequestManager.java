// Stand-in for Baijiayun's networkv2 library: builds GET and POST calls on OkHttp.
package com.baijiahulian.common.networkv2;

import java.util.Map;

import okhttp3.Request;

public class BJNetRequestManager {
    private final BJNetworkClient client;

    public BJNetRequestManager(BJNetworkClient client) {
        this.client = client;
    }

    /** contentType selects the SDK's body encoding; a GET has no body, so it is not used. */
    public BJNetCall newGetCall(String url, Map<String, String> headers, int contentType) {
        return new BJNetCall(client.okHttpClient.newCall(request(url, headers).get().build()));
    }

    public BJNetCall newPostCall(String url, BJRequestBody requestBody, Map<String, String> headers) {
        return new BJNetCall(client.okHttpClient.newCall(request(url, headers).post(requestBody.body).build()));
    }

    private static Request.Builder request(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder;
    }
}
