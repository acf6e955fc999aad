package com.bravatro.bratetra.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.model.protocol.bean.Chat;

/**
 * The pinned (paid top) message over the group room: sender and text; a tap goes to the listener.
 */
public class TopMessageView extends TextView {
    public Chat chat;

    public TopMessageView(Context context) {
        super(context);
    }

    public TopMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChat(Chat chat, TopMessageListener listener) {
        this.chat = chat;
        setText((chat.getSender() == null ? "" : chat.getSender().getNickname() + ": ") + chat.getContent());
        setOnClickListener(v -> listener.onTopMessageClick(v, chat));
    }

    public void release() {
        chat = null;
    }

    public interface TopMessageListener {
        void onTopMessageClick(View v, Chat chat);
    }
}
