/*
 * Plays a queue of image URLs one at a time as an animated ring, then removes itself from its
 * parent once the queue is empty. enqueue adds a URL and tries to start one; playNextAccost starts
 * only when no animation is attached and no bitmap is loading. Each ring plays a start sound,
 * loads its bitmap, runs a start animation and then an end animation whose listener,
 * repeatListener, plays a closing sound, clears the image and either starts the next URL or
 * schedules removal. receiver selects a second pair of start and end animations.
 */
package com.bravatro.bratetra.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.model.net.RequestDataCallback;
import com.app.util.MLog;
import com.bravatro.bratetra.R;

import java.util.LinkedList;

import media.ChatManager;
import app.image2.ImageLoaderPresenter;

public class RingGiftView extends FrameLayout {
    public ImageView ringImage;
    /**
     * A FIFO queue: offer appends and poll takes the oldest, so rings play in arrival order.
     */
    public LinkedList<String> pendingAccosts = new LinkedList<>();
    public boolean receiver = false;
    public ImageLoaderPresenter imageLoader;
    // True while a ring's bitmap loads, before its animation is attached.
    public boolean loading = false;

    public RingGiftView(Context context) {
        this(context, null);
    }

    public RingGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void enqueue(String url) {
        // Calling playNextAccost right away starts this URL when idle; otherwise the URL waits
        // until repeatListener works through the queue to it.
        pendingAccosts.offer(url);
        playNextAccost();
    }

    public final void initViews() {
        imageLoader = new ImageLoaderPresenter();
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ring_gift, this, true);
        ringImage = rootView.findViewById(R.id.iv_ring);
    }

    public final void playNextAccost() {
        Log.i("ringgift", "动画结束" + ringImage.getAnimation());
        // An attached animation or a loading bitmap means a ring is still playing.
        // repeatListener clears the animation at the end.
        if (ringImage.getAnimation() == null && !loading) {
            if (pendingAccosts.size() <= 0) {
                return;
            }
            String url = pendingAccosts.poll();
            // An empty URL is dropped with no sound or animation, and nothing restarts the queue
            // until the next enqueue.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The start sound plays before the bitmap loads, so a null bitmap leaves the sound as
            // the only effect, and the ring ends there.
            ChatManager.getInstance().playSound("accost_before.mp3", false, 1);
            // Set before the load, so an enqueue arriving mid-load only queues its URL instead of
            // starting a second ring.
            loading = true;
            imageLoader.loadBitmap(url, new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap bitmap) {
                    MLog.i("ringgift", " 获取bitmap:" + bitmap);
                    loading = false;
                    if (bitmap == null) {
                        repeatListener.onAnimationEnd(null);
                        return;
                    }
                    ringImage.setImageBitmap(bitmap);
                    ringImage.setVisibility(View.VISIBLE);
                    int resID = R.anim.ring_anim_start;
                    // receiver is read as each bitmap arrives, so setReceiver affects rings whose
                    // load finishes afterwards.
                    if (receiver) {
                        resID = R.anim.ring_receiver_anim_start;
                    }
                    Animation ring_animation = AnimationUtils.loadAnimation(getContext(), resID);
                    // A repeat count of 1 runs the start animation twice before onAnimationEnd
                    // fires.
                    ring_animation.setRepeatCount(1);
                    ring_animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            int resID = R.anim.ring_anim_end;
                            if (receiver) {
                                resID = R.anim.ring_receiver_anim_end;
                            }
                            Animation rightEnd = AnimationUtils.loadAnimation(getContext(), resID);
                            // The end animation also runs twice, and its repeatListener end
                            // handler advances the queue.
                            rightEnd.setAnimationListener(repeatListener);
                            rightEnd.setRepeatCount(1);
                            ringImage.startAnimation(rightEnd);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    ringImage.startAnimation(ring_animation);
                }
            });

        }
    }

    public Animation.AnimationListener repeatListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            ChatManager.getInstance().playSound("accost_after.mp3", false, 1);

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            Log.i("ringgift", "重新开始");
            // Clearing the animation is what lets the idle check in playNextAccost pass for the
            // next URL.
            ringImage.setAnimation(null);
            ringImage.setVisibility(View.INVISIBLE);
            // A queued ring plays next; after the last one, removal waits 200 ms after the view
            // is hidden.
            if (!pendingAccosts.isEmpty()) {
                playNextAccost();
                return;
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeFromParent();
                }
            }, 200);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    public final void removeFromParent() {
        ViewParent parent = getParent();
        // When there is no parent, or the parent is not a ViewGroup, nothing is removed.
        if (parent instanceof ViewGroup)
            ((ViewGroup) parent).removeView(this);
    }


    public void setReceiver(boolean receiver) {
        this.receiver = receiver;
    }
}
