package app.sync;

import android.content.Context;

/**
 * Stores the result text of a pending task on its record.
 */
public final class PendingTaskCallback {
    public final DataStore dataStore;
    public final Context context;

    public PendingTaskCallback(DataStore dataStore, Context context) {
        this.dataStore = dataStore;
        this.context = context;
    }

    public void onResult(int id, String text) {
        dataStore.updateText(id, text);
    }
}
