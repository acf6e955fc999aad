package com.app.util;

import com.app.model.net.HTTPCaller;

import download.DownloadCallback;

/**
 * Downloads files from the server into the app's cache.
 */
public class DownloadUtil {

    /**
     * Downloads url in the background; the callback gets the local path, or "" when it failed,
     * on a background thread.
     */
    public static void load(String url, DownloadCallback callback) {
        HTTPCaller.Instance().download(url, null, callback);
    }
}
