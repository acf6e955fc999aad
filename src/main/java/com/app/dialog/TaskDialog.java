/*
 * Fixes TextDialog's title and body to two string resources and adds no behaviour of its own.
 */
package com.app.dialog;

import android.content.Context;

import com.bravatro.assemble.R;

import dialog.TextDialog;

/**
 * The daily tasks prompt.
 */
public class TaskDialog extends TextDialog {

    public TaskDialog(Context context) {
        super(context);
        setText(R.string.dialog_task_title, R.string.dialog_task_content);
    }
}
