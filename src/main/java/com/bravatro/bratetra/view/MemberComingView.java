/*
 * Shows member-entry notices one at a time, each in a freshly inflated card that plays an
 * animation and then hides. setData queues a notice and starts it when nothing is animating.
 * showNext fills the card from the queued sender and starts the animation. The animation-end
 * listener hides the view and pulls the next queued notice, so the queue drains itself in arrival
 * order.
 */
package com.bravatro.bratetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.braletia.shape.AnsenTextView;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.User;
import com.bravatro.bratetra.R;

import java.util.LinkedList;

import app.image2.ImageLoaderPresenter;

public class MemberComingView extends androidx.constraintlayout.widget.ConstraintLayout implements Animation.AnimationListener {

    public ImageLoaderPresenter imageLoader = new ImageLoaderPresenter(-1);
    public View itemView;
    public TextView nameText;
    public TextView contentText;
    public ImageView avatarView;
    public AnsenTextView ageText;
    public AnsenTextView levelText;

    public MemberComingView(Context context) {
        this(context, null);
    }

    public MemberComingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberComingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * First-in, first-out list of notices waiting to be shown: setData offers each one at the tail
     * and showNext polls from the head.
     */
    public LinkedList<MemberGroup> pendingQueue = new LinkedList<>();

    public void clearQueue() {
        // Empties the queue first, since stopping the current entry fires its end at once and
        // would chain the next one.
        if (pendingQueue != null) {
            pendingQueue.clear();
        }
        clearAnimation();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // 动画开始 显示
        setVisibility(VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 动画结束 隐藏
        setVisibility(INVISIBLE);
        // This is the only place that chains to the next entry, so a notice queued during an
        // animation waits until it reaches this point.
        if (pendingQueue.size() > 0) {
            showNext();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public final void showNext() {
        // An empty queue yields null, and the view is left as it is.
        MemberGroup memberGroup = pendingQueue.poll();
        if (memberGroup == null) {
            return;
        }
        final User user = memberGroup.getSender();
        bindItemView(user);

        nameText.setText(user.getNickname());
        // The age is turned into a string by concatenation so that setText receives text rather
        // than treating the int as a resource id.
        ageText.setText(memberGroup.getSender().getAge() + "");
        ageText.setSelected(user.isMan());
        levelText.setSelected(user.isMan());
        // Sex 1 shows the fortune level and any other value shows the charm level, both with a Lv
        // prefix; for example, level 5 gives Lv5.
        if (user.getSex() == 1) {
            levelText.setText("Lv" + String.valueOf(memberGroup.getSender().getFortune_level_info().getLevel()));
        } else {
            levelText.setText("Lv" + String.valueOf(memberGroup.getSender().getCharm_level_info().getLevel()));
        }
        contentText.setText(memberGroup.getContent());

        imageLoader.loadDefault(user.getAvatar_url(), avatarView);

        //2.设置加载动画
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.member_group_anim);
        animation.setAnimationListener(this);
        // 设置播放速度 线性
        animation.setInterpolator(new LinearInterpolator());

        // Visibility is set before the animation starts because the previous onAnimationEnd left
        // the view invisible.
        setVisibility(VISIBLE);
        startAnimation(animation);
    }

    public void setData(MemberGroup memberGroup) {
        if (memberGroup == null || memberGroup.getSender() == null) {
            return;
        }
        // 放入发送队列
        pendingQueue.offer(memberGroup);
        // 当前没有正在播放的动画
        if (getAnimation() == null) {
            showNext();
        }
    }

    public final void bindItemView(User user) {
        //1.加载贵族布局
        if (itemView != null) {
            // The previous card is removed before a new one is inflated, so cards do not pile up
            // across notices.
            removeView(itemView);
        }
        int res = R.layout.layout_noble_member_comming;
        itemView = LayoutInflater.from(getContext()).inflate(res, null);
        addView(itemView);

        // These fields are reassigned for every card, so showNext must call this method before it
        // touches them.
        nameText = itemView.findViewById(R.id.tv_name);
        contentText = itemView.findViewById(R.id.tv_content);
        ImageView nobleView = itemView.findViewById(R.id.iv_noble);
        avatarView = itemView.findViewById(R.id.iv_avatar);
        ageText = itemView.findViewById(R.id.tv_age);
        AnsenTextView vipLevel = itemView.findViewById(R.id.tv_vip);
        levelText = itemView.findViewById(R.id.tv_contribute);
    }
}
