package app.sync;

public final class FlushTask implements Runnable {
    public FlushTask(AlbumAdapter albumAdapter) {
    }

    @Override
    public void run() {
        AlbumAdapter adapter = AlbumAdapter.getInstance();
        adapter.flush();
    }
}
