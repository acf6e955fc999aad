/*
 * Routes the app's navigation requests and pop-ups, overriding the hooks of InteractionHandler.
 * Most methods open a screen through inherited helpers, passing an optional argument as text or as
 * a parameter object, and some also pass a request code. The rest gate on the current activity
 * taken from RuntimeData, show dialogs, or check CallManager state first. Three fields hold the
 * last chat banner, web recharge dialog and tip dialog, and the banner and web recharge dialog are
 * checked so a second copy is not shown over the first. initialize must run before the router is
 * used: it sets up the base handler, crash reporting and LoginManager, in that order.
 */
package app.route;

import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import event.AlbumPreviewEvent;
import app.call.CallManager;
import download.DownloadCallback;
import app.executor.ExecutorManager;
import app.interaction.InteractionHandler;
import app.login.LoginManager;
import permission.PermissionCallback;
import permission.PermissionDialogHelper;
import permission.PermissionInfo;
import app.poster.LinkDialog;
import app.poster.PosterDialog;
import app.service.AppServiceLocator;
import app.service.GroupChatApi;
import app.tip.TipPopupBigDialog;
import popup.TipPopupDialog;

import com.app.activity.BaseActivity;
import com.app.dialog.ChatSpeedDatingDialog;
import com.app.model.AppConfig;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.VideoForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ReplyMessage;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.model.protocol.bean.UserTa;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.tencent.bugly.crashreport.CrashReport;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.AboutMeActivity;
import com.bravatro.assemble.activity.AddCommWordActivity;
import com.bravatro.assemble.activity.AlbumActivity;
import com.bravatro.assemble.activity.AliRealNameAuthenticationActivity;
import com.bravatro.assemble.activity.AudioChatActivity;
import com.bravatro.assemble.activity.AudioTagActivity;
import com.bravatro.assemble.activity.AuthInfoActivity;
import com.bravatro.assemble.activity.BindingPhoneNumberActivity;
import com.bravatro.assemble.activity.BlackListActivity;
import com.bravatro.assemble.activity.CardIdAuthActivity;
import com.bravatro.assemble.activity.CardIdNumActivity;
import com.bravatro.assemble.activity.CharmLevelActivity;
import com.bravatro.assemble.activity.ChatActivity;
import com.bravatro.assemble.activity.ChatSettingActivity;
import com.bravatro.assemble.activity.CommondWordsActivity;
import com.bravatro.assemble.activity.CoverVideoActivity;
import com.bravatro.assemble.activity.CreateDynamicActivity;
import com.bravatro.assemble.activity.DynamicDetailActivity;
import com.bravatro.assemble.activity.DynamicNotifyActivity;
import com.bravatro.assemble.activity.EditAccosstingActivity;
import com.bravatro.assemble.activity.EditAccosstingReplyActivity;
import com.bravatro.assemble.activity.EditInfoActivity;
import com.bravatro.assemble.activity.FeeSettingActivity;
import com.bravatro.assemble.activity.FeedBackActivity;
import com.bravatro.assemble.activity.FollowMeActivity;
import com.bravatro.assemble.activity.FortuneLevelActivity;
import com.bravatro.assemble.activity.FriendsActivity;
import com.bravatro.assemble.activity.FullScreenPlayActivity;
import com.bravatro.assemble.activity.GiftWallActivity;
import com.bravatro.assemble.activity.GroupChatActivity;
import com.bravatro.assemble.activity.GroupChatListActivity;
import com.bravatro.assemble.activity.GroupMembersActivity;
import com.bravatro.assemble.activity.GuardianActivity;
import com.bravatro.assemble.activity.ImageChatActivity;
import com.bravatro.assemble.activity.LivingCameraAcitivity;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.MineDynamicActivity;
import com.bravatro.assemble.activity.MonologueActivity;
import com.bravatro.assemble.activity.MySettingActivity;
import com.bravatro.assemble.activity.NewsStewardActivity;
import com.bravatro.assemble.activity.NickNameActivity;
import com.bravatro.assemble.activity.NobleSettingActivity;
import com.bravatro.assemble.activity.NotificationSettingActivity;
import com.bravatro.assemble.activity.OccupationActivity;
import com.bravatro.assemble.activity.PerfectActivity;
import com.bravatro.assemble.activity.PerfectInformationActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;
import com.bravatro.assemble.activity.PicturePreviewActivity;
import com.bravatro.assemble.activity.PrivacySettingActivity;
import com.bravatro.assemble.activity.RealPeopleAuthenticationActivity;
import com.bravatro.assemble.activity.RealResultActivity;
import com.bravatro.assemble.activity.ReportActivity;
import com.bravatro.assemble.activity.RespondChatActivity;
import com.bravatro.assemble.activity.SeenActivity;
import com.bravatro.assemble.activity.SettingFollow;
import com.bravatro.assemble.activity.SpeedDatingActivity;
import com.bravatro.assemble.activity.SpeedDatingHistoryActivity;
import com.bravatro.assemble.activity.SystemChatActivity;
import com.bravatro.assemble.activity.TaUserDynamicActivity;
import com.bravatro.assemble.activity.TagActivity;
import com.bravatro.assemble.activity.TextChatActivity;
import com.bravatro.assemble.activity.TransferChatActivity;
import com.bravatro.assemble.activity.UpLoadActivity;
import com.bravatro.assemble.activity.UpLoadTextActivity;
import com.bravatro.assemble.activity.UploadPhotoActivity;
import com.bravatro.assemble.activity.UserDetailActivity;
import com.bravatro.assemble.activity.UserPolicyActivity;
import com.bravatro.assemble.activity.VideoHomeActivity;
import com.bravatro.assemble.activity.VideoHomePlayActivity;
import com.bravatro.assemble.activity.VideoSpeedActivity;
import com.bravatro.assemble.activity.WantChatAccostActivity;
import com.bravatro.assemble.activity.WantChatActivity;
import com.bravatro.bratetra.dialog.RechargeDialog;
import com.bravatro.bratetra.dialog.RechargeVipDialog;
import com.bravatro.bratetra.dialog.WebRechargeDialog;
import com.bravatro.bratetra.view.TopTipView;

import java.util.List;

/**
 * 程序路由类，所有的跳转都在这里实现。
 */
public class Navigator extends InteractionHandler {

    //聊天消息顶部提示
    public TopTipView topTipView;
    /**
     * Kept after showing so showWebRechargeDialog can see whether a web recharge dialog is still
     * open and skip making a second one.
     */
    public WebRechargeDialog webRechargeDialog;
    /**
     * Replaced on each showTipPopup call; it only holds the most recent tip dialog and is never
     * checked before a new one is shown.
     */
    public TipPopupDialog tipPopupDialog;

    //聊天回复页
    @Override
    public void openRespondChat() {
        openActivity(RespondChatActivity.class);
    }

    /**
     * The reply at the 1-based index is to be made anew: the replies' editor comes back to the
     * front with that index.
     */
    @Override
    public void onResultUpload(String index) {
        // CLEAR_TOP with SINGLE_TOP makes Android reuse an existing RespondChatActivity in the
        // task. Activities above it are finished, and the intent carrying the index goes to that
        // instance instead of stacking a new editor.
        start(intent(RespondChatActivity.class).putExtra(BaseActivity.PARAM_STR, index)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
    }


    @Override
    public void openRealResult(RealPersonAuth realPersonAuth) {
        openActivityWithParam(RealResultActivity.class, realPersonAuth);
    }

    /**
     * Shared by reportUser, which fills the form with the user id and the "report_user" source
     * before calling here.
     */
    public void openReport(UserForm userForm) {
        openActivityWithParam(ReportActivity.class, userForm);
    }


    /**
     * clearState, refreshState, resetState and handleUserForm all have empty bodies, so calls to
     * these hooks through the handler have no effect in this router.
     */
    @Override
    public void clearState() {

    }

    @Override
    public void refreshState() {
    }

    @Override
    public void resetState() {
    }

    @Override
    public void handleUserForm(UserForm userForm) {
    }

    /**
     * Only the types "poster" and "link" show a dialog; any other value, including null, does
     * nothing.
     */
    @Override
    public void showShareDialog(final String type) {
        // Dialogs must be built on the UI thread, so the work is posted to the main executor and
        // the current activity is read only when the task runs.
        ExecutorManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                // The activity may have been finished between the call and the posted task
                // running, so an unusable activity just drops the request.
                if (!Util.isActivityUseable(activity)) {
                    return;
                }
                if (TextUtils.equals(type, "poster")) {
                    new PosterDialog(activity, type).show();
                }
                if (TextUtils.equals(type, "link")) {
                    new LinkDialog(activity, type).show();
                }
            }
        });
    }

    @Override
    public void openGroupChatList() {
        openActivity(GroupChatListActivity.class);
    }

    /**
     * The group is handed over through the shared data cache under the key "groupChat", not
     * through the intent, so it is stored before the screen starts.
     */
    @Override
    public void openGroupChat(GroupChat groupChat) {
        getDataCache().put("groupChat", groupChat);
        openActivity(GroupChatActivity.class);
    }

    /**
     * Fetches the group's details from the server and then opens it through openGroupChat. The id
     * and name come from the arguments, and the remaining fields come from the response.
     */
    @Override
    public void loadGroupChat(String groupChatId, final String groupChatName) {
        GroupChatApi groupChatApi = AppServiceLocator.getGroupChatApi();
        // Parsed before the request is sent, so a non-numeric id such as "abc" throws
        // NumberFormatException and no request is made; "42" gives room id 42.
        final int roomId = Integer.parseInt(groupChatId);
            groupChatApi.getGroupChat(groupChatId, new RequestDataCallback<GroupChat>() {
                @Override
                public void dataCallback(GroupChat groupChat) {
                    if (groupChat.isSuccess()) {
                        // A fresh GroupChat is built rather than passing on the response object,
                        // so the id parsed from the argument and the caller's name replace
                        // whatever the response holds for them.
                        GroupChat copy = new GroupChat();
                        copy.setId(roomId);
                        copy.setPoster_url(groupChat.getPoster_url());
                        copy.setName(groupChatName);
                        copy.setSystem_notice(groupChat.getSystem_notice());
                        copy.setRole(groupChat.getRole());
                        copy.setTop_price_text(groupChat.getTop_price_text());
                        copy.setCharm_user(groupChat.getCharm_user());
                        copy.setFortune_user(groupChat.getFortune_user());

                        openGroupChat(copy);
                    } else {
                        // On failure no screen opens; the server's error reason is shown as a
                        // toast.
                        showToast(groupChat.getError_reason());
                    }

                }
            });

    }


    @Override
    public void openDynamicNotify() {
        openActivity(DynamicNotifyActivity.class);
    }

    @Override
    public void openFollowMe() {
        openActivity(FollowMeActivity.class);
    }

    @Override
    public void openFriends() {
        openActivity(FriendsActivity.class);
    }

    @Override
    public void openEditAccosstingReply() {
        openActivity(EditAccosstingReplyActivity.class);
    }

    @Override
    public void openEditAccossting() {
        openActivity(EditAccosstingActivity.class);
    }

    @Override
    public void openBindingPhoneNumber() {
        openActivity(BindingPhoneNumberActivity.class);
    }

    @Override
    public void openNobleSetting() {
        openActivity(NobleSettingActivity.class);
    }

    @Override
    public void openFeeSetting() {
        openActivity(FeeSettingActivity.class);
    }

    @Override
    public void openGuardian() {
        openActivity(GuardianActivity.class);
    }

    @Override
    public void openTransferChat(String httpRequestUrl) { openActivityWithText(TransferChatActivity.class, httpRequestUrl); }

    /**
     * Reporting reuses the report screen, with the form tagged "report_user" so that screen knows
     * what is being reported.
     */
    @Override
    public void reportUser(int userid) {
        UserForm userForm = new UserForm();
        userForm.setUserid(userid);
        userForm.setFrom("report_user");
        openReport(userForm);
    }

    @Override
    public void openUpLoadText() {
        openActivity(UpLoadTextActivity.class);
    }

    @Override
    public void openSeen() {
        openActivity(SeenActivity.class);
    }

    /**
     * Screens opened for a result carry a request code so the caller can tell the returned results
     * apart. The codes in this router fall between 16 and 30.
     */
    @Override
    public void openCoverVideo() {
        openActivityForResult(CoverVideoActivity.class, 20);
    }

    @Override
    public void openAddCommWord() {
        openActivityForResult(AddCommWordActivity.class, 30);
    }

    @Override
    public void openOccupation() {
        openActivityForResult(OccupationActivity.class, 19);
    }

    /**
     * The numeric group id travels as a string in the form, and the action goes in its "from"
     * field, e.g. id 7 becomes "7".
     */
    @Override
    public void openGroupMembers(int groupChatId,String action) {
        UserForm userForm = new UserForm();
        userForm.setFrom(action);
        userForm.setGroupChatId(String.valueOf(groupChatId));
        openActivityForResultWithParam(GroupMembersActivity.class, userForm, 29);
    }

    @Override
    public void openTag() {
        openActivityForResult(TagActivity.class, 18);
    }

    @Override
    public void openLivingCamera() {
        openActivityForResult(LivingCameraAcitivity.class, 21);
    }

    @Override
    public void openAudioTag() {
        openActivityForResult(AudioTagActivity.class, 20);
    }

    @Override
    public void openUploadPhoto() {
        openActivity(UploadPhotoActivity.class);
    }

    /**
     * The current nickname is passed as text so the editor can start from it; the edited value
     * comes back under request code 17.
     */
    @Override
    public void openNickName(String nickname) {
        openActivityForResultWithText(NickNameActivity.class, nickname, 17);

    }

    @Override
    public void openMonologue(String content) {
        // As with the nickname, the current text is passed in and the result returns under request
        // code 16.
        openActivityForResultWithText(MonologueActivity.class, content, 16);
    }

    @Override
    public void openWantChatAccost(String userForm) {
        openActivityWithText(WantChatAccostActivity.class,userForm);
    }

    @Override
    public void openWantChat() {
        openActivity(WantChatActivity.class);
    }

    @Override
    public void openCommondWords() {openActivityForResult(CommondWordsActivity.class, 28);}

    @Override
    public void openFortuneLevel() {
        openActivity(FortuneLevelActivity.class);
    }

    /**
     * Uses the current core activity as the dialog's host, with no usability check of the kind
     * showTipPopup makes.
     */
    @Override
    public void showBigTipPopup(TipPopup tipPopup) {
        new TipPopupBigDialog(RuntimeData.getInstance().getCurrentCoreActivity(),tipPopup).show();
    }

    /**
     * The banner is shown only when the app is in the foreground, the server marked the message as
     * a prompt, the main screen is on top and not in chat mode, and no earlier banner is still
     * showing. Each failed check returns silently.
     */
    @Override
    public void showChatTip(final ChatMsgDM chatMsgDM) {
        if (RuntimeData.getInstance().isBack()) {
            return;
        }
        if (!chatMsgDM.isPrompts()) {
            MLog.i("morgan", "showChatTip 顶部不显示(服务器控制)");
            return;
        }
        final AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        boolean isMainActivity = activity instanceof MainActivity;
        if (!isMainActivity) {
            return;
        }
        if (isMainActivity) {//当前在首页
            boolean isChatMode = ((MainActivity) activity).isChatMode();
            if (isChatMode) {
                return;
            }
        }
        // topTipView survives between calls, so a banner that is still visible blocks the new
        // message instead of stacking a second banner.
        if (topTipView != null && topTipView.isTipShowing()) {
            MLog.i("morgan", "showChatTip 正在显示中");
            return;
        }
        // A new view is made for each message, tied to the current main activity.
        topTipView = new TopTipView(activity);
        topTipView.setup(R.layout.layout_chat_top_tip, activity);
        topTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismissal is posted to the view's queue, so it runs only after this click
                // handler returns and the check below sees the banner still shown.
                topTipView.post(new Runnable() {
                    @Override
                    public void run() {
                        topTipView.dismiss();
                    }
                });
                if (topTipView.isTipShowing()) {
                    // Tapping the banner opens a chat with the message's sender, reached through
                    // openChatById.
                    openChatById(chatMsgDM.getSender().getId());
                }
            }
        });
        topTipView.showMessage(chatMsgDM);
    }


    /**
     * The session id is handed to the main screen as its text argument.
     */
    @Override
    public void openMain(String sessID) {
        openActivityWithText(MainActivity.class,sessID);
    }

    @Override
    public void openChat(UserForm userForm) {
        // Opening a chat with oneself does nothing.
        if (userForm.userid == BaseRuntimeData.getInstance().getUser().getId()) {
            return;
        } else if (userForm.userid == 1 || userForm.userid == 2) {
            openActivityWithText(SystemChatActivity.class,String.valueOf(userForm.userid));
        } else {
            openActivityWithParam(ChatActivity.class, userForm);
        }

    }

    public void openUserDetail(UserForm userForm) {
        openActivityWithParam(UserDetailActivity.class, userForm);

    }

    /**
     * Wraps the bare id in a form with two empty strings so it can share the form-based path of
     * openUserDetail.
     */
    @Override
    public void openUserDetailById(int userid) {
        openUserDetail(new UserForm(userid, "", ""));
    }

    /**
     * Same wrapping as openUserDetailById, then routed through openChat, so the self-chat and
     * system-id rules above still apply.
     */
    @Override
    public void openChatById(int userid) {
        openChat(new UserForm(userid, "", ""));
    }

    public void openDynamicDetail(UserForm userForm) {
        openActivityWithParam(DynamicDetailActivity.class, userForm);

    }

    @Override
    public void openDynamicDetailById(String from) {
        openDynamicDetail(new UserForm(from, false));
    }

    @Override
    public void openTaUserDynamic(UserTa userTa) {
        openActivityWithParam(TaUserDynamicActivity.class,userTa);
    }

    @Override
    public void openGiftWall(User user) {
        openActivityWithParam(GiftWallActivity.class,user);
    }

    @Override
    public void openChatSetting(User user) {
        openActivityWithParam(ChatSettingActivity.class,user);
    }

    /**
     * Uses the same request code 26 as openEditInfo, so both ways of opening the editor return
     * under one code.
     */
    @Override
    public void openEditInfoWithText(String user){
        openActivityForResultWithText(EditInfoActivity.class, user, 26);
    }

    @Override
    public void openEditInfo(){
        openActivityForResult(EditInfoActivity.class, 26);
    }


    @Override
    public void openAboutMe() {
        openActivity(AboutMeActivity.class);
    }

    @Override
    public void openNotificationSetting() {
        openActivity(NotificationSettingActivity.class);
    }

    @Override
    public void openMySetting() {
        openActivity(MySettingActivity.class);
    }

    @Override
    public void openNewsSteward() {
        openActivity(NewsStewardActivity.class);
    }

    @Override
    public void openFeedBack() {
        openActivity(FeedBackActivity.class);
    }

    @Override
    public void openMineDynamic() {
        openActivity(MineDynamicActivity.class);
    }

    /**
     * Answers from whichever activity RuntimeData reports as current, so it is false while any
     * other screen is on top.
     */
    @Override
    public boolean isInMainActivity() {
        return RuntimeData.getInstance().getCurrentActivity() instanceof MainActivity;
    }

    @Override
    public void openAuthInfo() {
        openActivity(AuthInfoActivity.class);
    }

    @Override
    public void openCardIdAuth() {
        openActivity(CardIdAuthActivity.class);

    }

    @Override
    public void openRealPeopleAuthentication() {
        openActivity(RealPeopleAuthenticationActivity.class);
    }

    @Override
    public void openAliRealNameAuthentication() {
        openActivity(AliRealNameAuthenticationActivity.class);
    }

    @Override
    public void openCardIdNum(String httpRequestUrl) {
        openActivityWithText(CardIdNumActivity.class,httpRequestUrl);
    }

    @Override
    public void openAudioChat(String httpRequestUrl) {
        openActivityWithText(AudioChatActivity.class,httpRequestUrl);
    }

    @Override
    public void openUpLoadWithText(String httpRequestUrl) {
        openActivityWithText(UpLoadActivity.class,httpRequestUrl);
    }

    @Override
    public void openPhoneLogin(String httpRequestUrl) {
        openActivityWithText(PhoneLoginActivity.class, httpRequestUrl);
    }

    @Override
    public void openSettingFollow(String httpRequestUrl) {
        openActivityWithText(SettingFollow.class, httpRequestUrl);
    }

    /**
     * The numeric policy type is passed as text, e.g. type 1 becomes "1".
     */
    @Override
    public void openUserPolicy(int type) {
        openActivityWithText(UserPolicyActivity.class, String.valueOf(type));
    }

    @Override
    public void openImageChat(String userForm) {openActivityWithText(ImageChatActivity.class,userForm);}

    @Override
    public void openTextChat(String userForm) {openActivityWithText(TextChatActivity.class,userForm);}

    @Override
    public void showChatSpeedDatingDialog() {
        new ChatSpeedDatingDialog(RuntimeData.getInstance().getCurrentActivity()).show();
    }

    @Override
    public void restoreCallDialog() {
        AgoraDialog agoraDialog = CallManager.getInstance().getAgoraDialog();
        // A saved call dialog is restored only if one exists and was not closed, cancelled or
        // rejected. It is also skipped when CallManager already shows the call UI, so it is not
        // shown twice.
        boolean speedAvailable = agoraDialog != null && !agoraDialog.isClose() && !agoraDialog.isCancel() && !agoraDialog.isReject();
        if (speedAvailable && !CallManager.getInstance().isCallShowing()) {
            CallManager.getInstance().showAgoraDialog(agoraDialog);
        }
    }

    @Override
    public void openUpLoad() {
        openActivity(UpLoadActivity.class);
    }

    @Override
    public void openVideoHome() {
        openActivity(VideoHomeActivity.class);
    }

    @Override
    public void checkCallState() {
        CallManager.getInstance().isInCall();
    }

    @Override
    public void openVideoHomePlay(int postId) {
        // The post id is passed as text, so post 15 arrives as "15".
        openActivityWithText(VideoHomePlayActivity.class, String.valueOf(postId));
    }

    @Override
    public void openCreateDynamic() {
        openActivity(CreateDynamicActivity.class);

    }

    @Override
    public void openCharmLevel() {
        openActivity(CharmLevelActivity.class);
    }

    @Override
    public void openPrivacySetting() {
        openActivity(PrivacySettingActivity.class);
    }

    @Override
    public void openSpeedDatingHistory(String httpRequestUrl) {
        openActivityWithText(SpeedDatingHistoryActivity.class,httpRequestUrl);
    }

    @Override
    public void openFullScreenPlay(VideoForm videoForm) {
        // Full-screen video is not opened while a call is in progress, which keeps playback from
        // starting over the call.
        if (CallManager.getInstance().isInCall()) {
            return;
        }
        openActivityWithParam(FullScreenPlayActivity.class, videoForm);
    }

    /**
     * Gives the base handler the first chance at the URL. If it declines, the main screen is
     * opened as a fallback, so this method returns true on both paths.
     */
    @Override
    public boolean handleUrl(String url, String filePath, DownloadCallback callback) {
        boolean isHandle = super.handleUrl(url, filePath, callback);
        if (isHandle) {
            return true;
        }
        openActivity(MainActivity.class);
        return true;
    }

    @Override
    public void openPerfect() {
        openActivity(PerfectActivity.class);
    }

    @Override
    public void openPicturePreview(AlbumPreviewEvent albumPreviewEvent) {
        openActivityForResultWithParam(PicturePreviewActivity.class,albumPreviewEvent,25);
    }

    @Override
    public void openPerfectInformation() {
        openActivity(PerfectInformationActivity.class);
    }

    @Override
    public void openUpLoadTextWithReply(ReplyMessage replyMessage) {
        openActivityWithParam(UpLoadTextActivity.class,replyMessage);

    }

    @Override
    public void openAlbum() {
        // Opened for a result under request code 27.
        openActivityForResult(AlbumActivity.class, 27);
    }

    /**
     * The two flags start login in a fresh task and discard the existing back stack.
     */
    @Override
    public void openLogin() {
        // Login starts in a new task and clears the old one.
        openActivityWithFlags(LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    public void openBlackList() {
       openActivity(BlackListActivity.class);
    }

    /**
     * The activity check comes before the null check, so both an unusable activity and a null tip
     * make this a no-op.
     */
    @Override
    public void showTipPopup(TipPopup tipPopup) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        if (tipPopup == null) return;
        tipPopupDialog = new TipPopupDialog(activity, tipPopup);
        // Dialog results go to the shared dialogCallback inherited from the handler, the same
        // callback given to the recharge dialogs.
        tipPopupDialog.setCallback(dialogCallback);
        tipPopupDialog.show();
    }

    /**
     * Delegates directly to showTipPopup, so the same activity and null checks apply.
     */
    @Override
    public void handleTipPopup(TipPopup tipPopup) {
        showTipPopup(tipPopup);
    }

    /**
     * The recharge kinds are tested in a fixed order and only the first match acts: normal web,
     * Android diamond, plain web URL, then Android VIP. A recharge matching none of them, or a
     * null one, does nothing.
     */
    @Override
    public void handleRecharge(Recharge recharge) {
        if (recharge == null) {
            return;
        }
        if (recharge.isRechargeNormalWeb()) {
            showWebRechargeDialog(recharge);
        }
        //等同钻石相关充值
        else if (recharge.isRechargeAndroidDiamond()) {
            showRechargeDialog(recharge, "diamond");
            // The statistic is recorded after the dialog call, even when showRechargeDialog
            // returns early because the activity is unusable.
            RuntimeData.getInstance().addStatisticalEvent("diamond_recharge", recharge.getFee_fr());
        } else if (recharge.isRechargeWeb()) {

            // This web kind opens the recharge URL through openWebUrl instead of showing the
            // in-app web dialog.
            openWebUrl(recharge.getRecharge_url());
        }
        //等同Vip相关充值
        else if (recharge.isRechargeAndroidVip()) {
            showRechargeDialog(recharge, "vip");
            RuntimeData.getInstance().addStatisticalEvent("vip_recharge", recharge.getFee_fr());
        }
    }

    /**
     * Shows the web recharge dialog on the current activity. It does nothing if that activity is
     * unusable or if the dialog held in webRechargeDialog is still showing.
     */
    public final void showWebRechargeDialog(final Recharge recharge) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        if (webRechargeDialog != null && webRechargeDialog.isShowing()) {
            return;
        }
        webRechargeDialog = new WebRechargeDialog(activity);
        webRechargeDialog.setRecharge(recharge);
        webRechargeDialog.setCallback(dialogCallback);
        webRechargeDialog.show();
    }
    /**
     * The action picks the dialog: "diamond" shows RechargeDialog and "vip" shows
     * RechargeVipDialog. Any other action, a null recharge or an unusable activity shows nothing.
     */
    public final void showRechargeDialog(final Recharge recharge, String action) {
        if (recharge == null) {
            return;
        }
        final AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        if (TextUtils.equals(action, "diamond")) {
            final RechargeDialog rechargeDialog = new RechargeDialog(activity);
            rechargeDialog.setCallback(dialogCallback);
            rechargeDialog.setRecharge(recharge);
            rechargeDialog.show();
            // The key listener is attached after show(), so the back key both closes the dialog
            // and tells CallManager the recharge was cancelled.
            rechargeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        rechargeDialog.dismiss();
                        CallManager.getInstance().onRechargeCancel();
                    }
                    // Returning false leaves the key event unconsumed, so the dialog's own back
                    // handling still runs after this listener.
                    return false;
                }
            });
        } else if (TextUtils.equals(action, "vip")) {
            // The VIP dialog receives only the recharge; no callback or key listener is attached
            // to it here.
            final RechargeVipDialog rechargeVipDialog = new RechargeVipDialog(activity);
            rechargeVipDialog.setRecharge(recharge);
            rechargeVipDialog.show();
        }
    }

    /**
     * Left empty, so notifications passed to this handler are not shown by this router.
     */
    @Override
    public void showNotification(Notification notification) {

    }

    public void openVideoSpeed() {
        openActivity(VideoSpeedActivity.class);
    }

    public void openSpeedDating() {
        openActivity(SpeedDatingActivity.class);
    }

    /**
     * Asks for permissions through PermissionDialogHelper before opening a speed-dating screen.
     * Only a grant leads anywhere, and the screen depends on the type.
     */
    @Override
    public void requestSpeedDating(final String goWhere,final String type) {
        PermissionDialogHelper.getInstance().requestPermissions(new PermissionCallback() {

            // Both denial callbacks are empty, so a refusal leaves the user on the current screen
            // with no message.
            @Override
            public void onForceDenied(int requestCode) {

            }

            @Override
            public void onPermissionsDenied(int requestCode, List<PermissionInfo> list) {

            }

            @Override
            public void onPermissionsGranted(int requestCode) {
                if (TextUtils.equals(type, "video")) {
                    // Counts video speed-dating entries in SPManager starting from 0, so the first
                    // grant stores 1 and the next stores 2. The counter is written before the
                    // screen opens.
                    int videonumber = SPManager.getInstance().getInt("videonumber", 0);
                    videonumber++;
                    SPManager.getInstance().putInt("videonumber", videonumber);
                    openVideoSpeed();
                } else if (TextUtils.equals(type, "audio")) {
                    // Keeps a separate counter for audio entries and opens SpeedDatingActivity. A
                    // type other than "video" or "audio" changes no counter and opens nothing.
                    int audionumber = SPManager.getInstance().getInt("audionumber", 0);
                    audionumber++;
                    SPManager.getInstance().putInt("audionumber", audionumber);
                    openSpeedDating();
                }

            }
        });
    }

    /**
     * The base handler is set up first, then crash reporting, then LoginManager with the app
     * context; each later step reads state from RuntimeData.
     */
    @Override
    public void initialize() {
        super.initialize();
        initCrashReport();
        LoginManager.getInstance().init(RuntimeData.getInstance().getContext());
    }

    /**
     * Crash reporting starts only when the app config has a non-empty buglyId, and otherwise this
     * method does nothing. Version, package name and channel are passed through the strategy
     * object.
     */
    public final void initCrashReport() {
        final AppConfig mAppConfig = RuntimeData.getInstance().getAppConfig();
        if (!TextUtils.isEmpty(mAppConfig.buglyId)) {
            // The version is joined to an empty string, so a null version_name is sent as the text
            // "null" instead of failing.
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(RuntimeData.getInstance().getContext());
            //设置APP版本
            strategy.setAppVersion("" + mAppConfig.version_name);
            //设置APP包名
            strategy.setAppPackageName(RuntimeData.getInstance().getContext().getPackageName());
            //设置渠道
            strategy.setAppChannel(mAppConfig.channel);
            // The config's debug flag is passed as the library's debug mode argument.
            CrashReport.initCrashReport(RuntimeData.getInstance().getContext(), mAppConfig.buglyId, mAppConfig.getDebug(), strategy);

        }
    }
}
