package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.bratetra.respond_chat.image_chat.ImageChatWidget;
import com.bravatro.assemble.R;

import zh.ChatCallBack;

/**
 * Hosts ImageChatWidget under a bar with the reply's title and a button that makes the reply anew.
 */
public class ImageChatActivity extends BaseActivity implements ChatCallBack {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = getLayoutInflater().inflate(R.layout.activity_image_chat, null);
        final ImageChatWidget chatWidget = content.findViewById(R.id.widget);
        // The widget tells its host from its first steps on, so it knows the host before it starts.
        chatWidget.setCallBack(this);
        content.findViewById(R.id.tv_top_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatWidget.resetUpload();
            }
        });
        setContentView(content);
    }

    @Override
    public void setButtonText(String text) {
        TextView button = findViewById(R.id.tv_top_right);
        button.setText(text);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setContent(String content) {
        ((TextView) findViewById(R.id.tv_respond_title)).setText(content);
    }
}
