package com.app.dialog;

import android.content.Context;

import com.app.model.protocol.bean.InterAction;

import dialog.TextDialog;

/**
 * An activity notice the server pushes: its title and text.
 */
public class ActionDialog extends TextDialog {

    public ActionDialog(Context context, InterAction action) {
        super(context);
        setText(action.getTitle(), action.getContent());
    }
}
