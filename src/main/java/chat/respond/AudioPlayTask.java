/*
 * Starts playback of a downloaded audio file on the UI thread: it first resets the row that played
 * before, then records this row as the adapter's playing holder and position, and plays the local
 * file through the player held by the callback.
 */
package chat.respond;

import com.app.svga.SVGAImageView;
import com.bratetra.chat.R;

class AudioPlayTask implements Runnable {
    private final AudioDownloadCallback downloadCallback;
    private final String path;
    private final SVGAImageView view;

    public AudioPlayTask(AudioDownloadCallback downloadCallback, String path, SVGAImageView view) {
        this.downloadCallback = downloadCallback;
        this.path = path;
        this.view = view;
    }

    @Override
    public void run() {
        // resetAudioView acts on the holder stored earlier, so it must run before setHolder
        // replaces it.
        downloadCallback.adapter.resetAudioView();
        downloadCallback.adapter.setHolder(downloadCallback.holder);
        // The position is recorded here so onViewAttachedToWindow can match this row later.
        downloadCallback.adapter.setPlayingPosition(downloadCallback.holder.getAdapterPosition());
        downloadCallback.player.setPlayIcon(R.mipmap.icon_audio_left);
        downloadCallback.player.play(downloadCallback.adapter.getContext(), "file://" + path, view, null, "chat_audio_left.svga");
    }
}
