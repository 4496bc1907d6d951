// Stand-in for danikula AndroidVideoCache: instead of a local proxy it keeps a copy. The first
// request for a stream returns the original URL and starts a background download; once the copy
// is complete, the file:// URL of the copy is returned.
package com.danikula.videocache;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Nothing here limits or trims the cache size, unlike the library, which evicts old files past a
 * total size limit.
 */
public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final OkHttpClient client = new OkHttpClient();
    private final Set<String> loading = Collections.synchronizedSet(new HashSet<>());

    public HttpProxyCacheServer(File cacheRoot) {
        this.cacheRoot = cacheRoot;
    }

    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.exists()) {
            return Uri.fromFile(cached).toString();
        }
        if (url.startsWith("http") && loading.add(url)) {
            Thread thread = new Thread(() -> download(url, cached), "video-cache");
            thread.setDaemon(true);
            thread.start();
        }
        // The library would return a localhost proxy URL here, which fills the cache as the player
        // reads; here the player streams from the network.
        return url;
    }

    private void download(String url, File target) {
        File part = new File(target.getPath() + ".part");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.isSuccessful() && response.body() != null && (cacheRoot.isDirectory() || cacheRoot.mkdirs())) {
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                part.renameTo(target);
            }
        } catch (IOException e) {
            part.delete();
        } finally {
            loading.remove(url);
        }
    }

    private File cacheFile(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            return new File(cacheRoot, String.format("%032x", new BigInteger(1, md5)) + (extension.isEmpty() ? "" : "." + extension));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
