package app.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.getui.gtc.entity.d;

/**
 * Main-thread handler of the store: message 3 stores a record again, flush closes the session.
 */
public final class AlbumAdapter extends Handler {
    public static volatile AlbumAdapter instance;

    public AlbumAdapter() {
        super(Looper.getMainLooper());
    }

    public static AlbumAdapter getInstance() {
        if (instance == null) {
            synchronized (AlbumAdapter.class) {
                if (instance == null) {
                    instance = new AlbumAdapter();
                }
            }
        }
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 3) {
            DataStore.getInstance().addItem((d) msg.obj);
        }
    }

    public void flush() {
        DataStore.getInstance().flush();
    }
}
