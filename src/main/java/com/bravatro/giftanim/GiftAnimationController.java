/*
 * Queues gift announcements and plays them one at a time. playNext inflates a row for the queue's
 * head into the container, slides it in and posts fadeOut. fadeOut fades the row and posts end,
 * which removes it, tells the listener and calls playNext again. A non-null current marks a gift
 * as playing, so addGift and setContainer start the queue only when nothing is shown and a
 * container exists. stop cancels both posted steps, empties the queue and removes the row.
 */
package com.bravatro.giftanim;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravatro.assemble.R;

import java.util.LinkedList;

import app.service.ServiceLocator;
import gift.GiftAnimation;

/**
 * Shows queued gifts one after another in a container: each slides in, stays SHOW_MILLIS, fades
 * out in OUT_MILLIS, and the next follows. The listener hears onAnimationEnd when a gift is gone,
 * and also when a gift comes while there is no container: its owner can set one there.
 */
public class GiftAnimationController {
    public static final long IN_MILLIS = 300;
    /**
     * Counted from the start of the slide-in. With 300 ms in and 300 ms out, a gift sits still for
     * about 2200 ms and end fires 2800 ms after playNext.
     */
    public static final long SHOW_MILLIS = 2500;
    public static final long OUT_MILLIS = 300;

    public final Context context;
    public final LinkedList<GiftAnimation> gifts = new LinkedList<>();
    /**
     * Main-looper handler, so the posted fadeOut and end steps run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ViewGroup container;
    /**
     * Non-null exactly while a gift is on screen; playNext will not start another until
     * removeCurrent clears it.
     */
    public View current;
    public AnimationEndListener listener;

    public final Runnable fadeOut = new Runnable() {
        @Override
        public void run() {
            AlphaAnimation out = new AlphaAnimation(1, 0);
            out.setDuration(OUT_MILLIS);
            // fillAfter keeps the row transparent between the fade's end and its removal by end.
            out.setFillAfter(true);
            current.startAnimation(out);
            handler.postDelayed(end, OUT_MILLIS);
        }
    };

    public final Runnable end = new Runnable() {
        @Override
        public void run() {
            // The row is removed before the listener runs. A listener that adds a gift or sets a
            // container therefore finds nothing playing, so the next gift can start.
            removeCurrent();
            if (listener != null) {
                listener.onAnimationEnd();
            }
            playNext();
        }
    };

    public GiftAnimationController(Context context) {
        this.context = context;
    }

    public void setListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    /**
     * Later gifts show in container; a queued gift starts at once when none is showing.
     */
    public void setContainer(ViewGroup container) {
        this.container = container;
        // Starts a waiting gift at once if none is showing; setting null only stops new gifts from
        // starting.
        playNext();
    }

    public void addGift(GiftAnimation gift) {
        gifts.offer(gift);
        // With no container and nothing playing, the listener is told so its owner can supply one.
        // This runs before playNext, so a container set inside the call lets this gift start here.
        if (container == null && current == null && listener != null) {
            listener.onAnimationEnd();
        }
        playNext();
    }

    /**
     * Drops the queue and the gift on screen.
     */
    public void stop() {
        // Both posted steps are cancelled first, so neither runs after the stop.
        handler.removeCallbacks(fadeOut);
        handler.removeCallbacks(end);
        gifts.clear();
        removeCurrent();
    }

    public final void playNext() {
        if (current != null || container == null || gifts.isEmpty()) {
            return;
        }
        GiftAnimation gift = gifts.poll();
        // Inflated against the container for its layout params, then attached by addView below.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_gift_animation, container, false);
        ((TextView) view.findViewById(R.id.tv_gift_name)).setText(
                context.getString(R.string.gift_send_format, gift.nickname, gift.name));
        ((TextView) view.findViewById(R.id.tv_gift_num)).setText(context.getString(R.string.gift_num_format, gift.num));
        ServiceLocator.imageLoader().loadImage(gift.image, (ImageView) view.findViewById(R.id.iv_gift),
                R.drawable.ic_gift_default);
        container.addView(view);
        current = view;
        // The row starts one parent-width to the left and slides to its own place.
        TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slideIn.setDuration(IN_MILLIS);
        view.startAnimation(slideIn);
        // fadeOut is timed from now, so SHOW_MILLIS includes the IN_MILLIS slide.
        handler.postDelayed(fadeOut, SHOW_MILLIS);
    }

    public final void removeCurrent() {
        if (current == null) {
            return;
        }
        current.clearAnimation();
        // A row already taken out of its parent is only forgotten.
        if (current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }

    public interface AnimationEndListener {

        void onAnimationEnd();
    }
}
