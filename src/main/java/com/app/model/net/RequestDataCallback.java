package com.app.model.net;

/**
 * Gets the answer of a request, parsed into T, or null when the request failed. By default it
 * runs on the main thread; an async callback runs on the thread that made the request. With
 * showProgress, the owner presenter's view shows progress while the request runs.
 */
public class RequestDataCallback<T> {

    public boolean async;

    public boolean showProgress;

    public Object owner;

    public RequestDataCallback() {
    }

    public RequestDataCallback(boolean async) {
        this.async = async;
    }

    public RequestDataCallback(boolean async, boolean showProgress) {
        this(async, showProgress, null);
    }

    public RequestDataCallback(boolean async, boolean showProgress, Object owner) {
        this.async = async;
        this.showProgress = showProgress;
        this.owner = owner;
    }

    public void dataCallback(T obj) {
    }

    /**
     * status is the HTTP status, or -1 when the server could not be reached.
     */
    public void dataCallback(int status, T obj) {
        dataCallback(obj);
    }
}
