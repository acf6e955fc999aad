/*
 * Singleton handler bound to the main looper: it passes records sent as message 3 to DataStore and
 * forwards flush to it.
 */
package app.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.getui.gtc.entity.SyncRecord;

/**
 * Main-thread handler of the store: message 3 stores a record again, flush closes the session.
 */
public final class DataStoreHandler extends Handler {
    /**
     * Volatile together with the locked second check, so only one instance is built when threads
     * race.
     */
    public static volatile DataStoreHandler instance;

    public DataStoreHandler() {
        super(Looper.getMainLooper());
    }

    public static DataStoreHandler getInstance() {
        if (instance == null) {
            synchronized (DataStoreHandler.class) {
                if (instance == null) {
                    instance = new DataStoreHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored.
        if (msg.what == 3) {
            DataStore.getInstance().addItem((SyncRecord) msg.obj);
        }
    }

    public void flush() {
        DataStore.getInstance().flush();
    }
}
