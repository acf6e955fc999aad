/*
 * Receives the result of an audio download for one chat row and, when a path came back, posts an
 * AudioPlayTask onto that row's animation view so playback starts on the UI thread.
 */
package chat.respond;

import android.text.TextUtils;

import com.app.svga.SVGAImageView;
import com.bratetra.chat.R;

import download.DownloadCallback;
import callback.AudioCallback;
import audio.AudioPlayer;
import adapter.BaseViewHolder;

class AudioDownloadCallback implements DownloadCallback {
    final RespondAdapter adapter;
    final BaseViewHolder holder;
    final AudioPlayer player;

    public AudioDownloadCallback(RespondAdapter adapter, BaseViewHolder holder, AudioPlayer audioPlayer) {
        this.adapter = adapter;
        this.holder = holder;
        this.player = audioPlayer;
    }

    @Override
    public void onComplete(String path, AudioCallback audioCallback) {
        // A null or empty path queues no playback.
        if (!TextUtils.isEmpty(path)) {
            SVGAImageView audioView = holder.getView(R.id.svga_audio_play);
            audioView.post(new AudioPlayTask(this, path, audioView));
        }
    }
}
