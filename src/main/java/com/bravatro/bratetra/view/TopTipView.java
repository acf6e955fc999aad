package com.bravatro.bratetra.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.User;
import com.bravatro.bratetra.R;

import app.service.ServiceLocator;

/**
 * A banner for a new chat message at the top of an activity: the sender's avatar and nickname
 * and the text. It slides in and goes away after SHOW_MILLIS, or on dismiss.
 */
public class TopTipView extends FrameLayout {
    public static final long SHOW_MILLIS = 3000;
    public Activity activity;
    public ImageView avatarView;
    public TextView nicknameView;
    public TextView contentView;
    public boolean showing;

    public final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public TopTipView(Context context) {
        super(context);
    }

    /**
     * Inflates layout (iv_avatar, tv_nickname, tv_content) into this view; the banner shows over
     * activity's content.
     */
    public void setup(int layout, Activity activity) {
        this.activity = activity;
        LayoutInflater.from(getContext()).inflate(layout, this, true);
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.tv_nickname);
        contentView = findViewById(R.id.tv_content);
    }

    public void showMessage(ChatMsgDM message) {
        User sender = message.getSender();
        if (sender != null) {
            nicknameView.setText(sender.getNickname());
            ServiceLocator.imageLoader().loadImage(sender.getAvatar_url(), avatarView, R.drawable.avatar_default_man);
        }
        contentView.setText(message.getTextContent());
        if (getParent() == null) {
            ViewGroup parent = activity.findViewById(android.R.id.content);
            parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        showing = true;
        TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        slideIn.setDuration(300);
        startAnimation(slideIn);
        removeCallbacks(dismissRunnable);
        postDelayed(dismissRunnable, SHOW_MILLIS);
    }

    public boolean isTipShowing() {
        return showing;
    }

    /**
     * Takes the banner off the screen; nothing happens when it is not there.
     */
    public void dismiss() {
        showing = false;
        removeCallbacks(dismissRunnable);
        clearAnimation();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
