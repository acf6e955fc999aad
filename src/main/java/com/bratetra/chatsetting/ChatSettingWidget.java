/*
 * Runs the chat settings screen for one other user, passed in as the widget's parameter.
 * onAfterCreate reads that user, closes the screen if it is missing or of the wrong type, hands it
 * to the presenter and looks up the stored chat-list record. It then fills the pin switch, block
 * switch, avatar, name and follow state. Clicks go to the presenter or open report and remark
 * dialogs, and the presenter's callbacks update the switches, follow state and name. chatListItem
 * is shared by setup, the pin click and onChatListUpdated.
 */
package com.bratetra.chatsetting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.activity.BaseWidget;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.bratetra.chat.R;
import com.kyleduo.switchbutton.SwitchButton;

import listener.OnViewClickListener;

import app.image2.BasePresenter;
import app.image2.ImageLoaderPresenter;

import settings.ChatSettingPresenter;
import settings.ChatSettingView;

import userdialog.RemarkDialog;
import userdialog.ReportUserDialog;

public class ChatSettingWidget extends BaseWidget implements ChatSettingView {

    public ChatSettingPresenter chatSettingPresenter;
    public ImageLoaderPresenter imageLoader = new ImageLoaderPresenter(-1);
    public ImageView avatarView;
    public ChatListDM chatListItem;
    /**
     * topSwitch shows the chat-list record's pin state; blackSwitch shows the target user's
     * blocking state.
     */
    public SwitchButton topSwitch, blackSwitch;

    public ChatSettingWidget(Context context) {
        super(context);
    }

    public ChatSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatSettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.ll_profile, clickListener);
        setViewOnClick(R.id.sb_open_localfirst, clickListener);
        setViewOnClick(R.id.rl_report, clickListener);
        setViewOnClick(R.id.sb_change_black, clickListener);
        setViewOnClick(R.id.rl_remark, clickListener);
        setViewOnClick(R.id.tv_follow, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (chatSettingPresenter == null)
            chatSettingPresenter = new ChatSettingPresenter(this);
        return chatSettingPresenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_chat_setting);
        avatarView = findViewById(R.id.iv_avatar);
        topSwitch = findViewById(R.id.sb_open_localfirst);
        blackSwitch = findViewById(R.id.sb_change_black);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        User user = null;
        try {
            // A failed cast is swallowed and leaves user null, which the next check turns into
            // finish().
            user = (User) getParam();
        } catch (Exception e) {
        }
        if (user == null) {
            finish();
            return;
        }
        chatSettingPresenter.setTargetUser(user);
        // The local record is looked up only if none is cached yet, keyed by the target user's id.
        if (chatListItem == null)
            chatListItem = ChatListDM.findByUserId(chatSettingPresenter.getTargetUser().getId());
        // With no stored record the pin row is hidden, and the pin click below returns early as
        // well.
        if (chatListItem == null)
            setVisibility(R.id.rl_top, View.GONE);
        else
            topSwitch.setChecked(chatListItem.getStatus() == 1);
        blackSwitch.setChecked(chatSettingPresenter.getTargetUser().isBlacking());
        imageLoader.loadDefault(chatSettingPresenter.getTargetUser().getAvatar_url(), avatarView);
        setText(R.id.tv_nickname, chatSettingPresenter.getTargetUser().getNickname());
        setSelected(R.id.tv_follow, chatSettingPresenter.getTargetUser().isFollowing());
    }

    @Override
    public void onChatListUpdated(ChatListDM chatListItem) {
        this.chatListItem = chatListItem;
        // Replaces the cached record so later pin clicks send the updated status to the presenter.
        topSwitch.setChecked(chatListItem.getStatus() == 1);
    }

    @Override
    public void onBlackStatusChanged() {
        blackSwitch.setChecked(chatSettingPresenter.getTargetUser().isBlacking());
    }

    @Override
    public void onFollowStatusChanged() {
        setSelected(R.id.tv_follow, chatSettingPresenter.getTargetUser().isFollowing());
    }

    @Override
    public void onRemarkUpdated(String remark) {
        // An empty or null remark restores the nickname. A non-empty one is shown and saved into
        // the stored chat-list record, which is looked up again here rather than taken from the
        // cache.
        if (!TextUtils.isEmpty(remark)) {
            setText(R.id.tv_nickname, remark);
            ChatListDM db = ChatListDM.findByUserId(chatSettingPresenter.getTargetUser().getId());
            if (db != null) {
                db.setRemark(remark);
                db.update();
            }
        } else setText(R.id.tv_nickname, chatSettingPresenter.getTargetUser().getNickname());
    }

    public OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            if (view.getId() == R.id.ll_profile) {
                // Opens the profile through the presenter's data store by the target user's id.
                chatSettingPresenter.getDataStore().openUserDetailById(chatSettingPresenter.getTargetUser().getId());
            } else if (view.getId() == R.id.sb_open_localfirst) {
                // Without a stored record there is nothing to pin, so the click is ignored.
                if (chatListItem == null)
                    return;
                chatSettingPresenter.switchTop(chatListItem);
            } else if (view.getId() == R.id.rl_report) {
                // The report form carries the target's id and the source tag "report_user" to the
                // report dialog.
                final UserForm form = new UserForm();
                form.setUserid(chatSettingPresenter.getTargetUser().getId());
                form.setFrom("report_user");
                new ReportUserDialog(getContext(), form).show();
            } else if (view.getId() == R.id.sb_change_black) {
                chatSettingPresenter.switchBlack();
            } else if (view.getId() == R.id.rl_remark) {
                // Prefills the dialog with the existing remark if it is non-null and non-empty,
                // otherwise with the nickname; a remark of "" shows the nickname.
                RemarkDialog remarkDialog = new RemarkDialog(getContext(),
                        chatSettingPresenter.getTargetUser().getRemark() != null && !chatSettingPresenter.getTargetUser().getRemark().isEmpty()
                                ? chatSettingPresenter.getTargetUser().getRemark() : chatSettingPresenter.getTargetUser().getNickname());
                remarkDialog.setResultListener(new RemarkDialog.ResultListener() {
                    @Override
                    public void onResult(String remark) {
                        // The entered remark goes to the presenter, which handles the update.
                        chatSettingPresenter.updateRemark(remark);
                    }
                });
                remarkDialog.show();
            } else if (view.getId() == R.id.tv_follow) {
                // Follow toggling is left to the presenter; the button's selected state changes
                // only when onFollowStatusChanged is called.
                chatSettingPresenter.switchFollow();
            }
        }
    };
}
