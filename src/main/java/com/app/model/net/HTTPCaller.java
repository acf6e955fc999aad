/*
 * The app's HTTP client, a singleton holding the base URL, the read timeout and a concurrent map
 * of headers sent with every request. post runs on the ExecutorManager executor: open sets the
 * method, timeouts and headers, write sends the JSON body, read takes the body (from the error
 * stream when the status is 400 or higher), and parse turns it into the callback's type. deliver
 * then hides any progress and calls the callback. getSync and uploadSync block the caller and
 * return null on failure; download saves to a file and reports its path.
 */
package com.app.model.net;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.model.RuntimeData;
import com.app.util.MLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.executor.ExecutorManager;
import app.image2.BasePresenter;
import download.DownloadCallback;
import ui.BaseView;

/**
 * HTTP to the app's server. Every request carries the common fields (sid, lang, ...) as headers;
 * answers are JSON, parsed by fastjson into the callback's type on a background thread.
 */
public class HTTPCaller {

    public static final HTTPCaller instance = new HTTPCaller();

    /**
     * A ConcurrentHashMap can be changed from one thread while open iterates it on a background
     * thread, without a ConcurrentModificationException.
     */
    public final Map<String, String> commonFields = new ConcurrentHashMap<>();

    public String baseUrl;

    /**
     * Read timeout in milliseconds, read each time open runs, so a change applies to later
     * connections; the connect timeout is fixed at 10000.
     */
    public int readTimeout = 15000;

    public static HTTPCaller Instance() {
        return instance;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * A null value removes the field.
     */
    public void updateCommonField(String key, String value) {
        if (value == null) {
            commonFields.remove(key);
        } else {
            commonFields.put(key, value);
        }
    }

    public String getCommonField(String key) {
        return commonFields.get(key);
    }

    /**
     * Posts args as a JSON array to path and hands the answer to callback.
     */
    public <T> void post(final String path, final Object[] args, final RequestDataCallback<T> callback) {
        // Progress is shown on the calling thread before the work starts; deliver hides it on the
        // main executor.
        final BaseView view = progressView(callback);
        if (view != null) {
            view.showProgress();
        }
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The status stays -1 when an exception comes before the response code is read. An
                // error status still has its body parsed into T.
                int status = -1;
                T result = null;
                try {
                    HttpURLConnection connection = open(url(path), "POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    write(connection, JSON.toJSONString(args).getBytes(StandardCharsets.UTF_8));
                    status = connection.getResponseCode();
                    result = parse(read(connection), callback);
                } catch (Exception e) {
                    MLog.e("HTTPCaller", path + ": " + e);
                }
                // deliver runs whether or not an exception was caught, so the callback also hears
                // about failures, with a null result.
                deliver(callback, view, status, result);
            }
        });
    }

    /**
     * GET on this thread; the answer parsed as type, or null when it failed.
     */
    public <T> T getSync(String url, Class<T> type) {
        try {
            HttpURLConnection connection = open(url(url), "GET");
            connection.getResponseCode();
            return JSON.parseObject(read(connection), type);
        } catch (Exception e) {
            MLog.e("HTTPCaller", url + ": " + e);
            return null;
        }
    }

    /**
     * Uploads a file on this thread; its URL on the server, or null when it failed.
     */
    public String uploadSync(String filePath, String type) {
        try (InputStream in = new FileInputStream(filePath)) {
            // The file name and type are URL-encoded into the query; "my photo.jpg" becomes
            // "my+photo.jpg".
            String name = URLEncoder.encode(new File(filePath).getName(), "UTF-8");
            HttpURLConnection connection = open(url("/upload?type=" + URLEncoder.encode(type, "UTF-8") + "&name=" + name), "POST");
            write(connection, readAll(in));
            // A status other than 200 gives null without reading the body; otherwise the "url"
            // field of the JSON object is returned, and if that field is absent the result is
            // null.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            return JSON.parseObject(read(connection)).getString("url");
        } catch (Exception e) {
            MLog.e("HTTPCaller", "upload " + filePath + ": " + e);
            return null;
        }
    }

    /**
     * Downloads url in the background to path, or into the cache when path is empty, and hands
     * the callback the file's path; an empty path when it failed.
     */
    public void download(final String url, final String path, final DownloadCallback callback) {
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // With no path, the cache name is the URL's hash in hex plus its last path
                // segment, for example "download/<hex>_b.mp4" for ".../a/b.mp4". The same URL
                // always maps to the same file, so downloading it again overwrites that file.
                File file = TextUtils.isEmpty(path) ? new File(RuntimeData.getInstance().getContext().getCacheDir(),
                        "download/" + Integer.toHexString(url.hashCode()) + "_" + Uri.parse(url).getLastPathSegment()) : new File(path);
                String result = "";
                try {
                    HttpURLConnection connection = open(url(url), "GET");
                    // Any status other than 200 leaves the result empty and writes no file.
                    if (connection.getResponseCode() == 200) {
                        file.getParentFile().mkdirs();
                        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                            // The whole body is buffered in memory by readAll before it is written
                            // to the file.
                            out.write(readAll(in));
                        }
                        result = file.getAbsolutePath();
                    }
                } catch (Exception e) {
                    MLog.e("HTTPCaller", "download " + url + ": " + e);
                }
                // The callback runs on the background thread, with an empty string when the
                // download failed.
                callback.onComplete(result, null);
            }
        });
    }

    public String url(String path) {
        // A path starting with "http", https included, is used as it is; any other path is
        // appended to baseUrl.
        return path.startsWith("http") ? path : baseUrl + path;
    }

    public HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(readTimeout);
        for (Map.Entry<String, String> field : commonFields.entrySet()) {
            connection.setRequestProperty(field.getKey(), field.getValue());
        }
        return connection;
    }

    public static void write(HttpURLConnection connection, byte[] body) throws IOException {
        // Output must be enabled before getOutputStream; closing the stream ends the request body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
    }

    public static String read(HttpURLConnection connection) throws IOException {
        // From status 400 up, the error stream is read so the server's error body still reaches
        // the parser; when there is no such stream the result is null.
        InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            return new String(readAll(stream), StandardCharsets.UTF_8);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The loop stops when read returns -1 at the end of the stream, or 0.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The answer as the callback's T; a JSONObject when T is not given.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parse(String json, RequestDataCallback<T> callback) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        // Walks from the callback's runtime class up to RequestDataCallback and takes the type
        // argument of the class that extends it directly. An anonymous new
        // RequestDataCallback<UserP>(){} gives UserP, parsed with parseObject. A plain
        // RequestDataCallback has no subclass, so the loop never runs and the type stays Object. A
        // parameterized T such as List<X> is not a Class; in both cases JSON.parse returns
        // fastjson's own JSON object or array.
        Type type = Object.class;
        for (Class<?> c = callback.getClass(); c != RequestDataCallback.class; c = c.getSuperclass()) {
            if (c.getSuperclass() == RequestDataCallback.class && c.getGenericSuperclass() instanceof ParameterizedType) {
                type = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
            }
        }
        return (T) (type instanceof Class && type != Object.class ? JSON.parseObject(json, (Class<?>) type) : JSON.parse(json));
    }

    public static BaseView progressView(RequestDataCallback<?> callback) {
        // Progress needs both showProgress and a BasePresenter owner; the presenter's view may
        // still be null.
        if (callback.showProgress && callback.owner instanceof BasePresenter) {
            return ((BasePresenter) callback.owner).getView();
        }
        return null;
    }

    public static <T> void deliver(final RequestDataCallback<T> callback, final BaseView view, final int status, final T result) {
        if (view != null) {
            // The progress is hidden on the main executor even for an async callback.
            ExecutorManager.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    view.hideProgress();
                }
            });
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                callback.dataCallback(status, result);
            }
        };
        // An async callback runs at once on the current background thread; any other callback is
        // posted to the main executor.
        if (callback.async) {
            runnable.run();
        } else {
            ExecutorManager.getInstance().getMainExecutor().execute(runnable);
        }
    }
}
