// Stand-in for Baijiayun's networkv2 library: the HTTP client, handed on to OkHttp.
package com.baijiahulian.common.networkv2;

import okhttp3.OkHttpClient;

public class BJNetworkClient {
    final OkHttpClient okHttpClient = new OkHttpClient();
}
