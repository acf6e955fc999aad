package app.sync;

/**
 * Runnable that ignores its handler argument and flushes the DataStoreHandler singleton.
 */
public final class FlushTask implements Runnable {
    public FlushTask(DataStoreHandler handler) {
    }

    @Override
    public void run() {
        DataStoreHandler.getInstance().flush();
    }
}
