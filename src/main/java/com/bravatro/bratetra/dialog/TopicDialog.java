package com.bravatro.bratetra.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.chat.R;

import dialog.TextDialog;

/**
 * Topics to start a chat with (string-array chat_topics): a tapped topic goes to the listener
 * and closes the dialog.
 */
public class TopicDialog extends TextDialog {
    public TopicSelectListener listener;
    public final String[] topics;

    public TopicDialog(Context context) {
        super(context);
        hideCancel();
        setText(context.getString(R.string.chat_topic), null);
        topics = context.getResources().getStringArray(R.array.chat_topics);
        LinearLayout parent = (LinearLayout) contentView.getParent();
        for (final String topic : topics) {
            TextView row = new TextView(context);
            row.setText(topic);
            row.setPadding(0, 16, 0, 16);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTopicSelected(topic);
                    }
                    dismiss();
                }
            });
            parent.addView(row, parent.indexOfChild(contentView) + 1);
        }
    }

    /**
     * Whether there is a topic to offer and the dialog is not up already.
     */
    public boolean canShow() {
        return topics.length > 0 && !isShowing();
    }

    public void setListener(TopicSelectListener listener) {
        this.listener = listener;
    }

    public interface TopicSelectListener {
        void onTopicSelected(String topic);
    }
}
