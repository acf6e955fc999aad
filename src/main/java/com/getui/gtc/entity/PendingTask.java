package com.getui.gtc.entity;

import app.sync.PendingTaskCallback;

/**
 * A pending task for a record: deliverResult hands its result text to the callback.
 */
public class PendingTask {
    public int id;
    public String content;

    public void deliverResult(PendingTaskCallback callback) {
        callback.onResult(id, content);
    }

    @Override
    public String toString() {
        return id + ":" + content;
    }
}
