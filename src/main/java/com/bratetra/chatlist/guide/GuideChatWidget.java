/*
 * Plays a scripted chat that a user cannot leave with keys. It shows a tip line with emoticons and
 * the current time, then offers two canned greetings. Picking one puts that text in the message
 * bubble, swaps the choices for the reply row and the user's avatar, and opens the red-packet
 * dialog. Skip clears a stored flag, then posts an event and closes after a short delay.
 * guidePresenter is set only in getPresenter, so the content click needs that call to have run
 * first.
 */
package com.bratetra.chatlist.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.BaseWidget;
import com.app.util.BaseUtil;
import com.app.util.SPManager;
import com.app.views.HtmlTextView;
import com.bratetra.chatlist.R;

import emoticon.Emoticon;
import emoticonutil.EmoticonUtil;

import guidechat.GuideChatPresenter;
import guidechat.GuideChatView;

import java.util.Map;

import listener.OnViewClickListener;

import org.greenrobot.eventbus.EventBus;

import app.image2.BasePresenter;
import app.image2.ImageLoaderPresenter;

public class GuideChatWidget extends BaseWidget implements GuideChatView {

    public HtmlTextView tipTitleView;
    /**
     * Built in a field initializer, which runs after the super constructor, so getContext()
     * already returns the widget's context.
     */
    public final Map<String, Emoticon> emoticonMap = EmoticonUtil.getEmoticonMap(getContext());
    public GuideChatPresenter guidePresenter;
    public ImageLoaderPresenter imageLoader = new ImageLoaderPresenter(-1);

    public GuideChatWidget(Context context) {
        super(context);
    }

    public GuideChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key, so the guide cannot be left with the back key.
        return true;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Both greeting rows share one listener, which tells them apart by view id.
        setViewOnClick(R.id.ll_content_first, contentClickListener);
        setViewOnClick(R.id.ll_content_two, contentClickListener);
        setViewOnClick(R.id.iv_skip, skipClickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (guidePresenter == null)
            guidePresenter = new GuideChatPresenter(this);
        return guidePresenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_guide_chat);
        tipTitleView = findViewById(R.id.tv_tip_title);
        // The emoticon map is given to the view before setHtmlText, so it is in place when the
        // bracketed tokens in the text are handled.
        tipTitleView.setEmoticonMap(emoticonMap);
        tipTitleView.setHtmlText("<font color='#D1D1D1'>丘比特牵线成功！给对方发消息即可领取系统红包</font>[红包][红包][红包] ");
        // The time label is formatted from the moment the content is created, not from any message
        // timestamp.
        setText(R.id.tv_time, BaseUtil.getRecentChatTime(System.currentTimeMillis(), getContext()));
    }

    public OnViewClickListener skipClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            // Writes false under the "show_guide_chatlist" key before the delay, so the flag is
            // saved even if the delayed step never runs.
            SPManager.getInstance().putBoolean("show_guide_chatlist", false);
            // Posted on the tip view, so the runnable runs on the UI thread after 300 ms and posts
            // the event before finish() closes the widget.
            tipTitleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(38);
                    finish();
                }
            }, 300);
        }
    };
    public OnViewClickListener contentClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.ll_content_first) {
                setText(R.id.tv_content, "hi～在干嘛？");
            } else if (view.getId() == R.id.ll_content_two) {
                setText(R.id.tv_content, "聊聊可以吗？");
            }
            // Hides the prompt and the greeting choices and shows the second message row and the
            // reply icon, so the screen reads as a sent message.
            setVisibility(R.id.iv_chatup_tip, GONE);
            setVisibility(R.id.ll_bottom_content, GONE);
            setVisibility(R.id.ll_msg_two, VISIBLE);
            setVisibility(R.id.iv_reply, VISIBLE);
            // Loads the current user's avatar from the presenter into the avatar view; it fails if
            // getPresenter has not yet created guidePresenter.
            imageLoader.loadDefault(guidePresenter.getCurrentUser().getAvatar_url(), findViewById(R.id.iv_avatar));
            setSelected(R.id.iv_skip, true);
            new GuideRedBaoDialog(getContext()).show();
        }
    };
}
