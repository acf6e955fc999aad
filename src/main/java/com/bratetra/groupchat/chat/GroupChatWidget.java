/*
 * Runs the screen of one group chat room. It ties a chat input bar, a message list, a gift panel,
 * a pinned "top message" banner and a member-entry banner to a ChatPresenter, and implements the
 * ChatView callbacks that the presenter uses to report list changes, downloads and user data.
 * Setup runs in order: onCreateContent finds the views, addViewAction attaches the listeners, and
 * onAfterCreate reads the GroupChat from the presenter's data cache, builds the adapter and loads
 * history. User actions become presenter calls such as sending text, mentions, audio, images and
 * video, forbidding users and opening games. Two fields hold shared state: selectedUser is shared
 * by the user-click, menu, gift and activity-result paths, and audioPlayingPosition links
 * playAudioAt, onAudioDownloaded and playNextAudio into a chain that plays voice messages one
 * after another.
 */
package com.bratetra.groupchat.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import callback.ChatInputCallbacks;

import chatroom.ChatAdapter;
import chatroom.ChatPresenter;
import chatroom.ChatView;

import com.braletia.chatinput.ChatInput2;
import com.braletia.shape.AnsenConstraintLayout;
import com.braletia.shape.AnsenImageView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.SoundManager;
import com.app.views.GiftComboView;
import com.app.views.GiftView;
import com.bratetra.groupchat.R;
import com.bratetra.groupchat.totallist.TotalListDialog;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bravatro.bratetra.dialog.TopicDialog;
import com.bravatro.bratetra.view.MemberComingView;
import com.bravatro.bratetra.view.ScrollLayoutManager;
import com.bravatro.bratetra.view.TopMessageView;

import commondialog.ActionSheetDialog;
import dialog.SendRedPacketDialog;

import gift.GiftCallbackHelper;

import guard.ChatGuard;

import listener.OnViewClickListener;

import audio.AudioManager;

import mention.MentionSpan;
import mention.MentionSpanHelper;
import mention.MentionSpanMode;

import actionsheet.ActionSheetItem;

import model.ChatItem;

import permission.PermissionDialogHelper;
import permission.PermissionHelper;

import app.image2.BasePresenter;
import app.image2.ImageLoaderPresenter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.app.model.RuntimeData;
import app.service.AppServiceLocator;

import java.util.ArrayList;
import java.util.List;

import audio.AudioPlayer;
import voice.VoiceListener;

public class GroupChatWidget extends BaseWidget implements ChatView {

    /**
     * Input bar whose EditText holds the MentionSpans that insertMention adds and that onSend
     * reads back as user ids.
     */
    public ChatInput2 chatInput;
    public ChatAdapter chatAdapter;
    /**
     * Used both to find rows that are currently laid out (findViewByPosition returns null for
     * off-screen rows) and to scroll to a position with a pixel offset.
     */
    public ScrollLayoutManager layoutManager;
    public RecyclerView recyclerView;
    /**
     * Created lazily in getPresenter; most methods here use it without a null check, so it must
     * exist before any callback runs.
     */
    public ChatPresenter chatPresenter;
    public GiftView giftView;
    /**
     * Read from the presenter's data cache in onAfterCreate; if it is missing the widget finishes
     * before anything else is set up.
     */
    public GroupChat groupChat;
    /**
     * Epoch seconds of the last "text" input-status notification; onTextChanged compares against
     * it to send at most one every five seconds.
     */
    public long lastTypingTime;
    public TopMessageView topMessageView;
    public TopicDialog topicDialog;
    // 礼物选择的用户
    public User selectedUser;
    /**
     * Index in the presenter's chat list of the chat last passed to playAudioAt, or -1 when no
     * chain is active; playNextAudio scans forward from here.
     */
    public int audioPlayingPosition = -1;
    /**
     * Hides the top-message banner when the pinned chat expires; showTopMessage cancels and
     * replaces it for each new top message.
     */
    public CountDownTimer topCountDownTimer;
    /**
     * Last chat shown in the banner, kept so a later recall event whose action chat id matches it
     * can hide the banner.
     */
    public Chat topChat = null;

    /**
     * Stays null until initMentionHelper runs after the input is laid out; insertMention builds
     * its spans through it.
     */
    public MentionSpanHelper mentionSpanHelper;

    public MemberComingView memberComingView;

    /**
     * Created in getPresenter and used in onAfterCreate to load the fortune-list avatar.
     */
    public ImageLoaderPresenter imageLoader;
    public AnsenImageView fortuneAvatar;
    public GiftComboView giftComboView;




    /**
     * All three constructors only forward to BaseWidget; views and listeners are set up later in
     * the lifecycle hooks.
     */
    public GroupChatWidget(Context context) {
        super(context);
    }


    public GroupChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public GroupChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /*---------------录音模块--------------*/
    public VoiceListener voiceRecordListener = new VoiceListener() {
        /** 开始录音 */
        @Override
        public void onRecordStart() {
            // Reports "audio" input status to the group and stops any voice message that is
            // playing before recording begins.
            chatPresenter.notifyInputStatus("audio");
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
        }

        /** 录音成功，返回音频文件路径以及时长 */
        @Override
        public void onRecordFinish(String localPath, long recordTimeMillis) {
            MLog.i("marlow", "录音完成");
            chatPresenter.clearInputStatus("audio");
            // Integer division drops the fraction of a second: a 2900 ms recording is sent with a
            // duration of 2.
            chatPresenter.sendAudio(localPath, recordTimeMillis / 1000);
        }

        /**
         * 录音出错
         */
        @Override
        public void onRecordError(String message) {
            MLog.i("marlow", "录音出错啦!");
            // Error path: show a toast and withdraw the "audio" input status so others stop seeing
            // it.
            showToast(R.string.record_error);
            chatPresenter.clearInputStatus("audio");
        }

        /** 检查权限，没有权限时申请权限，返回是否拦截录音 */
        @Override
        public boolean needRequestPermission() {
            // Without RECORD_AUDIO it starts the permission request and returns true, so this
            // attempt does not record; each later press checks the permission again.
            if (!PermissionHelper.getInstance().hasPermission(Manifest.permission.RECORD_AUDIO)) {
                PermissionDialogHelper.getInstance().requestRecordPermission(null, true);
                return true;
            }
            return false;
        }

        /**
         * 录音时间太短
         */
        @Override
        public void onRecordTooShort() {
            MLog.i("marlow", "录音时间太短了。。。");
        }

        @Override
        public boolean canRecord() {
            // The same AudioManager busy check also blocks voice playback taps and the camera.
            return !AudioManager.getInstance().isBusy();
        }

        @Override
        public void onRecordPrepare() {
        }

        @Override
        public void onRecordCancel() {

        }

        @Override
        public void onRecordPaused() {

        }

        @Override
        public void onRecordResumed() {

        }

        @Override
        public void onRecordEnd() {
            // Clears the "audio" status whenever recording ends, including the finish and cancel
            // paths that do not clear it themselves.
            chatPresenter.clearInputStatus("audio");
        }

        @Override
        public void onWarning(String message) {
            showToast(message);
        }
    };


    /*---------------语音播放--------------*/
    public AudioPlayer audioPlayer;
    /**
     * Listener for the lazily created AudioPlayer; onComplete and onError decide whether the
     * auto-play chain continues.
     */
    public AudioPlayer.PlayerListener audioListener = new AudioPlayer.PlayerListener() {

        @Override
        public void onError(String error) {
            // Restores the audio mode set in onPlay and sets the position to -1, so no later
            // playNextAudio call continues the chain after a failure.
            SoundManager.getInstance().resetAudioMode();
            // 清空播放位置
            audioPlayingPosition = -1;
            showToast("---" + error);
        }

        /** 开始播放 */
        @Override
        public void onPlay() {
            // Switches the audio mode to MODE_IN_CALL while a voice message plays; onComplete and
            // onError put it back with resetAudioMode.
            SoundManager.getInstance().setAudioMode(android.media.AudioManager.MODE_IN_CALL);
            MLog.i("quinby", "开启播放动画");
        }

        /** 播放结束 */
        @Override
        public void onComplete() {
            // Restores the audio mode first, then moves on to the next unplayed voice message from
            // other users.
            SoundManager.getInstance().resetAudioMode();
            // 继续自动播放
            playNextAudio();
            MLog.i("quinby", "结束播放动画");
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onProgress(int percent) {

        }
    };


    ///////////////////////////////////////////////////////////////////////////
    // 添加事件处理
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void addViewAction() {
        super.addViewAction();
        // Attaches the recording, input-bar and gift callbacks that are defined as fields further
        // down.
        chatInput.setVoiceListener(voiceRecordListener);
        chatInput.setCallback(chatInputListener);
        giftView.setCallback(giftListener);

        // All five toolbar views share toolbarListener, which branches on the clicked view id.
        setViewOnClick(R.id.view_top_left, toolbarListener);
        setViewOnClick(R.id.view_top_right, toolbarListener);
        setViewOnClick(R.id.tv_at_own, toolbarListener);
        setViewOnClick(R.id.iv_gift_group, toolbarListener);
        setViewOnClick(R.id.cl_fortune, toolbarListener);


    }


    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The group is handed over through the data store cache under the key "groupChat" and is
        // not loaded here.
        groupChat =
                (GroupChat) chatPresenter.getDataStore().getDataCache().get("groupChat");
        // Without a group the widget closes and returns early, so the adapter, gift view and input
        // are never set up.
        if (groupChat == null) {
            finish();
            return;

        }
        chatPresenter.setGroupChat(groupChat);
        setTopTitle(groupChat);
        // The avatar is loaded only when a URL is present; otherwise the view keeps its layout
        // image.
        if (!TextUtils.isEmpty(groupChat.getFortune_user().getAvatar_url())) {
            imageLoader.loadDefault(groupChat.getFortune_user().getAvatar_url(), fortuneAvatar);
        }
        // The gift panel is bound to the presenter's group id with the scene "groupchat", and its
        // type id is the chat's id as a string.
        giftView.initView(mActivity, chatPresenter.getGroup().getId(), "groupchat", false);
        giftView.setTypeId(String.valueOf(groupChat.getId()));
        // The adapter takes the presenter and reads chats from it, so it can only be built after
        // setGroupChat.
        chatAdapter = new ChatAdapter(getContext(), chatPresenter);
        recyclerView.setAdapter(chatAdapter);
        // Prepares voice recording with files written under the app cache path.
        chatInput.startVoice(this.getActivity(), FileUtil.getCachePath());
        // The more-panel items come from the presenter; toolItemClickListener indexes the same
        // list by click position, so both must see the same order.
        chatInput.setMorePanelItems(chatPresenter.getMoreItems(), toolItemClickListener);
        chatInput.setHaveSwitchButton(true);
        chatInput.setHintTexts("", groupChat.getTop_price_text());
        chatInput.setCommonWordsVisible(true);

        // Scrolls to the newest message whenever the list's height changes, for example when the
        // keyboard or a panel opens.
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);

        // 获取历史消息
        chatPresenter.loadHistory();
        // 输入框就绪后再初始化 @ 功能
        if (chatInput != null && chatInput.getEtContent() != null) {
            // post runs the setup on a later turn of the EditText's message queue; until then
            // mentionSpanHelper is null, which insertMention needs to be set.
            chatInput.getEtContent().post(new Runnable() {
                @Override
                public void run() {
                    initMentionHelper();
                }
            });
        }

    }


    @Override
    public void onCreateContent() {
        // The layout must be inflated before any findViewById below can return its views.
        loadLayout(R.layout.group_chat_widget);

        chatInput = findViewById(R.id.chat_input);
        // Load-more at the bottom is turned off; a pull-down refresh calls onRefresh, which asks
        // the presenter for older messages.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableLoadMore(false);
        recyclerView = findViewById(R.id.recyclerview);
        // A custom layout manager is kept in a field because scrollToBottom and the "@me" button
        // need offset scrolling and row lookups.
        layoutManager = new ScrollLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        giftView = findViewById(R.id.giftview);
        topMessageView = findViewById(R.id.tmv_message_top_view);
        memberComingView = findViewById(R.id.mcv_coming);
        giftComboView = findViewById(R.id.gift_combo_view);
        ImageView giftGroup = findViewById(R.id.iv_gift_group);
        fortuneAvatar = findViewById(R.id.iv_fortune_avatar);
        AnsenConstraintLayout clFortune = findViewById(R.id.cl_fortune);



    }


    /**
     * 初始化@用户功能
     */
    public final void initMentionHelper() {
        // Guarded so repeated calls build only one helper and attach it only while the EditText
        // exists.
        if (mentionSpanHelper == null && chatInput.getEtContent() != null) {
            mentionSpanHelper = new MentionSpanHelper();
            mentionSpanHelper.setMode(MentionSpanMode.STANDARD);
            try {
                mentionSpanHelper.attach(chatInput.getEtContent());
            } catch (Exception ignored) {

            }
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed first, then the base widget, then the entry queue, the banner
        // and the adapter release what they hold.
        chatPresenter.destroy();
        super.onDestroy();
        if (memberComingView != null) {
            memberComingView.clearQueue();
        }
        if (topMessageView != null) {
            topMessageView.release();
        }
        if (chatAdapter != null) {
            chatAdapter.release();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing also drops queued member-entry banners and releases the top-message view, as
        // onDestroy does.
        chatPresenter.pause();
        // 清空内存中的队列
        if (memberComingView != null) {
            memberComingView.clearQueue();
        }
        if (topMessageView != null) {
            topMessageView.release();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-down refresh asks for older history; the spinner is stopped in requestDataFinish
        // once the request ends.
        chatPresenter.loadMore();
    }


    @Override
    public void onResume() {
        super.onResume();
        chatPresenter.resume();

    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Ends the pull-down spinner after any presenter request completes.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }


    /**
     * 是否在列表底部
     */
    public boolean isListAtBottom() {
        // canScrollVertically(1) is false when the list cannot move further down, which also holds
        // when all messages fit on screen.
        if (!recyclerView.canScrollVertically(1)) {
            return true;
        }
        return false;
    }


    /**
     * 响应聊天列表项目点击事件
     */
    @Override
    public void onChatItemClick(int position, View view) {
        // Only voice and image messages react to a tap; a null chat or any other type does
        // nothing.
        Chat chat = chatPresenter.getChat(position);

        if (chat == null) {
            return;
        }
        if (chat.isAudio()) {
            // While recording or other audio work is busy, taps on voice messages are ignored.
            if (AudioManager.getInstance().isBusy()) {
                return;
            }
            // 播放语音
            playAudioAt(position, view);
        } else if (chat.isImage()) {
            // 预览图片
            previewImage(position);
        }
    }


    /**
     * 点击用户：自己则打开资料页，否则获取该用户信息
     */
    @Override
    public void onUserClicked(User user) {
        // Taps on users are ignored while the soft keyboard is showing.
        if (DisplayHelper.isSoftShowing(getActivity())) {
            return;
        }
        // selectedUser is assigned before the null check, so tapping a null user also clears the
        // current selection.
        selectedUser = user;
        if (selectedUser == null) {
            return;
        } else if (selectedUser.getId() ==
                chatPresenter.getCurrentUser().getId()) {
            RuntimeData.getInstance().addStatisticalEvent("open", "group");
            chatPresenter.getDataStore().openUserDetailById(user.getId());
            return;
        }
        chatPresenter.fetchUserInfo(selectedUser.getId());

    }


    /**
     * 消息列表变化
     */
    @Override
    public void onDataChanged(boolean refreshed, boolean autoScrollToBottom) {
        MLog.i("marlow", "ChatBaseWidget dataChanged");
        // The refreshed flag is not used; the list is always redrawn and is scrolled only when the
        // caller asks for it.
        chatAdapter.notifyChatsChanged();
        if (autoScrollToBottom) {
            scrollToBottom();
        }
    }



    @Override
    public void onRangeChanged(int positionStart, int itemCount) {
        // Range updates that arrive before onAfterCreate builds the adapter are dropped.
        if (null == chatAdapter) {
            return;
        }
        chatAdapter.notifyItemRangeChanged(positionStart, itemCount);
    }


    ///////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 发送话题
     */
    public void sendTopic(String topic) {
        // When ChatGuard blocks sending, a picked topic is silently dropped; otherwise it is sent
        // as text with type 0.
        if (ChatGuard.isBlocked()) {
            return;
        }
        chatPresenter.sendText(topic, 0);
    }





    /**
     * 滚动到最后一条消息
     */
    public void scrollToBottom() {
        // Targets the last chat in the presenter's list, the newest message at the bottom.
        int index = chatPresenter.getChatList().size() - 1;
        recyclerView.scrollToPosition(index);
        // The row is found only if it is laid out after scrollToPosition.
        View view = layoutManager.findViewByPosition(index);
        if (view != null) {
            // The offset puts the row's bottom at the list's bottom: with a 1200 px list and a 300
            // px row it is 900, so the row's top sits 900 px down.
            layoutManager.scrollToPositionWithOffset(index, recyclerView.getMeasuredHeight() - view.getMeasuredHeight());
        }
    }



    /**
     * 点击摄像头
     */
    public void openCamera() {
        // The camera is blocked while audio is busy; otherwise the group sees an "image" input
        // status before the camera opens.
        if (AudioManager.getInstance().isBusy()) {
            return;
        }
        chatPresenter.notifyInputStatus("image");
        PictureSelectUtil.openCamera();
    }




    /**
     * 显示礼物面板
     */
    public void openGiftPanel() {
        // Reloads the gift list every time before showing the panel with its animation.
        if (giftView != null) {
            giftView.loadGifts();
            giftView.showWithAnimation();
        }

    }


    /**
     * 给指定用户送礼
     */
    @Override
    public void onGiftToUser(User user) {
        // A null user passes id -1 to the gift view, so a panel opened this way has no target
        // user; the keyboard is hidden first so the panel is not covered.
        giftView.updateSelectedUser(user == null ? -1 : user.getId(), 0, user);
        selectedUser = user;
        chatInput.hideSoftInput();
        openGiftPanel();
    }


    /**
     * 打开话题弹框
     */
    public final void openTopicDialog() {
        // The dialog is built once and reused, and the topic listener is set again on each call.
        if (topicDialog == null) {
            topicDialog = new TopicDialog(getContext());
            topicDialog.show();
        }
        if (topicDialog.canShow()) {
            topicDialog.show();
        }
        topicDialog.setListener(new TopicDialog.TopicSelectListener() {
            @Override
            public void onTopicSelected(String topic) {
                sendTopic(topic); // 发送话题消息
            }
        });
    }

    /**
     * 刷新消息列表，在底部时滚动到底部
     */
    @Override
    public void onListUpdated(boolean newDataAdded) {
        // Redraws the list and follows new messages only when the user is already at the bottom,
        // so scrolling back through history is not interrupted.
        chatAdapter.notifyChatsChanged();
        if (isListAtBottom()) {
            scrollToBottom();
        }
    }


    @Override
    public void onIndexChanged(int index) {
        // Redraws a single row, for example after its state changed.
        chatAdapter.notifyChatChanged(index);
    }

    /**
     * 处理语音加载失败
     */
    @Override
    public void onAudioLoadError(int position) {
        // After a failed voice download the row's spinner is hidden and the chain moves on, so one
        // bad file does not stop auto-play.
        showToast("加载失败，请重试！");
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            if (view.findViewById(R.id.progress_status) != null) {
                view.findViewById(R.id.progress_status).setVisibility(View.GONE);
            }
        }
        playNextAudio();
    }


    /**
     * 显示置顶消息
     */
    @Override
    public void showTopMessage(Chat chat, boolean isForce) {
        // isForce only hides the banner and ignores the chat's content.
        if (topMessageView == null) {
            return;
        }
        if (isForce) {
            setVisibility(topMessageView, false);
            return;
        }
        // 当前置顶消息被撤回时隐藏
        if (topChat != null && TextUtils.equals(chat.getAction_chat_id(), topChat.getId()) && chat.isRecall()) {
            setVisibility(topMessageView, false);
        }
        // 非置顶消息不处理
        if (chat.getTop() == 0) {
            // Non-pinned chats stop here, after the recall check above has had a chance to hide
            // the banner.
            return;
        }
        // A pinned chat with no content hides the banner instead of showing an empty one.
        if (TextUtils.isEmpty(chat.getContent())) {
            setVisibility(topMessageView, false);
            return;
        }
        topChat = chat;

        // Any previous timer is cancelled, so it cannot hide the new top message when it ends.
        if (topCountDownTimer != null) {
            topCountDownTimer.cancel();
        }
        // The banner is visible only when top is exactly 1; other non-zero values still set the
        // chat but leave it hidden.
        setVisibility(topMessageView, chat.getTop() == 1);
        topMessageView.setChat(chat, topMessageListener);

        // 到置顶过期时间后隐藏
        long top_expired_at = topChat.getTop_expired_at();
        // Expiry times are compared in epoch seconds.
        long nowTime = System.currentTimeMillis() / 1000;
        // Example: expiry 90 s after now gives finishTime 90, so the timer below runs for 90 000
        // ms and ticks every second.
        long finishTime = top_expired_at - nowTime;
        topCountDownTimer = new CountDownTimer(finishTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Expiry hides the view directly; topChat keeps the expired chat.
                topMessageView.setVisibility(View.GONE);
            }
        };
        topCountDownTimer.start();

    }

    @Override
    public void showMemberComing(MemberGroup memberGroup) {
        // Only entry events are shown; other membership changes are ignored.
        if (!memberGroup.isEnter()) {
            return;
        }
        // The presenter can turn entry banners off, and the view must exist.
        if (memberComingView != null && !chatPresenter.isMemberComingHidden()) {
            memberComingView.setVisibility(View.VISIBLE);
            memberComingView.setData(memberGroup);
        }
    }


    /**
     * 显示用户操作菜单
     */
    @Override
    public void showUserMenu(User user) {
        // A selection cleared while the member's profile loaded shows no menu.
        if (selectedUser == null) {
            return;
        }
        List<ActionSheetItem> dialogList = new ArrayList<>();
        User me = chatPresenter.getCurrentUser();
        // "Send gift" is offered only when the other user's sex differs from the current user's.
        if (user.getSex() != me.getSex()) {
            dialogList.add(new ActionSheetItem(getString(R.string.send_gift), "", 0));
        }
        // 管理员可禁言或取消禁言
        if (chatPresenter.getGroup().isManager()) {
            // Managers get exactly one of "forbid" or "cancel forbid", chosen by whether the user
            // is already forbidden.
            if (user.isForbidden()) {
                dialogList.add(new ActionSheetItem(getString(R.string.cancel_forbidden), "", 0));
            } else {
                dialogList.add(new ActionSheetItem(getString(R.string.forbidden), "", 0));
            }
        }
        // at 选项
        if (selectedUser != null && !chatPresenter.isMentioned(selectedUser.getId())) {
            // "@" is offered only when the user is not already mentioned in the presenter's state.
            dialogList.add(new ActionSheetItem(getString(R.string.at), "", 0));
        }

        // Viewing the profile is also limited to users of the other sex.
        if (user.getSex() != chatPresenter.getCurrentUser().getSex()) {
            dialogList.add(new ActionSheetItem(getString(R.string.find_data), "", 0));
        }

        // 更新选中成员的信息
        selectedUser.setAge(user.getAge());
        // The fetched profile is copied onto selectedUser, including its id, so the menu actions
        // below use the fetched data.
        selectedUser.setSex(user.getSex());
        selectedUser.setReal_person_status(user.getReal_person_status());
        selectedUser.setNoble_icon_url(user.getNoble_icon_url());
        selectedUser.setNoble(user.isNoble());
        selectedUser.setId(user.getId());

        ActionSheetDialog dialog = new ActionSheetDialog(getContext(), dialogList);
        // Menu clicks go to actionSheetListener, which acts on selectedUser.
        dialog.setItemClickListener(actionSheetListener);
        dialog.show();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 部分回调函数
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public BasePresenter getPresenter() {
        // The presenter is created only once; the image loader is created again on every call.
        if (chatPresenter == null) {
            chatPresenter = new ChatPresenter(this);
        }
        imageLoader = new ImageLoaderPresenter(-1);
        return chatPresenter;
    }


    @Override
    public void onChatUpdated(Chat chat) {
        // onChatUpdated clears the input unless the chat is pinned with top 1, while
        // onChatReceived clears it only when top is 1.
        if (chat.getTop() != 1) {
            chatInput.setContent("");
        }
        updateInputForChat(chat);
    }



    @Override
    public void onChatReceived(Chat chat) {
        // Updates the barrage switch before the pinned-chat check clears the input.
        updateInputForChat(chat);
        if (chat.getTop() == 1) {
            chatInput.setContent("");
        }

    }


    /**
     * 语音下载完成
     */
    @Override
    public void onAudioDownloaded(int index) {
        // The finished row's spinner is hidden whether or not the row is still wanted.
        View v = layoutManager.findViewByPosition(index);
        if (v != null) {
            if (v.findViewById(R.id.progress_status) != null) {
                v.findViewById(R.id.progress_status).setVisibility(View.GONE);
            }
        }
        // Playback starts only if this index is still the one last requested, so an older download
        // that finishes late does not interrupt the current choice.
        if (audioPlayingPosition == index) {
            playAudioAt(index, v);
        }
    }





    /**
     * 显示"@我"按钮
     */
    @Override
    public void showAtOwnButton() {
        setVisibility(R.id.tv_at_own, View.VISIBLE);
    }

    /**
     * 隐藏"@我"按钮
     */
    @Override
    public void clearAtOwn() {
        // Hiding the button also resets the presenter's "@me" state and empties its list of
        // matching chats.
        setVisibility(R.id.tv_at_own, View.GONE);
        chatPresenter.resetAtOwn();
        chatPresenter.getAtOwnChats().clear();
    }

    /**
     * 工具栏点击处理
     */
    public OnViewClickListener toolbarListener = new OnViewClickListener() {

        @Override
        public void onViewClick(View v) {
            if (v.getId() == R.id.view_top_left) { // 返回
                finish();
            } else if (v.getId() == R.id.view_top_right) {
                // Opens the member list for the group, tagged with the source "top_right".
                chatPresenter.getDataStore().openGroupMembers(chatPresenter.getGroup().getId(), "top_right");
            } else if (v.getId() == R.id.tv_at_own) { // @我
                // Jumps so the chat that mentioned the user is at the top of the list, then hides
                // the button and clears the "@me" state.
                layoutManager.scrollToPositionWithOffset(chatPresenter.getAtOwnPosition(), 0);
                clearAtOwn();
            } else if (v.getId() == R.id.iv_gift_group) {
                openGiftPanel();
            } else if (v.getId() == R.id.cl_fortune) {
                // Opens the fortune ranking dialog for this group.
                TotalListDialog totalListDialog = new TotalListDialog(getActivity());
                totalListDialog.setGroupId(groupChat.getId());
                totalListDialog.show();
            }
        }
    };






    /**
     * 置顶消息的点击监听
     */
    public TopMessageView.TopMessageListener topMessageListener = new TopMessageView.TopMessageListener() {
        @Override
        public void onTopMessageClick(View v, Chat chat) {
            // Tapping the banner acts like tapping the sender's avatar in the list.
            onUserClicked(chat.getSender());
        }
    };


    ///////////////////////////////////////////////////////////////////////////
    // 私有函数
    ///////////////////////////////////////////////////////////////////////////
    public void setTopTitle(GroupChat chatGroup) {
        setText(R.id.txt_top_center, chatGroup.getName());
    }

    /**
     * 播放语音，未缓存的远程文件先下载
     */
    public final void playAudioAt(int position, View v) {
        // A null chat ends here and leaves the chain position unchanged.
        Chat chat = chatPresenter.getChat(position);
        if (chat == null) {
            return;
        }
        // The position is recorded before the type checks, so even a non-audio or empty-URL chat
        // becomes the chain's anchor.
        audioPlayingPosition = position;
        if (!chat.isAudio()) {
            return;
        }
        Audio audio = chat.getAudio();
        if (audio == null) {
            return;
        }
        if (audioPlayer == null) {
            // The player is created once, on first playback, with the shared audioListener.
            audioPlayer = new AudioPlayer(audioListener);
        }
        if (chat.getStatus() != 10) {
            // Status 10 is set before playback; playNextAudio only picks chats whose status is 2,
            // so a chat that has started playing is not chosen again.
            chat.setStatus(10);
        }

        String path = audio.getAudio_url();
        MLog.i("marlow", "文件路径:" + path);

        // A chat with no audio URL shows a toast and plays nothing.
        if (TextUtils.isEmpty(path)) {
            showToast("音频附件失效，播放失败！");
            return;
        }

        // Remote files that are not cached must be downloaded before they can play; local paths
        // and cached remote files play directly.
        if (path.startsWith("http") && !chatPresenter.isAudioCached(path)) {

            // 还在下载中
            if (chatPresenter.isAudioDownloading(path)) {
                // A second tap during a running download starts nothing new; since the position
                // was updated, onAudioDownloaded still plays it when the download completes.
                return;
            }

            // 显示加载状态
            if (v != null) {
                if (v.findViewById(R.id.progress_status) != null) {
                    v.findViewById(R.id.progress_status).setVisibility(View.VISIBLE);
                }
            }

            // When the presenter reports this index through onAudioDownloaded, playAudioAt runs
            // again and takes the cached branch.
            chatPresenter.downloadAudio(position);
        } else {

            // 播放音频
            ImageView soundView = null;
            if (v != null) {
                // soundView stays null when the row is off screen; playback still runs without the
                // sound-wave image.
                soundView = v.findViewById(R.id.iv_audio_sound);
            }
            if (path.startsWith("http")) {
                // Cached remote URLs are mapped to their local cache file before playing.
                path = chatPresenter.getAudioCachePath(path);
            }
            audioPlayer.play(getContext(), path, soundView, false);

        }

    }

    /**
     * 用户操作菜单的点击事件
     */
    public ActionSheetDialog.ItemClickListener actionSheetListener = new ActionSheetDialog.ItemClickListener() {
        @Override
        public void onItemClick(int index, ActionSheetItem item) {
            // Items are matched by their displayed title, so each title here must equal the string
            // that showUserMenu added.
            if (selectedUser == null) {
                return;
            }
            // Selects the user in the gift panel, then loads gifts and shows the panel.
            if (TextUtils.equals(item.getTitle(), getString(R.string.send_gift))) {
                // 选中用户，打开礼物面板
                giftView
                        .updateSelectedUser(selectedUser.getId(), 0, selectedUser);
                giftView.loadGifts();
                giftView.showWithAnimation();
            } else if (TextUtils.equals(item.getTitle(), getString(R.string.find_data))) {
                RuntimeData.getInstance().addStatisticalEvent("open", "group");
                chatPresenter.getDataStore().openUserDetailById(selectedUser.getId());
            } else if (TextUtils.equals(item.getTitle(),
                    getString(R.string.private_message))) {
                chatPresenter.getDataStore().openChatById(selectedUser.getId());

            } else if (TextUtils.equals(item.getTitle(),
                    getString(R.string.forbidden))) {
                // Forbid and cancel-forbid send the selected user's id to the presenter.
                chatPresenter.forbidUser(selectedUser.getId());
            } else if (TextUtils.equals(item.getTitle(),
                    getString(R.string.cancel_forbidden))) {
                chatPresenter.cancelForbidUser(selectedUser.getId());
            } else if (TextUtils.equals(item.getTitle(),
                    getString(R.string.at))) {
                // Mentioning goes through the presenter, which can call insertMention back through
                // ChatView.
                chatPresenter.mentionUser(selectedUser);
            }
        }
    };

    /**
     * 非文本消息时取消弹幕开关
     */
    public final void updateInputForChat(Chat chat) {
        if (chatInput != null) {
            // A non-text chat turns the barrage switch off; text chats and null leave it as it is.
            if (chat != null && !chat.isText()) {
                chatInput.setBarrageSwitchChecked(false);
            }
        }

    }


    /**
     * 猜拳游戏
     */
    public void openGuessingGame() {
        if (ChatGuard.isBlocked()) {
            return;
        }
        // Both games pass their route string to the presenter after the same ChatGuard check.
        chatPresenter.openGame("game/finger");
    }

    /**
     * 掷骰子游戏
     */
    public final void playDice() {
        if (ChatGuard.isBlocked()) {
            return;
        }
        chatPresenter.openGame("game/dice");
    }

    @Override
    public void onChatListRefresh() {
        // Ignored until the adapter exists.
        if (chatAdapter != null) {
            chatAdapter.refreshChats();
        }
    }


    /**
     * 在输入框中插入@用户
     */
    @Override
    public void insertMention(User user) {
        // The action is logged before the checks, so it is counted even when nothing is inserted.
        chatPresenter.trackAction("mention");

        if (user == null) return;
        if (TextUtils.isEmpty(user.getNickname())) return;

        EditText editText = chatInput.getEtContent();

        // 获取 EditText 中已有的 MentionSpan
        MentionSpan[] existingSpans = editText.getText().getSpans(0, editText.length(), MentionSpan.class);

        // 如果已经存在指定的 mention，就不再插入
        for (MentionSpan mSpan : existingSpans) {
            // Mentions are matched by user id as a string; a user already mentioned in the text is
            // not added again.
            if (TextUtils.equals(mSpan.getUserId(), String.valueOf(user.getId()))) {
                return;
            }
        }

        // 创建一个新的 MentionSpan
        MentionSpan mentionSpan = new MentionSpan(user.getId() + "", user.getNickname());
        // Needs mentionSpanHelper, which initMentionHelper sets once the input is ready.
        Spannable spannable = mentionSpanHelper.createSpannable(mentionSpan);

        // 将 Spannable 插入到 EditText 中
        chatInput.getEtContent().getText().append(spannable).append(" ");
    }


    /**
     * 处理ActivityResult
     */
    @Override
    public void onActivityResult(int req, int resp, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resp != Activity.RESULT_OK) {
            return;
        }
        // Code 15 is the request code passed to selectImage in onImageClick and in the more panel.
        if (req == 15) { // 选择图片
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);
            if (medias != null && medias.size() > 0) {
                chatPresenter.sendImages(medias);
            }
        } else if (req == PictureConfig.REQUEST_CAMERA) {
            // Only the first captured item is sent, as a video.
            List<LocalMedia> medias = PictureSelectUtil.getSelectResult(data);
            if (medias != null && medias.size() > 0) {
                LocalMedia mediaInfo = medias.get(0);
                // Size is written as width, "X", height; for example a 1080 by 1920 capture gives
                // "1080X1920".
                String size = mediaInfo.getWidth() + "X" + mediaInfo.getHeight();
                chatPresenter.sendVideo(mediaInfo.getPath(), size);
            }
        } else if (req == 28) {
            // Reads the topic from the "str" extra; an empty topic sends nothing.
            String topic = data.getStringExtra("str");
            if (TextUtils.isEmpty(topic)) {
                return;
            }
            chatPresenter.sendText(topic, 0);
        } else if (req == 29) {
            // 礼物赠送用户选择
            User user =
                    (User) data.getSerializableExtra("user");
            // Picks the gift target returned by a chooser screen and opens the gift panel for that
            // user.
            giftView.updateSelectedUser(user.getId(), 0, user);
            selectedUser = user;
            giftView.loadGifts();
            giftView.showWithAnimation();
        }
    }


    /**
     * 输入相关回调
     */
    public ChatInput2.Callback chatInputListener = new ChatInput2.Callback() {
        @Override
        public void onCommonWordsClick() {
            // The common-words button opens the topic dialog.
            openTopicDialog();
        }

        @Override
        public void onImageClick() {
            PictureSelectUtil.selectImage(1, false, false, true, 15);
        }

        @Override
        public void onSend(int type, String text) {
            // When ChatGuard blocks sending, the text is neither sent nor cleared.
            if (ChatGuard.isBlocked()) {
                return;
            }

            EditText etContent = chatInput.getEtContent();
            Editable editable = etContent.getText();
            // Mention spans are collected from the whole text to decide between a plain send and a
            // mention send.
            MentionSpan[] spansEt = editable.getSpans(0, etContent.length(), MentionSpan.class);

            if (spansEt != null && spansEt.length > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                // User ids are joined with commas and no trailing comma: spans for ids 12 and 34
                // give "12,34".
                for (int i = 0; i < spansEt.length; i++) {
                    if (i == spansEt.length - 1) {
                        stringBuilder.append(spansEt[i].getUserId());
                    } else {
                        stringBuilder.append(spansEt[i].getUserId());
                        stringBuilder.append(",");
                    }
                }
                // 发送带有 mention 的文本消息
                chatPresenter.sendMentionText(text, type, stringBuilder.toString());
            } else {
                // 发送普通文本消息
                chatPresenter.sendText(text, type);
            }

            // The input is cleared after sending unless type is 1.
            if (chatInput != null && type != 1) {
                chatInput.getEtContent().setText("");
            }
        }



        @Override
        public void onTextChanged(CharSequence s) {
            // 5秒更新一次输入时间
            if (((System.currentTimeMillis() / 1000) - lastTypingTime) >= 5) {
                // Example: with lastTypingTime 100, a change at second 104 sends nothing, and one
                // at 105 notifies the group and stores 105.
                lastTypingTime = System.currentTimeMillis() / 1000;
                chatPresenter.notifyInputStatus("text");
            }
        }

        @Override
        public void onSoftInputShown() {
            // Showing the keyboard always notifies "text" status and keeps the newest message in
            // view after the resize.
            chatPresenter.notifyInputStatus("text");
            scrollToBottomDelayed();
        }

        @Override
        public void onGiftClick() {
            // The keyboard is hidden before the gift panel opens.
            chatInput.hideSoftInput();
            openGiftPanel();
        }

        @Override
        public void onRedBaoClick() {
            // Opens the red-packet dialog for the current group id.
            SendRedPacketDialog dialog = new SendRedPacketDialog(getContext(), chatPresenter.getGroup().getId());
            dialog.show();
        }

        @Override
        public void onPanelShown(View panel) {
            // Only the emoticon panel counts as typing; every panel still scrolls the list to the
            // bottom.
            if (panel.getId() == R.id.el_emoticon_panel) {
                // 表情面板弹出
                chatPresenter.notifyInputStatus("text");
            }
            scrollToBottomDelayed();
        }

        @Override
        public void onPanelHidden() {
        }

        @Override
        public void onTopicClick() {
            // These buttons are handled by the shared ChatInputCallbacks helpers, which receive
            // this callback.
            ChatInputCallbacks.onTopicClick(this);
        }

        @Override
        public void onCallAudioClick() {
            ChatInputCallbacks.onCallAudioClick(this);
        }

        @Override
        public void call() {
            ChatInputCallbacks.call(this);
        }

        @Override
        public void onCallVideoClick() {
            ChatInputCallbacks.onCallVideoClick(this);
        }

        @Override
        public void onExchangeWechatClick() {
            ChatInputCallbacks.onExchangeWechatClick(this);
        }

        @Override
        public void onExchangeLocationClick() {
            ChatInputCallbacks.onExchangeLocationClick(this);
        }

        @Override
        public void onCameraClick() {
            ChatInputCallbacks.onCameraClick(this);
        }
    };
    /*---------------礼物回调--------------*/
    public GiftView.GiftCallback giftListener = new GiftView.GiftCallback() {
        @Override
        public void onRecharge(Recharge recharge) {
            // Recharge requests from the gift panel go to the app-wide interaction service.
            AppServiceLocator.interactionBase().handleRecharge(recharge);
        }

        @Override
        public void onGiftSent(Gift gift) {
            // The gift panel closes after sending; the combo animation runs only when a target
            // user is selected.
            giftView.setVisibility(View.GONE);
            if (selectedUser == null) return;

            giftComboView.startCombo(gift,
                    chatPresenter.getGroup().getId() + "", "groupchat", selectedUser.getId());

        }


        @Override
        public void onHide() {
            // Dismissal is handled by the shared gift callback helper.
            GiftCallbackHelper.onDismiss(this);
        }
    };
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is passed to the input bar first, then dispatched as normal; the return
        // value is not changed.
        if(chatInput != null){
            chatInput.handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 更多面板的点击事件
     */
    public AdapterView.OnItemClickListener toolItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            // Click positions index the presenter's more-items list, the same list given to
            // setMorePanelItems.
            ChatItem chatItem = chatPresenter.getMoreItems().get(index);
            String key = chatItem.getType();
            if (key.equals("image")) {
                // 相册
                PictureSelectUtil.selectImage(1, false, false, true, 15);

            } else if (key.equals("camera")) {
                openCamera();
            } else if (!key.equals("private_img") && !key.equals("private_video") && !key.equals("audio_call")) {
                if (TextUtils.equals("guessing_game", key)) {
                    // 猜拳游戏
                    openGuessingGame();
                } else if (TextUtils.equals("dice", key)) {
                    // 掷骰子
                    playDice();
                }
            }
        }
    };


    /**
     * 自动播放下一条未播放的他人语音
     */
    public final void playNextAudio() {
        // With no active chain there is nothing to continue.
        if (audioPlayingPosition == -1) {
            return;
        }
        // If the last played chat was the newest one, the chain ends.
        if (audioPlayingPosition >= (chatPresenter.getChatList().size() - 1)) {
            audioPlayingPosition = -1;
            return;
        }
        boolean hasNext = false;
        // Picks the first later chat that is audio, has status 2 and was sent by someone else; for
        // example from position 3, with 4 a text, 5 your own voice and 6 another user's unplayed
        // voice, it plays 6.
        for (int i = audioPlayingPosition + 1; i < chatPresenter.getChatList().size(); i++) {
            Chat chat = chatPresenter.getChat(i);
            if (chat != null && chat.isAudio() && chat.getStatus() == 2 && !chat.isSelfSend()) {
                hasNext = true;
                MLog.i("teodor", "position:" + i + "layoutManager.findViewByPosition(position):" + layoutManager.findViewByPosition(i));
                // The row view may be null when off screen; playAudioAt then plays without the
                // sound image and without a download spinner.
                playAudioAt(i, layoutManager.findViewByPosition(i));
                break;
            }
        }
        if (!hasNext) {
            // No candidate found, so the chain is reset.
            audioPlayingPosition = -1;
        }
    }

    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int
                oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only height changes trigger the scroll; a change in width or position alone does
            // not.
            if (bottom - top != oldBottom - oldTop) {
                scrollToBottomDelayed();
            }
        }
    };

    public void scrollToBottomDelayed() {
        // The no-argument Handler posts to the current thread's looper; the 100 ms delay lets the
        // resized list lay out before scrolling.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                scrollToBottom();
            }
        }, 100);

    }
    // 预览图片
    public final void previewImage(int position) {
        // The keyboard is hidden before the image viewer opens.
        if (chatInput != null) {
            chatInput.hideSoftInput();
        }

        int index = 0; // 图片索引
        List<LocalMedia> images = new ArrayList<>();

        for (int i = 0; i < chatPresenter.getChatList().size(); i++) {
            Chat chat = chatPresenter.getChat(i);
            if (chat == null || !chat.isImage()) {
                continue;
            }
            // The clicked chat is matched by reference; index becomes its place among images only,
            // so with images at rows 2, 5 and 9, tapping row 5 gives 1.
            if (chat == chatPresenter.getChat(position)) {
                index = images.size();
            }
            LocalMedia media = new LocalMedia();
            media.setMimeType("image/jpeg");
            // Every entry uses the big image URL and is marked as JPEG.
            media.setPath(chat.getImage().getBig_url());
            images.add(media);
        }
        PictureSelectUtil.preview(index, images);
    }

    /**
     * These ChatView callbacks do nothing in this widget.
     */
    @Override
    public void onStateChanged(int state) {}

    @Override
    public void onViewRefresh() {}

    @Override
    public void onViewReset() {}

    @Override
    public void onViewIdle() {}

}
