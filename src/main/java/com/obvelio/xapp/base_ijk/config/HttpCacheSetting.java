/*
 * Lazily creates one shared caching proxy server on the first call and returns that same instance
 * afterwards. The synchronized getter keeps concurrent first calls from building two servers.
 */
package com.obvelio.xapp.base_ijk.config;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

/**
 * 视频缓存：全局一个缓存服务，缓存目录在应用缓存目录下（Android 把 java.io.tmpdir 设为应用的 cache 目录）
 */
public class HttpCacheSetting {
    private static HttpProxyCacheServer httpProxyCacheServer;

    public static synchronized HttpProxyCacheServer getHttpProxyCacheServer() {
        if (httpProxyCacheServer == null) {
            httpProxyCacheServer = new HttpProxyCacheServer(new File(System.getProperty("java.io.tmpdir"), "video-cache"));
        }
        return httpProxyCacheServer;
    }
}
