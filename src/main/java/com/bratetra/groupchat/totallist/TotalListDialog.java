/*
 * Shows a text view and, on every call to show, fetches the group's fortune list for groupId. It
 * fills the view with the members' nicknames, one per line, in the order received. groupId must be
 * set before show, since it is read when the request is made.
 */
package com.bratetra.groupchat.totallist;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.TotalListP;
import com.app.model.protocol.bean.User;

import app.service.AppServiceLocator;

/**
 * The group's fortune ranking: members by diamonds spent in gifts, highest first.
 */
public class TotalListDialog extends Dialog {
    public int groupId;
    public TextView listText;

    public TotalListDialog(Activity activity) {
        super(activity);
        listText = new TextView(activity);
        setContentView(listText);
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public void show() {
        super.show();
        AppServiceLocator.getGroupChatApi().getTotalList(groupId, "fortune", new RequestDataCallback<TotalListP>() {
            @Override
            public void dataCallback(TotalListP data) {
                // A missing or failed answer, or one with no users, leaves the text as it was,
                // which is blank on the first show.
                if (data == null || !data.isSuccess() || data.getUsers() == null) {
                    return;
                }
                StringBuilder text = new StringBuilder();
                for (User user : data.getUsers()) {
                    text.append(user.getNickname()).append('\n');
                }
                listText.setText(text);
            }
        });
    }
}
