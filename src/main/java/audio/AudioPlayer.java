package audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.app.util.MLog;

/**
 * Plays one voice clip at a time with a MediaPlayer. While it plays, the animation view shows and
 * carries the animation's asset name as its tag, and the icon view is selected; when it ends or
 * stops, the animation view shows the play icon and the icon view is unselected.
 */
public class AudioPlayer {
    /**
     * How often onProgress is told, in ms.
     */
    public static final int PROGRESS_INTERVAL = 200;

    public final PlayerListener listener;

    public MediaPlayer mediaPlayer;

    public ImageView animationView;

    public ImageView iconView;

    /**
     * The image the animation view shows when not playing; 0 leaves it.
     */
    public int playIcon;

    public boolean playing;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (playing && listener != null && mediaPlayer.getDuration() > 0) {
                listener.onProgress(mediaPlayer.getCurrentPosition() * 100 / mediaPlayer.getDuration());
            }
            if (playing) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public AudioPlayer() {
        this(null);
    }

    public AudioPlayer(PlayerListener listener) {
        this.listener = listener;
    }

    public void setPlayIcon(int playIcon) {
        this.playIcon = playIcon;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Plays url, stopping the clip before it. animationView and iconView may be null; asset is
     * the animation's file name in the assets.
     */
    public void play(Context context, String url, ImageView animationView, ImageView iconView, String asset) {
        stop();
        this.animationView = animationView;
        this.iconView = iconView;
        if (animationView != null) {
            animationView.setVisibility(View.VISIBLE);
            animationView.setTag(asset);
        }
        if (iconView != null) {
            iconView.setSelected(true);
        }
        start(context, url, false);
    }

    public void play(Context context, String url, ImageView animationView, boolean looping) {
        stop();
        this.animationView = animationView;
        this.iconView = null;
        start(context, url, looping);
    }

    private void start(Context context, String url, boolean looping) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            playing = true;
            if (listener != null) {
                listener.onPlay();
            }
            handler.post(progressTask);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            finish();
            if (listener != null) {
                listener.onComplete();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            onError("play error " + what + "/" + extra);
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url));
            mediaPlayer.setLooping(looping);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(String.valueOf(e));
        }
    }

    private void onError(String error) {
        MLog.e("AudioPlayer", error);
        reset();
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * Stops the clip playing or about to, and tells the listener onPause if one played.
     */
    public void stop() {
        boolean wasPlaying = playing;
        finish();
        if (wasPlaying && listener != null) {
            listener.onPause();
        }
    }

    /**
     * Makes the player idle, ready for the next clip, with its views back to rest.
     */
    public void reset() {
        finish();
    }

    public void release() {
        reset();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void finish() {
        playing = false;
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        if (animationView != null && playIcon != 0) {
            animationView.setImageResource(playIcon);
        }
        if (iconView != null) {
            iconView.setSelected(false);
        }
    }

    /**
     * Told of the player's events on the main thread; onProgress gets the percent played.
     */
    public interface PlayerListener {
        void onPlay();

        void onPause();

        void onComplete();

        void onProgress(int percent);

        void onError(String error);
    }
}
