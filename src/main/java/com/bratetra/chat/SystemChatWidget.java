/*
 * Shows one chat conversation whose user id comes from the widget's parameter string, with a
 * message list, an input bar, voice recording, gallery and camera picks, two game actions and
 * playback of received voice messages one after another. The views must exist (onCreateContent)
 * and the lazily built ChatPresenter must exist (getPresenter) before onAfterCreate uses them.
 * After that, the presenter loads data and calls back into the ChatView methods, which refresh the
 * adapter and scroll. playingPosition is shared by the player listener, refreshItem,
 * refreshFailedItem and playNextAudio so that each finished or failed clip moves on to the next
 * one. Typing signals are limited to one per 5 seconds through lastSendTime.
 */
package com.bratetra.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.AudioPlayer;
import voice.VoiceListener;

import com.braletia.chatinput.ChatInput2;
import com.app.activity.BaseWidget;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.User;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.SoundManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.bravatro.bratetra.view.ScrollLayoutManager;

import app.chat2.ChatAdapter;
import app.chat2.ChatPresenter;
import app.chat2.ChatView;
import app.image2.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionDialogHelper;
import permission.PermissionHelper;

import audio.AudioManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import guard.ChatGuard;

public class SystemChatWidget extends BaseWidget implements ChatView, View.OnClickListener {
    public ChatPresenter presenter;
    public RecyclerView recyclerView;
    public ScrollLayoutManager layoutManager;
    public ChatAdapter chatAdapter;
    public ChatInput2 chatInput;
    public AudioPlayer audioPlayer;
    /**
     * Adapter position of the voice message being played or waited for; -1 means none, and
     * playNextAudio stops when it sees -1.
     */
    public int playingPosition = -1;

    public SystemChatWidget(Context context) {
        super(context);
    }

    public SystemChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onCreateContent() {
        loadLayout(R.layout.system_chat_widget);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableLoadMore(false);
        TextView tvEmpty = findViewById(R.id.tv_empty);
        chatInput = findViewById(R.id.chat_input);
        recyclerView = findViewById(R.id.recyclerview);
        // ScrollLayoutManager is kept in a field because the input callbacks switch its scrolling
        // on and off.
        layoutManager = new ScrollLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
    }

    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only a change in height counts, so width-only changes do not trigger a refresh.
            int oldHeight = oldBottom - oldTop;
            int newHeight = bottom - top;
            if (oldHeight != newHeight) {
                // Each height change posts its own delayed refresh, so several quick changes cause
                // several refreshes and scrolls.
                scheduleRefreshAndScroll();
            }
        }
    };

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 判断当前点击位置的工具栏item
            String action = presenter.getGameEntries().get(position).getType();
            if (TextUtils.equals("guessing_game", action)) {
                requestGuessingGame();
            } else if (TextUtils.equals("dice", action)) {
                requestDice();
            }
        }
    };


    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // An empty id closes the widget before the presenter is touched; a non-numeric id makes
        // Integer.parseInt throw.
        String userId = getParamStr();
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }

        presenter.switchChatUser(Integer.parseInt(userId));
        // The adapter is created only here, so list callbacks arriving earlier find chatAdapter
        // null.
        chatAdapter = new ChatAdapter(getContext(), presenter);
        recyclerView.setAdapter(chatAdapter);

        chatInput.startVoice(getActivity(), FileUtil.getCachePath());
        chatInput.setMorePanelItems(presenter.getGameEntries(), itemClickListener);
        // 只有 ID 为 2 的会话显示输入框
        if (!TextUtils.equals(String.valueOf(2), userId)) {
            setVisibility(chatInput, View.GONE);
        }
        presenter.reloadMessages();
        presenter.loadUserInfo(true);

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (chatInput != null) {
            // Every touch goes to the input bar first, and normal dispatch still follows, so the
            // result is always the one super returns.
            chatInput.handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public ChatInput2.Callback inputCallback = new ChatInput2.Callback() {

        @Override
        public void onTextChanged(CharSequence s) {
            // 输入状态
            long currentTime = System.currentTimeMillis() / 1000;
            if ((currentTime - lastSendTime) >= 5) {
                lastSendTime = currentTime;
                presenter.sendTypeSignal("text");
            }
        }

        public void onPanelSwitched() {
        }

        @Override
        public void onCameraClick() {
            // 拍照
            takePhoto();
        }

        @Override
        public void onPanelShown(View v) {
            // 触发打开面板
            if (v.getId() == R.id.el_emoticon_panel) {
                presenter.sendTypeSignal("text");
            }
            // Scrolling stays off while a panel is open and is turned back on only in
            // onPanelHidden.
            if (layoutManager != null) {
                layoutManager.setScrollEnabled(false);
            }
            scheduleRefreshAndScroll();
        }

        @Override
        public void onSoftInputShown() {
            // 输入弹出时禁止滚动
            presenter.sendTypeSignal("text");
            if (layoutManager != null) {
                layoutManager.setScrollEnabled(false);
            }
            scheduleRefreshAndScroll();
        }

        @Override
        public void onImageClick(){
            // 触发打开相册
            PictureSelectUtil.selectImage(1, false, false,
                    true, 15);
        }

        @Override
        public void onPanelHidden(){
            // 面板收起后恢复滚动
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 200 ms delay matches scheduleRefreshAndScroll, so scrolling comes back
                    // on after the refresh queued while the panel was open has run.
                    if (layoutManager != null) {
                        layoutManager.setScrollEnabled(true);
                    }
                }
            }, 200L);
        }

        @Override
        public void onSend(int imSendType, String text) {
            // A blocked chat drops the text silently; the input is not cleared here.
            if (ChatGuard.isBlocked()) {
                return;
            }
            presenter.sendTextMessage(text);
        }
    };

    public VoiceListener voiceListener = new VoiceListener() {

        @Override
        public void onWarning(String warning) {
            showToast(warning);
        }

        @Override
        public boolean needRequestPermission() {
            // 按住说话，按下检查录音权限
            if (PermissionHelper.getInstance().hasPermission(Manifest.permission.RECORD_AUDIO)) {
                return false;
            }
            PermissionDialogHelper.getInstance().requestPermissions(null, true);
            return true;
        }

        @Override
        public void onRecordTooShort() {
            MLog.i("marlow", "录音时间太短了。。。");
        }

        @Override
        public void onRecordFinish(String path, long time) {
            MLog.i("marlow", "录音完成");
            presenter.sendTypeSignal("audio");
            presenter.sendVoiceMessage(path, time);
        }

        @Override
        public void onRecordStart() {
            presenter.sendTypeSignal("audio");
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
        }

        @Override
        public void onRecordPrepare() {
            // 准备录音

        }

        @Override
        public void onRecordCancel() {
            presenter.sendTypeSignal("audio");
        }

        @Override
        public void onRecordEnd() {
            // 结束录音
        }

        @Override
        public void onRecordError(String error) {
            MLog.i("marlow", "录音出错啦!");
            showToast(R.string.record_error);
            presenter.sendTypeSignal("audio");
        }

        @Override
        public void onSlideToCancel() {
        }

        @Override
        public boolean canRecord() {
            //只要不是正在播放语音，都能够录制
            return !AudioManager.getInstance().isPlaying();
        }
    };

    // 语音播放回调
    private final AudioPlayer.PlayerListener audioPlayerListener = new AudioPlayer.PlayerListener() {

        @Override
        public void onPlay() {
            // Playback switches the device to in-call audio mode; both onComplete and onError
            // restore it.
            SoundManager.getInstance().setAudioMode(android.media.AudioManager.MODE_IN_CALL);
            MLog.i("tevin", "开启播放动画");
        }

        @Override
        public void onComplete() {
            // 当结束语音动画时触发
            SoundManager.getInstance().resetAudioMode();
            // Chains playback: each completed clip starts the next qualifying received voice
            // message after playingPosition.
            playNextAudio();
            MLog.i("tevin", "结束播放动画");
        }

        @Override
        public void onProgress(int level) {
        }

        @Override
        public void onError(String error) {
            SoundManager.getInstance().resetAudioMode();
            // 播放出错时触发
            playingPosition = -1;
            showToast("---" + error);
        }

        @Override
        public void onPause() {
        }
    };

    public void scheduleRefreshAndScroll() {
        // new Handler() binds to the calling thread's looper, so this must run on a thread with
        // one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshList(false, true);
            }
        }, 200L);
    }

    public void takePhoto() {
        if (AudioManager.getInstance().isPlaying()) {
            return;
        }
        // Nothing is signalled or opened while audio plays.
        presenter.sendTypeSignal("image");//正在发送图片
        PictureSelectUtil.openCamera();
    }


    public final void requestDice() {
        if (ChatGuard.isBlocked()) {
            return;
        }
        // A blocked chat sends nothing; otherwise the presenter sends message type 16
        // (requestGuessingGame uses 15).
        presenter.sendTypedMessage(16);
    }

    public void requestGuessingGame() {
        if (ChatGuard.isBlocked()) {
            return;
        }
        presenter.sendTypedMessage(15);
    }

    public long lastSendTime;

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 15 matches the last argument passed to selectImage in onImageClick.
        if (requestCode == 15) {
            List<LocalMedia> resultsMedia = PictureSelectUtil
                    .getSelectResult(data);
            if (resultsMedia != null && resultsMedia.size() > 0) {
                presenter.sendMediaList(resultsMedia);
            }
        } else if (requestCode == PictureConfig.REQUEST_CAMERA) {
            List<LocalMedia> resultsMedia = PictureSelectUtil
                    .getSelectResult(data);
            if (resultsMedia != null && resultsMedia.size() > 0) {
                // The size string is width, "X", height, e.g. 720X1280; only the first captured
                // item is sent.
                String videoPicSize = null;
                LocalMedia media=resultsMedia.get(0);
                videoPicSize=media.getWidth()+ "X" + media.getHeight();
                presenter.sendMediaByPath(media.getPath(),videoPicSize);
            }
        }
    }

    public void onResendMessage(int msgId) {

    }

    @Override
    public void onRemoveMessage(int msgId) {

    }


    @Override
    public void notifyListChanged(boolean hasCleared) {
        if (chatAdapter != null) {
            chatAdapter.refreshItems();
            // refreshItems is called before notifyDataSetChanged so the adapter reloads its data
            // before the rows are rebound.
            chatAdapter.notifyDataSetChanged();
        }
        // Here the list follows new messages only when it can no longer scroll down, so a user
        // reading older messages is not pulled to the bottom.
        if (isAtBottom()) {
            scrollToBottom();
        }
    }

    @Override
    public void refreshList(boolean hasCleared, boolean needScrollToBottom) {
        if (chatAdapter != null) {
            chatAdapter.refreshItems();
            chatAdapter.notifyDataSetChanged();
        }
        if (needScrollToBottom) {
            scrollToBottom();
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        // Unlike the refresh methods, this does not check chatAdapter for null and relies on
        // onAfterCreate having run.
        chatAdapter.notifyItemChanged(position);
    }


    @Override
    public void showAbilities(AbilitiesP data) {

    }


    public void scrollToBottom() {
        // The list's measured height in pixels; it is the base for the second offset below.
        int listHeight = recyclerView.getMeasuredHeight();
        // With an empty message list the index is -1.
        int index = presenter.listMessages().size() - 1;
        // The first scroll puts the last message at the top so its row gets laid out and can be
        // measured.
        layoutManager.scrollToPositionWithOffset(index, 0);
        // 在获取一次position，重新设置偏移量，这样可以保证最后一条消息能完全显示(特别是对于最后一条消息，特别长的情况)
        View targetView = layoutManager.findViewByPosition(index);
        MLog.i("marlow", "target:" + targetView + " position:" + index);
        if (targetView != null) {
            // The offset puts the row's bottom at the list's bottom: with a 1200 px list and a 400
            // px row the offset is 800; when the row is not found, only the first scroll applies.
            layoutManager.scrollToPositionWithOffset(index,
                    listHeight - targetView.getMeasuredHeight());
        }
    }

    public boolean isAtBottom() {
        // 假如不能向下滚动就说明已经到底部了
        return !recyclerView.canScrollVertically(1);
    }

    public void clearInput() {
        chatInput.setContent("");
    }

    public void onCallEnded() {

    }

    @Override
    public void updateDiamond(int diamond) {

    }

    @Override
    public void onMessageAdded() {

    }

    public void onBlocked() {

    }

    public void onUnblocked() {

    }

    public void onChatCleared() {

    }

    @Override
    public void showInterAction(InterAction action) {

    }

    @Override
    public void onUnfollowed() {

    }

    public void onTypingStateChanged(String type) {

    }

    public void onInputDisabled() {

    }

    public void showNotice(String msg) {

    }


    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onFollowed() {

    }

    @Override
    public void onMessageSent(Chat chat) {

    }

    public void onMessageSent(int position) {

    }

    public void onConversationDeleted() {

    }

    public void onBalanceLow() {

    }

    public void onProgressChanged(int position, int progress) {

    }

    @Override
    public void refreshItem(int position) {
        // targetView is null when the row is off screen; the progress view is then not touched,
        // and playback still starts without a sound view.
        View targetView = layoutManager.findViewByPosition(position);
        if (targetView != null) {
            View progress = targetView.findViewById(R.id.progress_status);
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
        }
        // Playback starts here only for the row already chosen by playAudio, i.e. when it becomes
        // ready after being picked.
        if (playingPosition == position) {
            playAudio(position, targetView);
        }
    }

    @Override
    public void refreshFailedItem(int position) {
        showToast("加载失败，请重试！");
        View targetView = layoutManager.findViewByPosition(position);
        if (targetView != null) {
            View progress = targetView.findViewById(R.id.progress_status);
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
        }
        // A failed item does not stop a playback chain; the search continues after the failed
        // position.
        playNextAudio();
    }

    @Override
    public BasePresenter getPresenter() {
        // Built once on first request; every other method reads the presenter field and expects it
        // to be set by now.
        if (presenter == null) {
            presenter = new ChatPresenter(this);
        }
        return presenter;
    }

    public final void playAudio(int position, View view) {
        if (audioPlayer == null) {
            // One player is created lazily and reused for every clip, always with
            // audioPlayerListener.
            audioPlayer = new AudioPlayer(audioPlayerListener);
        }
        // Set before play so that refreshItem and the listener's callbacks can match the position
        // even if playback cannot start at once.
        playingPosition = position;
        ImageView soundView = view == null ? null : view.findViewById(R.id.iv_audio_sound);
        audioPlayer.play(getContext(), presenter.getMessage(position).getAudio().getAudio_url(), soundView, soundView, "chat_audio_left.svga");
    }

    public final void playNextAudio() {
        if (playingPosition == -1) {
            return;
        }
        boolean hasNext = false;
        // Example: with 6 messages and playingPosition 3, positions 4 and 5 are checked; at
        // position 5 the else branch clears the position.
        if (playingPosition < presenter.listMessages().size() - 1) {
            for (int i = playingPosition + 1; i < presenter.listMessages().size(); i++) {
                // Only audio messages with status 2 that were not sent by this user qualify; the
                // first match is played and the search stops.
                if (presenter.getMessage(i).isAudio() &&
                        presenter.getMessage(i).getStatus() == 2 &&
                        !presenter.getMessage(i).isSelfSend()) {
                    MLog.i("oskar", "position:" + i
                            + "layoutManager.findViewByPosition(position):"
                            + layoutManager.findViewByPosition(i));
                    playAudio(i,
                            layoutManager.findViewByPosition(i));
                    hasNext = true;
                    break;
                }
            }
            if (!hasNext) {
                playingPosition = -1;
            }
        } else {
            playingPosition = -1;
        }
    }

    @Override
    public void onMessageClick(View view, int position) {
        ChatMsgDM chatMsg = presenter.getMessage(position);
        if (chatMsg.isAudio()) {
            // 当语音正在播放时，不响应点击
            if (AudioManager.getInstance().isPlaying()) {
                return;
            }
            playAudio(position, view);
        } else if (chatMsg.isImage()) {
            previewImage(position);
        }
    }

    public final void previewImage(int position) {
        if (chatInput != null) {
            chatInput.hideSoftInput();
        }
        List<ChatMsgDM> imageList = presenter.getImageMessages();
        // Stays 0 when no image message has the tapped message's id, so the preview then opens at
        // the first image.
        int imagePosition = 0;
        MLog.i("marlow", "图片数量:" + imageList.size());
        List<LocalMedia> selectList = new ArrayList<>();
        for (int i = 0; i < imageList.size(); i++) {
            if (TextUtils.equals(imageList.get(i).getId(), presenter.getMessage(position).getId())) {
                imagePosition = i;
            }
            LocalMedia media = new LocalMedia();
            media.setMimeType("image/jpeg");
            // Prefers the large remote URL and falls back to the local file path; every entry is
            // labelled image/jpeg whatever its source.
            if (!TextUtils.isEmpty(imageList.get(i).getImage().getBig_url())) {
                media.setPath(imageList.get(i).getImage().getBig_url());
            } else {
                media.setPath(imageList.get(i).getImage().getLocal_url());
            }
            MLog.i("marlow", "url:" + imageList.get(i).getImage().getBig_url());
            selectList.add(media);
        }
        PictureSelectUtil.preview(imagePosition, selectList);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh loads older messages; requestDataFinish ends the refresh animation.
        presenter.loadOlderMessages();
    }

    @Override
    public void onClick(View v) {
        // Only the back view is handled; showUserInfo registers this widget as its click listener.
        if (v.getId() == R.id.view_top_left) {
            // 点击了回退按钮
            finish();
        }
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Needs chatInput, so it relies on onCreateContent having already run.
        chatInput.setVoiceListener(voiceListener);
        chatInput.setCallback(inputCallback);
    }

    @Override
    public void showUserInfo(User profile) {
        // Reached after presenter.loadUserInfo in onAfterCreate; it also wires the back button, so
        // the back action exists only after the profile arrives.
        setText(R.id.txt_top_center, profile.getNickname());
        setImageResource(R.id.iv_top_left, R.mipmap.icon_back_black);
        setViewOnClick(R.id.view_top_left, this);
    }
}
