/*
 * Runs a one-to-one chat screen. It finds the message list, input bar, gift panel and header
 * views, passes every user action to a ChatPresenter, and draws what the presenter reports back
 * through the ChatView callbacks. onCreateContent finds the views; onAfterCreate then reads the
 * UserForm parameter, binds the presenter to that user, reloads messages and attaches the
 * ChatAdapter, and each onResume reports read state and reloads user info. Calls go through a
 * confirm dialog, an optional fee popup and a call-permission request before
 * presenter.startVideoCall. The shared state is playingPosition for chained audio playback, a
 * cupid countdown timer, a typing-signal throttle and a location-permission flag kept in
 * SPManager.
 */
package com.bratetra.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.AudioPlayer;
import voice.VoiceListener;

import com.braletia.chatinput.ChatInput2;
import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.dialog.ExchangeWechatDialog;
import com.app.dialog.LocationDialog;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.Respond;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.svga.SVGAImageView;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.SPManager;
import com.app.util.SoundManager;
import com.app.util.Util;
import com.app.views.GiftComboView;
import com.app.views.GiftView;
import com.app.views.WLinearLayoutManager;
import com.bratetra.dialog.IntimacyDialog;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.bravatro.bratetra.dialog.TopicDialog;
import com.bravatro.bratetra.view.ScrollLayoutManager;
import com.bravatro.bratetra.view.WsTipView;

import callback.PopupCallback;

import app.chat2.BottomAdapter;
import app.chat2.ChatAdapter;
import app.chat2.ChatNoticeDialog;
import app.chat2.ChatPresenter;
import app.chat2.ChatView;

import commondialog.ActionSheetDialog;
import commondialog.CallConfirmDialog;
import dialog.ConfirmDialog;
import dialog.ConfirmDialog2;
import dialog.TipDialog;

import guard.ChatGuard;

import callback.ConfirmCallback;
import listener.OnViewClickListener;

import media.ChatManager;

import audio.AudioManager;

import app.image2.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionCallback;
import permission.PermissionDialogHelper;
import permission.PermissionHelper;
import permission.PermissionInfo;

import userdialog.RemarkDialog;
import popup.TipPopupDialog;

import chat.respond.RespondDialog;

import app.service.AppServiceLocator;
import app.service.ServiceLocator;

import actionsheet.ActionSheetItem;

import org.greenrobot.eventbus.EventBus;

public class ChatWidget extends BaseWidget implements ChatView {


    /**
     * Fine and coarse location. getPermissions passes them to hasPermissions to choose between
     * showing the settings tip and fetching the location.
     */
    private String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private SwipeRecyclerView recyclerView;
    private ChatInput2 chatInput;
    private AnsenImageView leftAvatar;
    private AnsenImageView rightAvatar;
    private TopicDialog topicDialog;
    private ChatListDM chatList;
    private RespondDialog respondDialog;
    private SeekBar cupidProgressBar;
    private CountDownTimer cupidTimer;

    /**
     * Index in presenter.listMessages() of the audio message being played, or -1 when no chain
     * runs. playNextAudio stops at -1 and falls back to -1 when no later clip qualifies; the
     * player's onError also resets it.
     */
    private int playingPosition = -1;
    /**
     * Set the first time the follow banner is made visible, so showGuideFollow never shows it
     * twice while this widget lives.
     */
    private boolean guideFollowShown;
    private TipPopupDialog tipPopupDialog;
    private TextView p2pChatTip;
    /**
     * Launch parameter, read in onAfterCreate and onNewIntent. Its userid picks the chat partner,
     * an action of "gift" opens the gift panel once in onResume, and a from value of "main" makes
     * showAbilities open the WeChat exchange for its chatId.
     */
    private UserForm userForm;
    private View followLayout;
    /**
     * Last address string from getLocation. It stays null until a location arrives;
     * showLocationDialog then keeps the dialog's default text.
     */
    private String address;
    /**
     * Used only for the typing-status title restore in showInterAction, so
     * removeCallbacksAndMessages(null) there cancels nothing but that restore.
     */
    private Handler handler = new Handler();
    /**
     * Time in whole seconds, not milliseconds, of the last typing signal sent from onTextChanged.
     * It starts at 0, so the first keystroke always sends.
     */
    private long lastSendTime;
    private ChatAdapter chatAdapter;
    private ScrollLayoutManager scrollLayoutManager;
    /**
     * True only until the first onResume has passed it to loadUserInfo.
     */
    private boolean firstResume = true;
    /**
     * Guards the reply-phrase dialog in showCupidMessage. It is cleared once the dialog opens and
     * set again in the dialog's onDismiss, so only one check runs while a dialog is up.
     */
    private boolean needCheckRespond = true;
    private GiftView giftView;

    private BottomAdapter bottomAdapter;
    private RecyclerView bottomRecyclerView;
    private AnsenTextView unreadVipText;
    private GiftComboView giftComboView;

    private ChatPresenter presenter;
    private static final String LOCATION_PERMISSION_CHAT = "location_chat";

    // 列表item的点击(弹框选中的item)
    private ActionSheetDialog.ItemClickListener userMenuListener = new ActionSheetDialog.ItemClickListener() {

        // Dispatches on the keys set in showUserMenu. For calls, a tip ability that carries a tip
        // popup takes precedence: its error code is forced to -2 and it goes to checkCallbackData
        // instead of a call. Otherwise the call starts directly through startVideoCall, not
        // through requestCall.
        @Override
        public void onItemClick(int position, ActionSheetItem item) {

            if ("video".equals(item.getKey())) {
                GroupAbilitie tipAbility = presenter.findTipAbility("video");
                if (tipAbility != null && tipAbility.getTip_popup() != null) {
                    tipAbility.setError_code(-2);
                    presenter.checkCallbackData(tipAbility, false);
                    return;
                }
                presenter.startVideoCall("video", null);
            } else if ("audio".equals(item.getKey())) {

                GroupAbilitie tipAbility = presenter.findTipAbility("audio");
                if (tipAbility != null && tipAbility.getTip_popup() != null) {
                    tipAbility.setError_code(-2);
                    presenter.checkCallbackData(tipAbility, false);
                    return;
                }
                presenter.startVideoCall("audio", null);
            } else if (TextUtils.equals(item.getKey(), "report")) {
                presenter.getDataStore().reportUser(presenter.getUser().getId());
            } else if (TextUtils.equals(item.getKey(), "change_black")) {
                presenter.toggleBlacklist();
            } else if (TextUtils.equals(item.getKey(), "change_follow")) {
                presenter.toggleFollow();
            } else if (TextUtils.equals(item.getKey(), "look_person_info")) {
                RuntimeData.getInstance().addStatisticalEvent("open", "chat");
                presenter.getDataStore().openUserDetailById(presenter.getUserId());
            } else if (TextUtils.equals(item.getKey(), "setting_top")) {
                // chatList was reloaded in showUserMenu just before the sheet opened and is null
                // when no list row exists for this user.
                presenter.toggleTop(chatList);
            } else if (TextUtils.equals(item.getKey(), "user_note_remark")) {
                // The dialog is prefilled with the current remark, or with the nickname when no
                // remark is set. The entered text goes to presenter.setRemark.
                RemarkDialog remarkDialog = new RemarkDialog(getContext(), TextUtils.isEmpty(presenter.getUser().getRemark()) ? presenter.getUser().getNickname() : presenter.getUser().getRemark());
                remarkDialog.setResultListener(new RemarkDialog.ResultListener() {
                    @Override
                    public void onResult(String remark) {
                        presenter.setRemark(remark);
                    }
                });
                remarkDialog.show();
            }


        }

    };
    /**
     * Closes the screen when the sealed-account notice opened by showUserInfo is confirmed.
     */
    private ConfirmCallback confirmListener = new ConfirmCallback() {

        @Override
        public void confirm(Dialog dialog) {
            finish();
        }

    };

    /**
     * When true, the next onPanelHidden opens the gift panel and clears this flag, so the panel
     * opens only once per setting.
     */
    private boolean giftPending = false;


    public ChatWidget(Context context) {
        super(context);
    }

    public ChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }




    @Override
    public void addViewAction() {
        // Needs chatInput, giftView and unreadVipText, which onCreateContent finds, to be set
        // before this runs.
        super.addViewAction();

        chatInput.setVoiceListener(voiceListener);
        chatInput.setCallback(inputCallback);

        giftView.setCallback(giftCallback);

        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
        setViewOnClick(R.id.iv_close_tip, clickListener);
        setViewOnClick(R.id.iv_gift, clickListener);
        setViewOnClick(R.id.iv_call, clickListener);
        setViewOnClick(R.id.tv_follow, clickListener);
        setViewOnClick(R.id.iv_close_follow, clickListener);
        setViewOnClick(R.id.ll_intimacy, clickListener);
        setViewOnClick(R.id.tv_intimacy_num, clickListener);
        setViewOnClick(R.id.view_view, clickListener);
        setViewOnClick(R.id.ll_guidance, clickListener);
        setViewOnClick(R.id.iv_guidance_close, clickListener);
        setViewOnClick(R.id.iv_exchange_wechat, clickListener);
        // Registered by view rather than id. Its id, R.id.tv_unreadvip, is the last branch of
        // clickListener.
        setViewOnClick(unreadVipText, clickListener);
    }

    @Override
    public void showRemark(String remark) {
        // A non-empty remark is also saved on this user's ChatListDM row. An empty one falls back
        // to the nickname without saving.
        if (!TextUtils.isEmpty(remark)) {
            setText(R.id.txt_top_center, remark);
            ChatListDM chatListDM = ChatListDM.findByUserId(presenter.getUser().getId());
            chatListDM.setRemark(remark);
            chatListDM.update();
        } else {
            setText(R.id.txt_top_center, presenter.getUser().getNickname());
        }
    }

    /**
     * A null greeting at position is sent as an empty string. sendText still applies the ChatGuard
     * check.
     */
    @Override
    public void sendQuickReply(int position) {
        sendText(presenter.getGreetingList().get(position) == null ? "" : presenter.getGreetingList().get(position));
    }

    /**
     * Shared by quick replies and topic picks. While ChatGuard reports blocked, the text is
     * dropped with no message to the user.
     */
    public void sendText(String content) {
        if (ChatGuard.isBlocked()) {
            return;
        }
        presenter.sendTextMessage(content);
    }

    private OnViewClickListener clickListener = new OnViewClickListener() {

        @Override
        public void onViewClick(View v) {
            // Saves the draft and posts the exit event before closing, the same steps the back key
            // takes in onKeyDown.
            if (v.getId() == R.id.view_top_left) {
                exitChat();
                finish();
            } else if (v.getId() == R.id.view_top_right) {
                showUserMenu();
            } else if (v.getId() == R.id.iv_close_tip) {
                // The banner is hidden at once; onReportSuccess hides it again when the presenter
                // confirms the report.
                presenter.reportMessage(presenter.getUserId());
                setVisibility(R.id.ll_chat_tip, View.GONE);
            } else if (v.getId() == R.id.iv_gift) {
                showGiftPanel();
            } else if (v.getId() == R.id.iv_call) {
                showCallConfirm();
            } else if (v.getId() == R.id.tv_follow) {
                presenter.toggleFollow();
            } else if (v.getId() == R.id.iv_close_follow) {
                hideFollowTip();
                // The dismissal is reported under the partner id, with guide_follow as both event
                // names and 0 as the count.
                ServiceLocator.activityNavigator().reportEvent(String.valueOf(presenter.getUserId()), "guide_follow", "guide_follow", 0, null);
            } else if (v.getId() == R.id.iv_exchange_wechat) {
                presenter.checkChatUser();
            } else if (v.getId() == R.id.ll_intimacy || v.getId() == R.id.tv_intimacy_num) {
                new IntimacyDialog(getContext(), Integer.toString(presenter.getUser().getId())).show();
            } else if (v.getId() == R.id.view_view) {

            } else if (v.getId() == R.id.ll_guidance) {
                // Tapping the video guidance goes through requestCall, so permissions are asked
                // first. Both tapping and closing the banner report the click.
                requestCall("video", null);
                setVisibility(R.id.ll_guidance, View.GONE);
                presenter.reportVideoTipClick();
            } else if (v.getId() == R.id.iv_guidance_close) {
                setVisibility(R.id.ll_guidance, View.GONE);
                presenter.reportVideoTipClick();
            } else if (v.getId() == R.id.tv_unreadvip) {
                // No recharge data makes the tap a no-op.
                if (presenter.getRecharge() == null) return;
                AppServiceLocator.interactionBase().handleRecharge(presenter.getRecharge());
            }
        }
    };


    /**
     * 点击回调(菜单列表)
     */
    private ChatInput2.Callback inputCallback = new ChatInput2.Callback() {
        // Opening the emoticon panel counts as typing. Any panel opening scrolls to the bottom
        // after 100 ms, once the list has been resized.
        @Override
        public void onPanelShown(View panel) {
            if (panel.getId() == R.id.el_emoticon_panel) {
                presenter.sendTypeSignal("text");
            }
            scrollToBottomDelayed();
        }

        @Override
        public void onExchangeLocationClick() {
            showLocationDialog(getContext(), address);
        }

        @Override
        public void onExchangeWechatClick() {
            showExchangeWechatDialog();
        }

        @Override
        public void onCallAudioClick() {
            requestCall("audio", null);
        }

        @Override
        public void onCallVideoClick() {
            requestCall("video", null);
        }

        @Override
        public void onGiftClick() {
            chatInput.hideSoftInput();
            showGiftPanel();
        }

        @Override
        public void onImageClick() {
            // onActivityResult treats request code 15 as a gallery result, the same number that is
            // passed last here.
            PictureSelectUtil.selectImage(1, false, false,
                    true, 15);
        }

        @Override
        public void onCameraClick() {
            PictureSelectUtil.openCamera();
        }

        @Override
        public void onTopicClick() {
            //话题
            showTopicDialog();
        }

        @Override
        public void onCommonWordsClick() {
            showTopicDialog();
        }

        // Throttles typing signals to one per 5 seconds, counted in whole seconds. Last signal at
        // 100 s: keystrokes at 101 to 104 s send nothing, and one at 105 s sends and moves the
        // mark to 105.
        @Override
        public void onTextChanged(CharSequence s) {
            if (System.currentTimeMillis() / 1000 - lastSendTime >= 5) {
                lastSendTime = System.currentTimeMillis() / 1000;
                presenter.sendTypeSignal("text");
            }
        }

        // Sends a typing signal without the throttle and without moving lastSendTime.
        @Override
        public void onSoftInputShown() {
            presenter.sendTypeSignal("text");
            scrollToBottomDelayed();
        }

        // While blocked, the text is dropped and left in the box. Otherwise it is sent, counted as
        // a reply event, and the box is cleared.
        @Override
        public void onSend(int style, String text) {
            if (ChatGuard.isBlocked()) {
                return;
            }

            presenter.sendTextMessage(text);
            RuntimeData.getInstance().addStatisticalEvent("chat_reply", "回复");
            if (chatInput != null) {
                chatInput.getEtContent().setText("");
            }
        }

        @Override
        public void onPanelHidden() {
            if (giftPending) {
                giftPending = false;
                showGiftPanel();
            }
        }

        @Override
        public void call() {
            showCallConfirm();
        }
    };


    /**
     * 点击回调(列表)
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // position indexes presenter.getGameEntries(), the same list given to setMorePanelItems in
        // onAfterCreate. Types other than guessing_game and dice do nothing.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String type = presenter.getGameEntries().get(position).getType();
            if (TextUtils.equals("guessing_game", type)) {
                sendGuessingGame();
            } else if (TextUtils.equals("dice", type)) {
                sendDiceGame();
            }
        }
    };


    /**
     * 掷骰子
     */
    private void sendDiceGame() {
        // Dropped while blocked, like the other send paths.
        if (ChatGuard.isBlocked()) {
            return;
        }
        presenter.sendTypedMessage(16);
    }

    /**
     * Any denial, forced or not, stores the flag under LOCATION_PERMISSION_CHAT, so later
     * getPermissions calls skip the prompt while it stays stored. A grant re-runs getPermissions,
     * which now finds the permission and fetches the location.
     */
    private void requestLocationPermission(){
        PermissionDialogHelper.getInstance().requestLocationPermission(new PermissionCallback() {
            @Override
            public void onForceDenied(int requestCode) {
                SPManager.getInstance().putString(LOCATION_PERMISSION_CHAT, LOCATION_PERMISSION_CHAT);
            }

            @Override
            public void onPermissionsGranted(int requestCode) {
                getPermissions();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionInfo> deniedPermissions) {
                SPManager.getInstance().putString(LOCATION_PERMISSION_CHAT, LOCATION_PERMISSION_CHAT);
            }
        }, false);
    }

    /**
     * 更新顶部标题
     */
    private void updateTopTitle() {
        // Restores the plain nickname, not the remark. showInterAction uses this to end a
        // typing-status title.
        User currentUser = presenter.getUser();
        if (currentUser != null) {
            setText(R.id.txt_top_center, currentUser.getNickname());
        }
    }

    @Override
    public void onFollowed() {
        // The exit animation plays only while the banner is on screen, so a hidden banner is not
        // animated again.
        if (followLayout != null && followLayout.isShown()) {
            hideFollowTip();
        }
    }

    /**
     * 显示位置弹窗
     * @param activity
     * @param location
     */
    public void showLocationDialog(final Context activity, final String location) {
        // The dialog's content view is filled only when a location string is known; otherwise its
        // default text stays. Sending passes the same string to the presenter unchanged.
        final LocationDialog locationDialog = new LocationDialog(activity);

        final AnsenTextView contentTV = locationDialog.findViewById(R.id.tv_content);
        final AnsenTextView defaultTV = locationDialog.findViewById(R.id.tv_default);

        locationDialog.setListener(new LocationDialog.LocationListener() {
            @Override
            public void onShowLocation() {
                if (!TextUtils.isEmpty(location)) {
                    defaultTV.setVisibility(View.GONE);
                    contentTV.setVisibility(View.VISIBLE);
                    contentTV.setText(location);
                }
            }

            @Override
            public void onSendLocation() {
                presenter.sendLocation(location);
                RuntimeData.getInstance().addStatisticalEvent("swap_location", "聊天");
            }
        });

        locationDialog.show();
    }

    @Override
    public void updateDiamond(int restDiamondCount) {
        // Keeps the cached self user's balance and the gift panel's count in step with the new
        // amount.
        User selfUser = presenter.getCurrentUser();
        if (selfUser != null) {
            selfUser.getDiamond_info().setAmount(restDiamondCount);
        }
        if (giftView != null) {
            giftView.setDiamonds(restDiamondCount);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // chatInput sees every touch on the widget before normal dispatch. The return value comes
        // only from the normal dispatch.
        if (chatInput != null) {
            chatInput.handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取定位权限
     */
    private void getPermissions() {
        // Runs only while no flag is stored under LOCATION_PERMISSION_CHAT. A missing permission
        // shows the tip dialog; a held permission fetches the location. Once the user cancels the
        // tip or denies the permission, the stored flag makes this a no-op.
        if(TextUtils.isEmpty(SPManager.getInstance().getString(LOCATION_PERMISSION_CHAT,""))){
            if(!PermissionDialogHelper.getInstance().hasPermissions(locationPermissions)){
                showLocationTip("请在手机设置中开启定位服务来使用附近功能");
            }else {
                getLocation();
            }
        }
    }

    /*************************************************************************
     * Show Location Tip
     ************************************************************************/
    private void showLocationTip(String content) {
        // A confirm of type open_location starts the system permission request. A cancel stores
        // the flag so the tip is not shown again.
        ConfirmDialog2.ConfirmDialogListener listener = new ConfirmDialog2.ConfirmDialogListener(){
            @Override
            public void onConfirm(String type, String extra) {
                if ("open_location".equals(type)){
                    requestLocationPermission();
                }
            }

            @Override
            public void onCancel(String type) {
                SPManager.getInstance().putString(LOCATION_PERMISSION_CHAT, LOCATION_PERMISSION_CHAT);
            }
        };
        ConfirmDialog2 dialog = new ConfirmDialog2(getContext(), "定位未开启",
                content,
                "开启定位",
                "确定",
                "open_location",
                listener);
        dialog.setConfirmColor(0xfff83193);
        dialog.setCancelColor(0xff000000);
        dialog.show();
    }

    /**
     * 显示话题弹框
     */
    private void showTopicDialog() {
        // The dialog is created once and kept. The listener is set again on every call, so any
        // pick goes to sendText.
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
                sendText(topic);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        // Cancels and other non-OK results return before data is read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 15:
                // Request code 15 matches the number passed to selectImage in onImageClick. All
                // picked images are sent as one list.
                List<LocalMedia> images = PictureSelectUtil.getSelectResult(data);
                if (images != null && images.size() > 0) {
                    presenter.sendMediaList(images);
                }
                break;
            case PictureConfig.REQUEST_CAMERA:
                List<LocalMedia> captures = PictureSelectUtil.getSelectResult(data);
                if (captures != null && captures.size() > 0) {
                    // Only the first capture is sent, with its size written as width X height, for
                    // example "1080X1920".
                    LocalMedia media = captures.get(0);
                    String size = media.getWidth() + "X" + media.getHeight();
                    presenter.sendMediaByPath(media.getPath(), size);
                }
                break;

            case 28:
                // Request code 28 carries text in the extra "str", which is sent as a plain text
                // message when non-empty.
                String orderInfo = data.getStringExtra("str");
                if (!TextUtils.isEmpty(orderInfo)) {
                    presenter.sendTextMessage(orderInfo);
                }
                break;

        }
    }


    /**
     * Each recording state change sends an "audio" typing signal. Starting a recording first stops
     * any audio playing in the list.
     */
    private VoiceListener voiceListener=new VoiceListener() {
        @Override
        public void onRecordStart() {
            presenter.sendTypeSignal("audio");
            chatAdapter.stopAllAudio();
        }

        @Override
        public void onRecordFinish(String audioPath, long duration) {
            MLog.i("chat_voice", "录音完成");
            presenter.sendTypeSignal("audio");
            presenter.sendVoiceMessage(audioPath, duration);
        }

        @Override
        public void onRecordError(String error) {
            MLog.i("chat_voice", "录音出错啦! " + error);
            // The report sent to MobclickAgent holds the current user id and the error text, or a
            // default text when the error is empty.
            StringBuffer sb = new StringBuffer();
            sb.append("uid:").append(presenter.getCurrentUser().getId()).append("\n\r")
                    .append(TextUtils.isEmpty(error)?"录音出错了":error);
            MobclickAgent.reportError(RuntimeData.getInstance().getContext(), sb.toString());
            showToast(R.string.record_error);
            presenter.sendTypeSignal("audio");
        }

        @Override
        public void onRecordCancel() {
            presenter.sendTypeSignal("audio");
        }

        @Override
        public void onWarning(String msg) {
            showToast(msg);
        }

        @Override
        public void onRecordPaused() {

        }

        @Override
        public void onRecordResumed() {

        }

        @Override
        public void onRecordTooShort() {
            MLog.i("chat_voice", "录音时间太短了。。。");
        }

        @Override
        public void onRecordPrepare() {

        }

        @Override
        public boolean needRequestPermission() {
            // Returns true after asking for the microphone permission, and false when it is
            // already held.
            if (!PermissionHelper.getInstance().hasPermission(Manifest.permission.RECORD_AUDIO)) {
                PermissionDialogHelper.getInstance().requestRecordPermission(null, true);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean canRecord() {
            // Recording is refused while AudioManager reports busy.
            return !AudioManager.getInstance().isBusy();
        }

    };

    public boolean isAtBottom() {
        // Direction 1 is downward. A list too short to scroll also counts as at the bottom.
        return !recyclerView.canScrollVertically(1);
    }

    public void sendGuessingGame() {
        if (ChatGuard.isBlocked()) {
            return;
        }
        // Dropped while blocked, like sendDiceGame.
        presenter.sendTypedMessage(15);
    }

    public void showExchangeWechatDialog() {
        ExchangeWechatDialog dialog = new ExchangeWechatDialog(getContext());
        dialog.setListener(new ExchangeWechatDialog.ExchangeListener() {
            @Override
            public void onExchangeConfirm(String wechatID) {
                // The partner is asked for an exchange with the entered ID, and a swap_wechat
                // event is counted.
                presenter.requestWeixinExchange(wechatID);
                RuntimeData.getInstance().addStatisticalEvent("swap_wechat", "聊天");
            }
        });
        dialog.show();
    }

    public void showCallConfirm() {
        // One popup is built up front with a confirm button (client_url "confirm") and a cancel
        // button. Each call-type handler below fills in the content and type only when that call
        // needs fee confirmation.
        final TipPopup popup = new TipPopup();
        ArrayList<Button> buttons = new ArrayList<>();
        Button button = new Button();
        button.setContent("确认");
        button.setStyle("background");
        button.setClient_url("confirm");

        Button button2 = new Button();
        button2.setContent("取消");
        button2.setStyle("close");

        buttons.add(button);
        buttons.add(button2);
        popup.setButtons(buttons);
        popup.setTitle("收费提醒");
        popup.setShow_close(false);
        CallConfirmDialog callConfirmDialog = new CallConfirmDialog(getContext(),presenter.getGroupAbilities());
        callConfirmDialog.setCallListener(new CallConfirmDialog.CallListener() {
            @Override
            public void onVideoCall() {
                if(presenter.getUser() == null) return;
                // Fee confirmation applies when the partner requires it and the price is non-zero.
                // Confirming in the popup then calls requestCall with videoState "1"; otherwise
                // the call is requested at once with a null state.
                if (presenter.getUser().getVideo_confirm() &&
                        presenter.getUser().getVideo_price() != 0) {
                    popup.setContent("对方设置收费" + presenter.getUser().getVideo_price_text());
                    popup.setType("video");
                    showTipPopup(popup);
                } else {
                    requestCall("video", null);
                    RuntimeData.getInstance().addStatisticalEvent("dial_voice", "拨打");
                }
            }

            @Override
            public void onTipClick() {
                // No abilities data means no tip dialog.
                if(presenter.getAbilities() == null) return;
                TipDialog tipDialog = new TipDialog(getContext(), presenter.getAbilities().getTip_popup());
                tipDialog.show();
            }

            @Override
            public void onAudioCall() {
                if(presenter.getUser() == null) return;
                if (presenter.getUser().getAudio_confirm() &&
                        presenter.getUser().getAudio_price() != 0) {
                    popup.setContent("对方设置收费" + presenter.getUser().getAudio_price_text());
                    popup.setType("audio");
                    showTipPopup(popup);
                } else {
                    requestCall("audio", null);
                    RuntimeData.getInstance().addStatisticalEvent("dial_voice", "拨打");
                }

            }

        });
        // The dialog shows the fee hint or the free hint depending on isAuthVersion.
        if(!presenter.isAuthVersion()){
            callConfirmDialog.showNormalVersion();
        }else{
            callConfirmDialog.showAuthVersion();
        }
        callConfirmDialog.show();
    }

    /**
     * A non-null result stores the address, pushes it to the adapter and updates the shared
     * location. A null result keeps the previous address.
     */
    public void getLocation() {
        RequestDataCallback<Location> callback = new RequestDataCallback<Location>() {
            @Override
            public void dataCallback(Location location) {
                if (location != null) {
                    // 更新定位
                    address = location.getAddrStr();
                    chatAdapter.updateAddress(address);
                    RuntimeData.getInstance().updateLocation(location);
                }
            }
        };
        ServiceLocator.activityNavigator().getLocation(callback);
    }


    @Override
    public BasePresenter getPresenter() {
        // Creates the ChatPresenter on the first call and returns the same instance after that.
        if (presenter == null) {
            presenter = new ChatPresenter(this);
        }
        return presenter;
    }

    /**
     * Shows the follow banner at most once, and only when guide is true and the partner is not
     * followed. Follow state is checked again inside the posted runnable, because it can change
     * before the runnable runs.
     */
    public void showGuideFollow(boolean guide) {
        if(presenter.getUser() == null) return;
        if (!presenter.getUser().isFollowing() && guide && !guideFollowShown) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!presenter.getUser().isFollowing()) {
                        guideFollowShown = true;
                        followLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, 0);
        }
    }

    /**
     * Fills the cupid bar. Its max is the whole span in seconds times 1000, and its progress is
     * milliseconds since the message was created. Example: created at 1,000,000, expiring at
     * 1,060,000, now 1,020,000 gives max 60000, progress 20000 and label "40s".
     */
    public void showCupidProgress(ChatMsgDM message) {
        Content content = message.getText();
        setText(R.id.tv_cupid_content, content.getProgress_bar_content());
        final long expiredAt = content.getDouble_profit_expired_at();
        long currentTime = System.currentTimeMillis();
        // Already expired: the bar is hidden and no timer starts.
        if (expiredAt < currentTime) {
            setVisibility(R.id.ll_cupid, View.GONE);
            return;
        }

        final long createdAt = message.getCreated_at();
        int duration = (int) (expiredAt - createdAt) / 1000;
        cupidProgressBar.setMax(duration * 1000);
        int currentProgress = (int) (currentTime - createdAt);
        cupidProgressBar.setProgress(currentProgress);
        long expired = expiredAt - currentTime;
        setText(R.id.tv_progress, expired / 1000 + "s");
        // Ticks every 100 ms so the seconds label and bar move smoothly. The label truncates, so
        // 42500 ms remaining shows "42s". A countdown still running from an earlier message ends
        // first.
        if (cupidTimer != null) {
            cupidTimer.cancel();
        }
        cupidTimer = new CountDownTimer(expired, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(R.id.tv_progress, millisUntilFinished / 1000 + "s");
                // Elapsed time since creation. With a 60000 ms span and 15000 ms left, the bar is
                // set to 45000.
                long progress = expiredAt - createdAt - millisUntilFinished;
                cupidProgressBar.setProgress((int) progress);
            }

            @Override
            public void onFinish() {
                // Nulling the field lets onMessageSent and onDestroy tell that no countdown is
                // running.
                setVisibility(R.id.ll_cupid, View.GONE);
                cupidTimer = null;
            }
        };
        cupidTimer.start();
    }

    /**
     * Scrolls in two passes. The first puts the last item at the top of the list. If that item's
     * view is then laid out, the second shifts it so its bottom meets the list's bottom: a list
     * 1600 px high and an item 200 px high give offset 1400. If the view is not attached yet, the
     * first scroll stands.
     */
    public void scrollToBottom() {
        int last = presenter.listMessages().size() - 1;
        scrollLayoutManager.scrollToPositionWithOffset(last, 0);
        View view = scrollLayoutManager.findViewByPosition(last);
        if (view == null) {
            return;
        }
        scrollLayoutManager.scrollToPositionWithOffset(last, recyclerView.getMeasuredHeight() - view.getMeasuredHeight());
    }

    public void scrollToBottomDelayed() {
        // The 100 ms wait lets a pending resize finish, so scrollToBottom measures the new
        // heights.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        }, 100);
    }

    public void onChatStart() {

    }

    public void onChatStop() {

    }

    public void onChatHidden() {

    }

    @Override
    public void showAbilities(AbilitiesP abilitiesP) {
         // A null response or list leaves everything unchanged. Otherwise the presenter's group
         // abilities are rebuilt from only the dialog/audio and dialog/video entries, and the call
         // confirm dialog, which reads that list, is opened. Launches from "main" also open the
         // WeChat exchange for userForm's chatId.
         if(abilitiesP != null && abilitiesP.getAbilities() != null){
             presenter.getGroupAbilities().clear();
             for (int i = 0; i < abilitiesP.getAbilities().size(); i++) {
                 if (TextUtils.equals(abilitiesP.getAbilities().get(i).getType(),"dialog/audio")) {
                     presenter.getGroupAbilities().add(abilitiesP.getAbilities().get(i));
                 } else if(TextUtils.equals(abilitiesP.getAbilities().get(i).getType(),"dialog/video")){
                     presenter.getGroupAbilities().add(abilitiesP.getAbilities().get(i));
                 }
             }
             showCallConfirm();
             if (userForm != null && TextUtils.equals(userForm.getFrom(), "main")) {
                 showWechatExchangeWithId(userForm.getChatId(),getContext());
             }
         }

    }


    @Override
    public void onMessageClick(View itemView, int position) {
        // Audio taps are ignored while AudioManager is busy. Image taps open the preview,
        // call-record taps start the same call type again, and other types do nothing.
        ChatMsgDM message = presenter.getMessage(position);
        if (message.isAudio()) {
            if (AudioManager.getInstance().isBusy()) {
                return;
            }
            playAudioMessage(position, itemView);
        } else if (message.isImage()) {
            previewImage(position);
        } else if (message.isDialogVideo()) {
            startDialogCall("video");
        } else if (message.isDialogAudio()) {
            startDialogCall("audio");
        }
    }

    @Override
    public void onAvatarClick(int position) {
        RuntimeData.getInstance().addStatisticalEvent("open", "chat");
        // Opens the profile of whoever sent the tapped message, which may be the current user.
        presenter.getDataStore().openUserDetailById(presenter.getMessage(position).getSender_id());
        RuntimeData.getInstance().addStatisticalEvent("userdetails", "聊天");
    }

    //刷新聊天记录列表
    @Override
    public void notifyListChanged(boolean hasNew) {
        // Rebuilds the adapter's items before a full refresh. The list then follows to the bottom
        // only when isAtBottom reports true.
        if (chatAdapter != null) {
            chatAdapter.refreshItems();
            chatAdapter.notifyDataSetChanged();
        }
        if (isAtBottom()) {
            scrollToBottom();
        }
    }

    @Override
    public void notifyItemChanged(int index) {
        chatAdapter.notifyItemChanged(index);
    }

    public void clearInput() {
        chatInput.setContent("");
    }

    @Override
    public void showInterAction(final InterAction interAction) {
        // Only input-status events touch the title. A pending restore is cancelled first, so only
        // the latest event's timer counts. Status 1 shows the event's content and restores the
        // nickname after duration seconds (5 gives 5000 ms); any other status restores it at once.
        if(interAction.isInputtStatus()){
            handler.removeCallbacksAndMessages(null);
            if (interAction.getStatus() == 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateTopTitle();
                    }
                }, interAction.getDuration() * 1000);
                setText(R.id.txt_top_center, interAction.getContent());
            } else {
                updateTopTitle();
            }
        }

        // The follow-guide check runs for every event, input-status or not.
        showGuideFollow(interAction.isGuide_follow());
    }

    public void showTipPopup(final TipPopup popup) {
        tipPopupDialog = new TipPopupDialog(getContext(), popup);
        tipPopupDialog.setCallback(new PopupCallback() {
            @Override
            public void onCancel(Object object) {
            }

            @Override
            public boolean onConfirm(Object object) {
                // The action is the client_url of the tapped button, so only the "confirm" button
                // starts a call: type "audio" picks audio and any other type picks video, both
                // with videoState "1".
                String action = (String) object;
                if (TextUtils.equals(action, "confirm")) {
                    if (TextUtils.equals(popup.getType(), "audio")) {
                        requestCall("audio", "1");
                    } else {
                        requestCall("video", "1");
                    }
                }
                return true;
            }
        });
        tipPopupDialog.show();
    }

    /**
     * Continues an audio chain after a clip ends. It searches forward from playingPosition for the
     * next message that is audio, has status 2 and was received rather than sent, and plays the
     * first match with its view if attached (null otherwise). Example: playing 3 of 8 messages, 4
     * is own audio, 5 is received with status 2, so 5 plays. No match, or a position already last,
     * ends the chain at -1.
     */
    private void playNextAudio() {
        if (playingPosition == -1) {
            return;
        }
        if (playingPosition >= presenter.listMessages().size() - 1) {
            playingPosition = -1;
            return;
        }
        boolean hasAudio = false;
        for (int i = playingPosition + 1; i < presenter.listMessages().size(); i++) {
            if (!presenter.getMessage(i).isAudio() ||
                    presenter.getMessage(i).getStatus() != 2 ||
                    presenter.getMessage(i).isSelfSend()) {
                continue;
            }
            hasAudio = true;
            MLog.i("chat_audio", "position:" + i + "layoutManager.findViewByPosition(position):"+scrollLayoutManager.findViewByPosition(i));
            playAudioMessage(i, scrollLayoutManager.findViewByPosition(i));
            break;
        }
        if (!hasAudio) {
            playingPosition = -1;
        }
    }

    @Override
    public void onNewMessage() {
        // Empty or null lists return early, so the get below always has an element.
        if (presenter.listMessages() == null || presenter.listMessages().isEmpty()) return;
        ChatMsgDM message = presenter.listMessages().get(presenter.listMessages().size() - 1);
        // Reads intimacy from the receiver of the newest message. Below 1 hides the badge; 3 shows
        // "3°C".
        setVisibility(R.id.tv_intimacy_num, message.getReceiver().getIntimacy() < 1 ? View.GONE : View.VISIBLE);
        setText(R.id.tv_intimacy_num, message.getReceiver().getIntimacy() + "°C");

        // When the receiver allows the video tip, it shows only for a male current user and only
        // above 14, so 14 hides it and 15 shows it.
        if (message.getReceiver().isShow_video_tip()) {
            if (presenter.getCurrentUser().isMan()) {
                setVisibility(R.id.ll_guidance, message.getReceiver().getIntimacy() <= 14 ? View.GONE : View.VISIBLE);
            } else {
                setVisibility(R.id.ll_guidance, View.GONE);
            }
        }
    }

    @Override
    public void showUserInfo(User user) {
        // A finished or unusable activity skips all view updates.
        if(!Util.isActivityUseable(getActivity())){
            return;
        }

        ImageView backgroundView = findViewById(R.id.iv_thumb);
        // The chat background changes only when the partner has a background URL; otherwise the
        // current one stays.
        if (!TextUtils.isEmpty(user.getChat_background_url())) {
            displayImageWithCacheable(user.getChat_background_url(), backgroundView, -1);
        }

        displayImageWithCacheable(user.getAvatar_url(), leftAvatar, -1);

        displayImageWithCacheable(presenter.getCurrentUser().getAvatar_url(), rightAvatar, -1);

        setVisibility(R.id.tv_intimacy_num, user.getIntimacy() < 1 ? View.GONE : View.VISIBLE);
        setText(R.id.tv_intimacy_num, user.getIntimacy() + "°C");

        if (presenter.getCurrentUser().isMan()) {
            setVisibility(R.id.ll_guidance, user.isShow_video_tip());
        } else {
            setVisibility(R.id.ll_guidance, View.GONE);
        }
        setText(R.id.tv_p2p_chat_tip, user.getChat_notice());
        // The title prefers the remark and falls back to the nickname. Its selected state follows
        // real-person authentication.
        setText(R.id.txt_top_center, TextUtils.isEmpty(user.getRemark()) ? user.getNickname() : user.getRemark());
        setSelected(R.id.txt_top_center, user.isRealAuthPerson());
        presenter.insertDynamicCard(user.getNewest_feed());
        // The follow guide reads the presenter's user, not the user argument.
        showGuideFollow(presenter.getUser().isGuide_follow());
        // The chat tip banner shows whenever the presenter has a chat notice.
        if (!this.presenter.hasNoChatNotice()) {
            setVisibility(R.id.ll_chat_tip, View.VISIBLE);
        } else {
            setVisibility(R.id.ll_chat_tip, View.GONE);
        }

        if (bottomAdapter != null) bottomAdapter.notifyDataSetChanged();
        setVisibility(R.id.tv_online, user.getOnline_status() == 0 ? View.GONE : View.VISIBLE);

        // A sealed account gets a notice whose confirm closes the screen through confirmListener.
        if (user.isSealAccount()) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), null, getString(R.string.user_seal_account));
            confirmDialog.setConfirmText(getString(R.string.got_it));
            confirmDialog.setCallback(confirmListener);
            confirmDialog.show();
        }
    }

    public void hideTipContent() {
        setVisibility(R.id.ll_tip_content, View.GONE);
    }

    @Override
    public void onMessageSent(Chat chat) {
        // A current user whose sex is 1 loses the bottom quick-reply row after sending.
        if (presenter.getCurrentUser().getSex() == 1) {
            setVisibility(R.id.rv_bottom, View.GONE);
        }

        // After sending, the badge reads intimacy from the sender of the sent chat.
        setVisibility(R.id.tv_intimacy_num, chat.getSender().getIntimacy() < 1 ? View.GONE : View.VISIBLE);
        setText(R.id.tv_intimacy_num, chat.getSender().getIntimacy() + "°C");

        // Sending a message ends any cupid countdown and hides its bar.
        if (cupidTimer != null) {
            cupidTimer.cancel();
            cupidTimer = null;
            setVisibility(R.id.ll_cupid, View.GONE);
        }
    }

    public void showChatNotice() {
        // Opens the notice dialog only when the presenter has a chat notice.
        if (!presenter.hasNoChatNotice()) {
            ChatNoticeDialog chatNoticeDialog = new ChatNoticeDialog(getContext(),presenter.getUser().getChat_notice());
            chatNoticeDialog.show();
        }
    }

    @Override
    public void showCupidMessage(final ChatMsgDM message) {
        // With no message given, searches back from the newest message for a cupid message and
        // stops at the first own message. So a cupid message older than the user's last sent
        // message is never picked: [cupid, own, received] finds none, [own, cupid, received] finds
        // the cupid.
        List<ChatMsgDM> messages = presenter.listMessages();
        ChatMsgDM msg = message;
        if (msg == null) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).isSelfSend()) {
                    break;
                }
                if (messages.get(i).isCupid()) {
                    msg = messages.get(i);
                    break;
                }
            }
        }
        // A missing partner skips both the bar and the reply-phrase check.
        if (presenter.getUser() == null) return;
        if (msg != null) {
            if (presenter.getUser().isShow_progress_bar()) {
                setVisibility(R.id.ll_cupid, View.VISIBLE);
                showCupidProgress(msg);
            } else {
                setVisibility(R.id.ll_cupid, View.GONE);
            }


            // 每次聊天提醒如果5条都没通过审核则提醒一次
            if (needCheckRespond
                    && presenter.getUser().getRespond_message() != null
                    && presenter.getCurrentUser().getSex() == 0) {
                // The check runs only for a current user whose sex is 0. Exactly five entries with
                // status 1 give a toast and return without opening the dialog or clearing
                // needCheckRespond, so the toast can come again on the next cupid message.
                List<Respond> responds = presenter.getUser().getRespond_message();

                int reviewCount = 0;
                for (int i = 0; i < responds.size(); i++) {
                    if (responds.get(i).getStatus() == 1) {
                        reviewCount++;
                    }
                }
                if (reviewCount == 5) {
                    // 发了五条都是审核中
                    showToast("您上传的常用回复语正在审核中，通过后可正常使用");
                    return;
                }

                showRespondDialog();
                needCheckRespond = false;
            }
        } else {
            setVisibility(R.id.ll_cupid, View.GONE);
        }
    }


    private void showRespondDialog() {
        // Opens only when no dialog exists or the previous one is closed. The partner's respond
        // list is copied onto the current user before the dialog is built from the partner.
        if (respondDialog == null || !respondDialog.isShowing()) {

            if (presenter.getUser().getRespond_message() == null) return;
            presenter.getCurrentUser().setRespond_message(presenter.getUser().getRespond_message());
            respondDialog = new RespondDialog(getContext(), presenter.getUser());
            respondDialog.setListener(new RespondDialog.SubmitListener() {
                @Override
                public void onSubmit(ArrayList<Respond> responds) {
                    // Each chosen reply is queued by type: audio with its duration turned from
                    // seconds into milliseconds (3 gives 3000), image by remote URL and size, and
                    // anything else as text, each with a true flag. sendPendingMessages then sends
                    // the queue.
                    for (int i = 0; i < responds.size(); i++) {
                        Respond respond = responds.get(i);
                        if (TextUtils.equals(respond.getType(), "audio")) {
                            presenter.sendAudio(respond.getDetail().getContent(), respond.getDetail().getAudio_duration() * 1000, true);
                        } else if (TextUtils.equals(respond.getType(), "image")) {
                            presenter.sendRemoteMedia(respond.getDetail().getContent(), respond.getDetail().getSize(), -1);
                        } else {
                            presenter.sendTextMessage(respond.getDetail().getContent(), true);
                        }
                    }
                    presenter.sendPendingMessages();
                }

                @Override
                public void onDismiss() {
                    needCheckRespond = true;
                }
            });
            respondDialog.show();
        }
    }


    /**
     * Answers the exchange request from userId with the entered ID through agreeWeixinRequest.
     */
    public void showWechatExchangeWithId(final String userId,Context context) {
        ExchangeWechatDialog dialog = new ExchangeWechatDialog(context);
        dialog.setListener(new ExchangeWechatDialog.ExchangeListener() {
            @Override
            public void onExchangeConfirm(String wechatID) {
                presenter.agreeWeixinRequest(userId, wechatID);
            }
        });
        dialog.show();
    }

    private void previewImage(int position) {
        // Builds the preview from all image messages in order and opens it at the one whose id
        // matches the tapped message. When no id matches, the preview opens at the first image.
        List<ChatMsgDM> messages = presenter.getImageMessages();
        List<LocalMedia> medias = new ArrayList<>();
        int clickPosition = 0;
        for (int i = 0; i < messages.size(); i++) {
            if (TextUtils.equals(presenter.getMessage(position).getId(), messages.get(i).getId())) {
                clickPosition = i;
            }
            LocalMedia localMedia = new LocalMedia();
            localMedia.setMimeType("image/jpeg");
            localMedia.setPath(messages.get(i).getImage().getBig_url());
            medias.add(localMedia);
        }
        PictureSelectUtil.preview(clickPosition, medias);
    }

    private void playAudioMessage(final int position, final View view) {
        // The player is kept on chatAdapter.player and created once, with playerListener, whose
        // onComplete drives playNextAudio.
        if (chatAdapter.player == null) {
            chatAdapter.player = new AudioPlayer(playerListener);
        }
        // Set before playing, so the listener and refreshItem know which position is playing.
        playingPosition = position;
        // A null view passes null for both image arguments to play.
        ImageView soundView = view == null ? null : view.findViewById(R.id.iv_audio_sound);
        chatAdapter.player.play(getContext(), presenter.getMessage(position).getAudio().getAudio_url(), soundView, soundView, "chat_audio_left.svga");
    }

    /**
     * The user menu (top right): calls, report, block, follow, profile, pin, remark.
     */
    private void showUserMenu() {
        if (presenter.getUser() == null) {
            return;
        }
        // Reloaded on every open, so the pin label and a later toggleTop use the current row. A
        // row with status 1 shows the unpin label.
        chatList = ChatListDM.findByUserId(presenter.getUserId());
        List<ActionSheetItem> items = new ArrayList<>();
        items.add(new ActionSheetItem(getString(R.string.chat_menu_video), "video", 0));
        items.add(new ActionSheetItem(getString(R.string.chat_menu_audio), "audio", 0));
        items.add(new ActionSheetItem(getString(R.string.chat_menu_profile), "look_person_info", 0));
        // The follow and block labels flip with the partner's current state, but their keys stay
        // the same and the presenter toggles.
        items.add(new ActionSheetItem(getString(presenter.getUser().isFollowing() ? R.string.chat_menu_unfollow : R.string.chat_menu_follow), "change_follow", 0));
        items.add(new ActionSheetItem(getString(chatList != null && chatList.getStatus() == 1 ? R.string.chat_menu_untop : R.string.chat_menu_top), "setting_top", 0));
        items.add(new ActionSheetItem(getString(R.string.chat_menu_remark), "user_note_remark", 0));
        items.add(new ActionSheetItem(getString(presenter.getUser().isBlacking() ? R.string.chat_menu_unblock : R.string.chat_menu_block), "change_black", 0));
        items.add(new ActionSheetItem(getString(R.string.chat_menu_report), "report", 0));
        ActionSheetDialog menu = new ActionSheetDialog(getContext(), items);
        menu.setItemClickListener(userMenuListener);
        menu.show();
    }

    /**
     * The menu of a long-pressed message: one's own message can be recalled.
     */
    @Override
    public void showMessageMenu(View view, int position) {
        final ChatMsgDM message = presenter.getMessage(position);
        if (!message.isSelfSend()) {
            return;
        }
        List<ActionSheetItem> items = new ArrayList<>();
        items.add(new ActionSheetItem(getString(R.string.chat_menu_recall), "recall", 0));
        ActionSheetDialog menu = new ActionSheetDialog(getContext(), items);
        menu.setItemClickListener(new ActionSheetDialog.ItemClickListener() {
            @Override
            public void onItemClick(int position, ActionSheetItem item) {
                // The item key is passed through unchanged; the presenter decides what the action
                // does.
                presenter.onMessageAction(item.getKey(), message);
            }
        });
        menu.show();
    }

    private void startDialogCall(String type) {
        // Call-record taps skip the permission request in requestCall, and are dropped while audio
        // is busy or ChatGuard blocks.
        if (AudioManager.getInstance().isBusy()) {
           return;
        }

        if (ChatGuard.isBlocked()) {
            return;
        }

        presenter.startVideoCall(type, null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A parameter that fails to cast is treated as no form.
        try {
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            userForm = null;
        }

        // Only a different partner triggers a switch. The same id keeps the current list, gift
        // target and scroll position.
        if (userForm != null && userForm.userid != presenter.getUserId()) {
            presenter.switchChatUser(userForm.userid);
            giftView.updateSelectedUser(userForm.userid,-1,null);
            // A full reload: the old chat's list is no offset into the new one.
            presenter.listMessages().clear();
            presenter.reloadMessages();
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        try {
            // A missing or uncastable parameter closes the screen before any presenter call.
            userForm = (UserForm) getParam();
        } catch (Exception e) {
            userForm = null;
        }
        if (userForm == null) {
            finish();
            return;
        }
        // The presenter is bound to the partner and starts loading before the adapter exists;
        // chatAdapter is set a few lines later.
        presenter.switchChatUser(userForm.userid);
        presenter.reloadMessages();

        // May show the location tip or permission prompt as the screen opens.
        getPermissions();

        giftView.initView(mActivity,presenter.getUserId(),null,false);
        chatAdapter = new ChatAdapter(getContext(), presenter);
        recyclerView.setAdapter(chatAdapter);
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);

        chatInput.startVoice(getActivity(), FileUtil.getCachePath());
        // Restores the draft saved for this partner and current user, the one exitChat stores.
        chatInput.restoreContent(userForm.userid, presenter.getCurrentUser().getId());

        chatInput.setMorePanelItems(presenter.getGameEntries(), itemClickListener);
        chatInput.setCommonWordsVisible(true);
        setText(R.id.tv_unread_count, "" + ChatListDM.totalUnReadCount);
        // Shows the unread count across all chats; 0 or below hides it.
        setVisibility(R.id.tv_unread_count, ChatListDM.totalUnReadCount <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.chat_widget);

        WsTipView wsTipView = findViewById(R.id.view_ws_tip);
        chatInput = findViewById(R.id.chat_input);
        followLayout = findViewById(R.id.arl_follow);
        giftComboView = findViewById(R.id.gift_combo_view);

        ImageView callIV = findViewById(R.id.iv_call);
        recyclerView = findViewById(R.id.recyclerview);
        // scrollLayoutManager is also used by scrollToBottom, playNextAudio and the refresh
        // callbacks to find item views.
        scrollLayoutManager = new ScrollLayoutManager(getContext());
        recyclerView.setLayoutManager(scrollLayoutManager);
        giftView = findViewById(R.id.giftview);
        // smartRefreshLayout is an inherited field; requestDataFinish ends its refresh.
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableLoadMore(false);

        p2pChatTip = findViewById(R.id.tv_p2p_chat_tip);
        p2pChatTip.setSelected(true);
        ImageView exchangeWechatIV = findViewById(R.id.iv_exchange_wechat);
        ImageView giftIV = findViewById(R.id.iv_gift);
        RelativeLayout chatTipContentLayout = findViewById(R.id.ll_tip_content);
        TextView chatTipTV = findViewById(R.id.tv_tip_content);
        leftAvatar = findViewById(R.id.iv_avatar_left);
        ImageView intimacyHeartIV = findViewById(R.id.iv_intimacy_heart);
        SVGAImageView intimacySVGA = findViewById(R.id.svga_intimacy_heart);
        AnsenTextView intimacyTV = findViewById(R.id.tv_intimacy);
        rightAvatar = findViewById(R.id.iv_avatar_right);
        cupidProgressBar = findViewById(R.id.pro_cupid);
        TextView progressTV = findViewById(R.id.tv_progress);
        TextView cupidContentTV = findViewById(R.id.tv_cupid_content);
        unreadVipText = findViewById(R.id.tv_unreadvip);
        AnsenLinearLayout guidanceLayout = findViewById(R.id.ll_guidance);
        ImageView closeGuidIV = findViewById(R.id.iv_guidance_close);

        bottomRecyclerView = findViewById(R.id.rv_bottom);
        // The bottom row is optional in the layout, so bottomAdapter stays null when it is absent,
        // and showUserInfo checks for that.
        if(bottomRecyclerView != null) {
            bottomRecyclerView.setLayoutManager(new WLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                    false));
            bottomAdapter = new BottomAdapter(presenter);
            bottomRecyclerView.setAdapter(bottomAdapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick updates views after destroy.
        if (cupidTimer != null) {
            cupidTimer.cancel();
            cupidTimer = null;
        }
        ChatManager.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves the draft and posts the exit event, then still passes to super for the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitChat();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh loads older messages; requestDataFinish stops the spinner.
        presenter.loadOlderMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The gift action is cleared before the panel opens, so it fires on one resume only.
        if (userForm != null && TextUtils.equals(userForm.action, "gift")) {
            userForm.action = "";
            showGiftPanel();
        }
        // Read state is reported on every resume; loadUserInfo gets true only on the first one.
        presenter.reportLastRead();
        presenter.loadUserInfo(firstResume);
        firstResume = false;
    }



    @Override
    public void onReportSuccess() {
        setVisibility(R.id.ll_chat_tip, View.GONE);
    }

    public void exitChat() {
        // The draft is saved under the partner and user ids, for restoreContent in onAfterCreate.
        chatInput.saveContent();
        // Posts the integer event 24 on the default EventBus.
        EventBus.getDefault().post(24);
    }

    @Override
    public void showVoiceCall(String type) {
        // Builds the same fee popup as showCallConfirm, but the call type comes from the argument.
        // Any type other than "audio" is handled as video, and a null partner returns after the
        // popup is built.
        final TipPopup popup = new TipPopup();
        ArrayList<Button> buttons = new ArrayList<>();
        Button button = new Button();
        button.setContent("确认");
        button.setStyle("background");
        button.setClient_url("confirm");

        Button button2 = new Button();
        button2.setContent("取消");
        button2.setStyle("close");

        buttons.add(button);
        buttons.add(button2);
        popup.setButtons(buttons);
        popup.setTitle("收费提醒");
        popup.setShow_close(false);

        if (TextUtils.equals(type, "audio")) {
            if(presenter.getUser() == null) return;
            if (presenter.getUser().getAudio_confirm() &&
                    presenter.getUser().getAudio_price() != 0) {
                popup.setContent("对方设置收费" + presenter.getUser().getAudio_price_text());
                popup.setType("audio");
                showTipPopup(popup);
            } else {
                requestCall("audio", null);
                RuntimeData.getInstance().addStatisticalEvent("dial_voice", "拨打");
            }
        } else {
            if(presenter.getUser() == null) return;
            if (presenter.getUser().getVideo_confirm() &&
                    presenter.getUser().getVideo_price() != 0) {
                popup.setContent("对方设置收费" + presenter.getUser().getVideo_price_text());
                popup.setType("video");
                showTipPopup(popup);
            } else {
                requestCall("video", null);
                RuntimeData.getInstance().addStatisticalEvent("dial_voice", "拨打");
            }
        }
    }

    public void onGiftRequested() {
        // Hides the keyboard before the gift panel slides in, the same steps as onGiftClick.
        chatInput.hideSoftInput();
        showGiftPanel();
    }

    public void showGiftPanel() {
        if (giftView != null) {
            // Gifts are loaded again on every opening.
            giftView.loadGifts();
            giftView.showWithAnimation();
        }
    }




    /**
     * The call starts only after call permissions are granted; forced and normal denials leave it
     * unstarted.
     */
    private void requestCall(final String callType, final String videoState) {
        PermissionDialogHelper.getInstance().requestCallPermission(new PermissionCallback() {
            @Override
            public void onForceDenied(int requestCode) {

            }

            @Override
            public void onPermissionsGranted(int requestCode) {
                presenter.startVideoCall(callType, videoState);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionInfo> deniedPermissions) {

            }
        });
    }


    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // The refresh layout may not be found yet, so it is null-checked.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void refreshFailedItem(int position) {
        // Hides the item's loading indicator, then moves on to the next audio clip so a chain does
        // not stall on a clip that failed.
        showToast("加载失败，请重试！");
        View itemView = scrollLayoutManager.findViewByPosition(position);
        if (itemView != null && itemView.findViewById(R.id.progress_status) != null) {
            itemView.findViewById(R.id.progress_status).setVisibility(View.GONE);
        }
        this.playNextAudio();
    }

    @Override
    public void refreshItem(int position) {
        View itemView = scrollLayoutManager.findViewByPosition(position);
        if (itemView != null && itemView.findViewById(R.id.progress_status) != null) {
            itemView.findViewById(R.id.progress_status).setVisibility(View.GONE);
        }
        // When the refreshed item is the one playing, playback is started again with the now-bound
        // view.
        if (playingPosition == position) {
            playAudioMessage(position,itemView);
        }
    }

    @Override
    public void refreshList(boolean refreshed, boolean hasNewMessage) {
        if (chatAdapter != null) {
            chatAdapter.refreshItems();
            chatAdapter.notifyDataSetChanged();
        }
        // Unlike notifyListChanged, the scroll depends only on hasNewMessage, not on the current
        // position.
        if (hasNewMessage) {
            scrollToBottom();
        }
    }

    @Override
    public void notifyItemRangeInserted(int start, int count) {
        chatAdapter.notifyRangeInserted(start, count);
    }

    public void hideFollowTip() {
        // clearAnimation cancels any running animation, so the exit starts fresh; the banner
        // becomes GONE only when the animation ends.
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_dialog_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                followLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        followLayout.clearAnimation();
        followLayout.startAnimation(animation);
    }

    private AudioPlayer.PlayerListener playerListener = new AudioPlayer.PlayerListener() {
        @Override
        public void onPlay() {
            // In-call mode is set while a clip plays and reset on completion or error.
            SoundManager.getInstance().setAudioMode(android.media.AudioManager.MODE_IN_CALL);
            MLog.i("chat_player", "开启播放动画");
        }

        @Override
        public void onProgress(int decibel) {
        }

        @Override
        public void onComplete() {
            SoundManager.getInstance().resetAudioMode();
            // Completion continues the chain through playNextAudio; an error below ends it by
            // setting playingPosition to -1.
            playNextAudio();
            MLog.i("chat_player", "结束播放动画");
        }

        @Override
        public void onError(String error) {
            SoundManager.getInstance().resetAudioMode();
            playingPosition = -1;
            showToast("---" + error);
        }

        @Override
        public void onPause() {

        }
    };

    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only height changes, for example 1600 to 900 px, trigger the delayed scroll;
            // width-only changes do not.
            if (bottom - top != oldBottom - oldTop) {
                scrollToBottomDelayed();
            }
        }
    };


    private GiftView.GiftCallback giftCallback = new GiftView.GiftCallback() {
        @Override
        public void onGiftSent(final Gift gift) {
            // The panel closes as soon as a gift is sent, and the combo view starts for the
            // current partner.
            giftView.setVisibility(View.GONE);
            giftComboView.startCombo(gift, null, null, presenter.getUserId());
        }

        @Override
        public void onRecharge(Recharge recharge) {
            AppServiceLocator.interactionBase().handleRecharge(recharge);
        }

        @Override
        public void onHide() {
        }

    };


}
