package com.app.dialog;

import android.content.Context;

import com.bravatro.assemble.R;

import dialog.TextDialog;

/**
 * The speed dating prompt of the chat screens.
 */
public class ChatSpeedDatingDialog extends TextDialog {

    public ChatSpeedDatingDialog(Context context) {
        super(context);
        setText(R.string.dialog_speed_dating_title, R.string.dialog_speed_dating_content);
    }
}
