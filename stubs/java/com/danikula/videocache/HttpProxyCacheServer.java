// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache), which no
// registry here serves. It runs no local proxy: a video already in the cache folder (the
// library's layout, video-cache/ under the app's cache) is played from its file, any other from
// its own URL.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpProxyCacheServer {

    private final File cacheRoot;

    public HttpProxyCacheServer(Context context) {
        cacheRoot = new File(context.getCacheDir(), "video-cache");
    }

    public boolean isCached(String url) {
        return url != null && getCacheFile(url).exists();
    }

    public String getProxyUrl(String url) {
        return isCached(url) ? Uri.fromFile(getCacheFile(url)).toString() : url;
    }

    public File getCacheFile(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return new File(cacheRoot, String.format("%032x", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
