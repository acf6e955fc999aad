/*
 * Routes server-driven interaction events to the UI. Most show methods read the current activity
 * from the runtime singletons, check it, and open a dialog or popup over it. Several also check
 * which component is on top of the task, and when that check fails they report a "visit" status of
 * -1 instead of showing anything. Gifts feed a lazily created GiftAnimationController, whose
 * container is reattached whenever it signals an animation end. Log operations toggle and persist
 * WLog writing, or flush, upload and report the log file off the main thread, and logout resets
 * language, login flag and account before opening login.
 */
package app.interaction;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.activity.WebActivity;
import com.app.dialog.ActionDialog;
import com.app.dialog.TaskDialog;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GuardInfo;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.Operation;
import com.app.model.protocol.bean.RedBaoInfo;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.LocalManageUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.util.WLog;
import com.bravatro.bratetra.R;
import com.bravatro.bratetra.dialog.SignInDialog;
import com.bravatro.bratetra.dialog.SignInVipDialog;
import com.bravatro.bratetra.view.RingGiftView;
import com.bravatro.giftanim.GiftAnimationController;

import download.DownloadCallback;
import app.service.AppServiceLocator;
import dialog.AgoraInviteDialog;
import dialog.BonusDialog;
import dialog.ChatActionDialog;
import dialog.ChatBoostDialog;
import dialog.ConfirmDialog;
import dialog.GiftPromptDialog;
import dialog.InviteDialog;
import dialog.NoticePopupDialog;
import dialog.OfferDialog;
import dialog.PromotionDialog;
import dialog.RedPacketDialog;
import dialog.RedPacketResultDialog;
import dialog.TipDialog;
import dialog.VisitInterceptDialog;

import app.observer.AccountManager;

import impl.InteractionBase;

import callback.ConfirmCallback;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import call.AudioManager;

import app.executor.ExecutorManager;

import popup.ActionPopup;
import popup.GuardPopup2;
import popup.RedPacketPopup;
import popup.SharePopup;
import popup.TipPopupDialog;

import gift.GiftAnimation;

/**
 * 全局事件分发基类接口
 */
public abstract class InteractionHandler extends InteractionBase {
    //通过tag存储Dynamic对象
    public Map<String, Dynamic> dynamics = new Hashtable<>();
    /**
     * Empty until setPageTitle stores a value; each non-empty title set there also starts a new
     * foreground monitor.
     */
    public String pageTitle = "";
    /**
     * Null until the first showGift creates it; from then on it is reused for every gift, so
     * stopGiftAnimation does nothing before the first gift.
     */
    public GiftAnimationController giftController;

    @Override
    public Map<String, Dynamic> getDynamics() {
        // Returns the live map rather than a copy, so changes a caller makes are seen by
        // getDynamic and putDynamic.
        return dynamics;
    }

    @Override
    public Dynamic getDynamic(String tag) {
        // Hashtable rejects null keys, so a null tag throws NullPointerException; an unknown tag
        // yields null.
        return dynamics.get(tag);
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onDataReceived(String tag, DownloadCallback listener) {
    }

    @Override
    public void showTipPopup(InterAction action) {
        // The current activity and the action's tip_popup are passed as they are, with no null or
        // usability check before show.
        new TipDialog(BaseRuntimeData.getInstance().getCurrentActivity(), action.getTip_popup()).show();
    }

    @Override
    public void showSignInDialog(InterAction action) {
        // Posting to the main executor creates the dialog on the UI thread whatever thread
        // delivered the event, and the activity is read when the task runs, not when it is posted.
        ExecutorManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
                if (activity == null) {
                    return;
                }
                SignInDialog signInDialog = new SignInDialog(activity);
                signInDialog.show();
            }
        });
    }

    @Override
    public void showConfirmDialog(InterAction action) {
        AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(
                activity,
                action.getTitle(),
                action.getContent());
        confirmDialog.setCallback(new ConfirmCallback() {
            @Override
            public void confirm(Dialog dialog) {
                // Confirming logs out with the action's sid and an empty reason, which runs the
                // whole onLogout sequence of this handler.
                onLogout(action.getSid(),"");
            }
        });
        confirmDialog.show();
    }

    @Override
    public void showActionDialog(InterAction action) {
        // Uses the current activity from RuntimeData; an unusable activity or a missing
        // ActivityManager or top component ends the call silently.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        ActivityManager activityManager=getActivityManager(activity);
        if (activityManager==null){
            return;
        }
        // The top of the app's task, or the activity in front when the system does not tell it.
        ComponentName componentName = getTopComponent(activityManager);
        if (componentName==null){
            return;
        }
        // The dialog is suppressed while the chat or web screen is on top; with any other top
        // component it shows over the current activity.
        if (!TextUtils.equals(componentName.getClassName(),"com.bravatro.assemble.activity.ChatActivity")
                && !TextUtils.equals(componentName.getClassName(),"com.app.activity.WebActivity")){
            ActionDialog actionDialog = new ActionDialog(activity, action);
            actionDialog.show();
        }
    }

    @Override
    public void showGift(Gift gift) {
        // Created once, with the context held by RuntimeData; its end listener re-runs
        // attachGiftContainer so later gifts go to the room's container or to the current
        // activity's overlay.
        if (giftController == null) {
            giftController = new GiftAnimationController(RuntimeData.getInstance().getContext());
            giftController.setListener(new GiftAnimationController.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    attachGiftContainer();
                }
            });
        }

        // Sender and receiver are read without null checks, so a gift missing either throws here
        // before anything is queued.
        GiftAnimation giftAnimation = new GiftAnimation(gift.getSender().getNickname(),
                gift.getSender().getAvatar_url(),
                gift.getSender().getId(),
                gift.getReceiver().getId(),
                gift.getName(),
                gift.getImage_url(),
                gift.getSvga_url(),
                gift.getNum(),
                gift.getContent(),
                !"normal".equals(gift.getType()),
                gift.getHighlight());
        giftAnimation.setNum(gift.getNum());
        // All gifts go to the one shared controller, so gifts from consecutive events line up in
        // the same controller.
        giftController.addGift(giftAnimation);
    }

    @Override
    public void stopGiftAnimation() {
        if (giftController != null) {
            giftController.stop();
        }
    }

    /**
     * Returns null instead of throwing when getSystemService fails; every caller here treats null
     * as a reason to return without showing anything.
     */
    public ActivityManager getActivityManager(Activity activity){
        ActivityManager activityManager = null;
        try {
            activityManager = (ActivityManager) activity.getSystemService(
                    Context.ACTIVITY_SERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityManager;
    }

    @Override
    public void showVisitDialog(InterAction action) {
        // Needs a CoreActivity, not just any AppCompatActivity, since the intercept dialog is
        // built from it.
        CoreActivity activity = RuntimeData.getInstance().getCurrentCoreActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        ActivityManager activityManager=getActivityManager(activity);
        if (activityManager==null){
            return;
        }
        ComponentName componentName = getTopComponent(activityManager);
        if (componentName==null){
            return;
        }

        // Only the main screen shows the intercept dialog; on any other top component the visit
        // status is sent as -1 through the user API with a bare callback, and nothing is shown.
        if (TextUtils.equals(componentName.getClassName(),"com.bravatro.assemble.activity.MainActivity")){
            VisitInterceptDialog visitInterceptDialog = new VisitInterceptDialog(activity, action);
            visitInterceptDialog.show();
        }else {
            AppServiceLocator.getUserApi().updateStatus("visit", "-1", new RequestDataCallback());
            MLog.i("lihua","不是在MainActivity 拦截");
        }

    }

    @Override
    public void showChatActionDialog(InterAction action) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        ChatActionDialog actionDialog = new ChatActionDialog(activity, action);
        actionDialog.show();
    }

    @Override
    public void showNoticePopup(InterAction action) {
        new NoticePopupDialog(BaseRuntimeData.getInstance().getCurrentActivity(), action.getTip_popup()).show();
    }

    /**
     * Delegates to AudioManager; showAgoraDialog calls this with isShare false.
     */
    public void applyAgoraDialog(AgoraDialog action, boolean isShare) {
        AudioManager.getInstance().handleAgoraDialog(action, isShare);
    }

    @Override
    public void showActionPopup(InterAction action) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        ActionPopup actionPopup = new ActionPopup(activity, action);
        actionPopup.show();
    }

    @Override
    public void handleLogOperation(Operation operation) {
        // The in-memory flag is set first and then persisted under the same key, so later reads of
        // that preference see the same choice; logging comes after, while writing is on.
        if (TextUtils.equals(operation.getAction(), "start_log")) {  // 打开日志
            WLog.CAN_WRITE = true;
            SPManager.getInstance().putBoolean("client_user_log_can_write", true);
            WLog.i("zhoujie", "clientLog start_log");
        } else if (TextUtils.equals(operation.getAction(), "stop_log")) {  // 关闭日志
            // The stop entry is logged before CAN_WRITE goes false, so it is made while writing is
            // still on.
            WLog.i("zhoujie", "clientLog stop_log");
            WLog.CAN_WRITE = false;
            SPManager.getInstance().putBoolean("client_user_log_can_write", false);
        } else if (TextUtils.equals(operation.getAction(), "report_log")) {  // 上报日志
            WLog.i("zhoujie", "clientLog report");
            // uploadSync returns the URL synchronously, so flush, upload and report all run on the
            // background executor and not on the main thread.
            ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Flushing first makes buffered entries reach the file before it is read for
                    // upload.
                    WLog.flush();
                    //上传日志
                    String fileOssUrl = HTTPCaller.Instance().uploadSync(WLog.getLogFileName(), "log");
                    // A null or empty URL means the upload failed; the file is then kept and
                    // nothing is reported.
                    if (TextUtils.isEmpty(fileOssUrl)) {
                        MLog.i("zhoujie", "阿里云上传失败");
                        return;
                    }
                    File logFile = new File(WLog.getLogFileName());
                    // The uploaded log is deleted, so the next report holds only newer entries.
                    logFile.delete();
                    // The server only gets the URL after the upload succeeded and the local file
                    // was removed.
                    reportClientUser(fileOssUrl);
                    MLog.i("zhoujie", "fileOssUrl " + fileOssUrl);
                }
            });
        }
    }

    public final void reportClientUser(String url) {
        // The report is fire-and-forget: a null protocol is logged as an error, otherwise the
        // server's error_reason is logged.
        AppServiceLocator.getUserApi().clientUserReport(url, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (baseProtocol == null) {
                    WLog.i("zhoujie", "clientUserReport error");
                } else {
                    MLog.i("zhoujie", baseProtocol.getError_reason());
                }
            }
        });
    }

    @Override
    public void showRedPacket(InterAction action) {
        RedBaoInfo redBaoInfo = action.getRed_packet();
        // Status 0 opens the packet dialog in mode 0, status 1 opens the result dialog by packet
        // id, status 2 opens the packet dialog in mode 1, and any other status shows nothing.
        if (redBaoInfo.getStatus() == 0) {
            RedPacketDialog redPacketDialog = new RedPacketDialog(
                    RuntimeData.getInstance().getCurrentCoreActivity(),
                    redBaoInfo, 0, "chat");
            redPacketDialog.show();
            // The listener is attached after show and ignores the result it receives.
            redPacketDialog.setListener(new RedPacketDialog.RedPacketListener() {
                @Override
                public void onResult(int status) {

                }
            });

        } else if (redBaoInfo.getStatus() == 1) {
            RedPacketResultDialog redPacketResultDialog = new RedPacketResultDialog(
                    RuntimeData.getInstance().getCurrentCoreActivity(),
                    redBaoInfo.getRed_packet_id());
            redPacketResultDialog.show();
        } else if (redBaoInfo.getStatus() == 2) {
            RedPacketDialog redPacketDialog = new RedPacketDialog(
                    RuntimeData.getInstance().getCurrentCoreActivity(),
                    redBaoInfo, 1, "chat");
            redPacketDialog.show();
        }
    }

    @Override
    public void onNotify(String name, String title) {

    }

    @Override
    public void onShare(ShareB share) {

    }

    @Override
    public void showPromotionDialog(InterAction action) {
        new PromotionDialog(BaseRuntimeData.getInstance().getCurrentActivity(), action).show();
    }

    @Override
    public void showOfferDialog(InterAction action) {
        new OfferDialog(BaseRuntimeData.getInstance().getCurrentActivity(), action).show();
    }

    @Override
    public void resetManager() {
        AudioManager.getInstance().reset();
    }

    @Override
    public boolean isInWebActivity() {
        // Also false when there is no current activity, since instanceof is false for null.
        if (RuntimeData.getInstance().getCurrentActivity() instanceof WebActivity) {
            return true;
        }
        return false;
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    @Override
    public void setPageTitle(String title) {
        // A null or empty title only replaces the stored title; a non-empty one starts another
        // six-second monitor on each call, even if the title is unchanged.
        if (!TextUtils.isEmpty(title)) {
            monitorForeground();
        }
        this.pageTitle = title;
    }

    @Override
    public void showTaskDialog(InterAction action) {
        // An unusable core activity ends the call; the action itself is not passed to the task
        // dialog.
        CoreActivity activity = RuntimeData.getInstance().getCurrentCoreActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        TaskDialog dialog = new TaskDialog(activity);
        dialog.show();
    }

    @Override
    public void reportUser(User receiver, String source, String roomId) {
        AudioManager.getInstance().reportUser(receiver, source, roomId);
    }

    @Override
    public void showGiftPromptDialog(InterAction action) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        GiftPromptDialog giftPromptDialog = new GiftPromptDialog(activity, action);
        giftPromptDialog.show();
    }

    /**
     * Does nothing here, and the callback is never invoked.
     */
    @Override
    public void loadThemes(RequestDataCallback<ClientThemesP> callback) {

    }

    @Override
    public void loadProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback) {

    }

    @Override
    public void onChatMessages(List<ChatMsgDM> content) {

    }

    @Override
    public void openWebPage(String url, boolean isLandscape) {
        // Opens WebActivity through the inherited openActivity, passing the URL and the
        // orientation flag.
        openActivity(WebActivity.class, url, isLandscape);
    }

    @Override
    public void showRedPacketPopup(final RedPacket redPacket) {
        // Runs on the main executor; a null packet still reaches RedPacketPopup, and only its log
        // line is skipped.
        ExecutorManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                if (redPacket != null) {
                    WLog.i("zhoujie", "showRedPacketDialog: " + redPacket.toString());
                }
                if (Util.isActivityUseable(activity)) {
                    WLog.i("zhoujie", "activity: " + activity.getClass().getSimpleName());
                    RedPacketPopup redPacketPopup = new RedPacketPopup(activity, redPacket);
                    redPacketPopup.show();
                }
            }
        });
    }

    @Override
    public void onInactive() {

    }

    @Override
    public boolean isRoomActive() {
        return AudioManager.getInstance().isRoomActive();
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void showCallbackTipPopup(InterAction action) {
        CoreActivity coreActivity = RuntimeData.getInstance().getCurrentCoreActivity();
        if (!Util.isActivityUseable(coreActivity)) {
            return;
        }
        // A missing tip popup ends the call before the top-of-task check, so no visit status is
        // reported in that case.
        TipPopup tipPopup = action.getTip_popup();
        if (tipPopup == null){
            return;
        }
        ActivityManager activityManager=getActivityManager(coreActivity);
        if (activityManager==null){
            return;
        }
        ComponentName componentName = getTopComponent(activityManager);
        if (componentName==null){
            return;
        }
        // Same gate as showVisitDialog: the popup, wired to the inherited dialogCallback, appears
        // only over the main screen, and any other top component reports visit -1 instead.
        if (TextUtils.equals(componentName.getClassName(),"com.bravatro.assemble.activity.MainActivity")){
            TipPopupDialog tipPopupDialog = new TipPopupDialog(coreActivity, tipPopup);
            tipPopupDialog.setCallback(dialogCallback);
            tipPopupDialog.show();
        }else {
            AppServiceLocator.getUserApi().updateStatus("visit", "-1", new RequestDataCallback());
            MLog.i("lihua","不是在MainActivity 拦截");
        }

    }

    @Override
    public void putDynamic(String tag, Dynamic dynamic) {
        // Hashtable forbids nulls, so a null tag or dynamic throws NullPointerException; an
        // existing tag is silently replaced.
        dynamics.put(tag, dynamic);
    }

    @Override
    public void showChatBoostDialog(InterAction action) {
        CoreActivity activity = RuntimeData.getInstance().getCurrentCoreActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        ActivityManager activityManager=getActivityManager(activity);
        if (activityManager==null){
            return;
        }
        ComponentName componentName = getTopComponent(activityManager);
        if (componentName==null){
            return;
        }
        // Same main-screen gate: the boost dialog appears only there, and elsewhere visit -1 is
        // reported.
        if (TextUtils.equals(componentName.getClassName(),"com.bravatro.assemble.activity.MainActivity")){
            ChatBoostDialog chatBoostDialog = new ChatBoostDialog(activity, action);
            chatBoostDialog.show();
        }else {
            AppServiceLocator.getUserApi().updateStatus("visit", "-1", new RequestDataCallback());
            MLog.i("lihua","不是在MainActivity 拦截");
        }
    }

    @Override
    public void showSignInVipDialog(InterAction action) {
        // Same main-thread posting as showSignInDialog, with the VIP variant of the dialog.
        ExecutorManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
                if (activity == null) {
                    return;
                }
                SignInVipDialog signInDialog = new SignInVipDialog(activity);
                signInDialog.show();
            }
        });
    }

    @Override
    public void showAgoraDialog(AgoraDialog dialog) {
        applyAgoraDialog(dialog, false);
    }

    @Override
    public void showInviteDialog(InterAction action) {
        AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Shows a SharePopup built from the action; only a null activity is checked here, not its
        // usability.
        SharePopup shareDialog = new SharePopup(activity, action);
        shareDialog.show();
    }

    @Override
    public void showAgoraInvite(AgoraDialog dialog) {
        // The current activity is passed as returned, without a null or usability check.
        AgoraInviteDialog inviteDialog = new AgoraInviteDialog(BaseRuntimeData.getInstance().getCurrentActivity(), dialog);
        inviteDialog.show();
    }

    /**
     * Synchronized on this handler, so concurrent calls add their ring views one at a time; a null
     * ring or empty image URL returns before any lookup.
     */
    @Override
    public synchronized void showAccostAnimation(Ring ring, boolean isReceiver) {
        if (ring == null || TextUtils.isEmpty(ring.getImage_url()))
            return;
        MLog.e("ring", "showAccostAnimation " + isReceiver);
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        // Adding to android.R.id.content overlays the view on whatever layout the activity has;
        // each call adds a new view with the same id.
        ViewGroup parent = activity.findViewById(android.R.id.content);
        RingGiftView ringGiftView = new RingGiftView(activity);
        ringGiftView.setId(R.id.fl_ring_gift);
        ringGiftView.setReceiver(isReceiver);
        parent.addView(ringGiftView);
        MLog.i("hanmei","图片url:"+ring.getImage_url());
        ringGiftView.enqueue(ring.getImage_url());
    }

    @Override
    public void showGuardPopup(InterAction action) {
        final GuardInfo guardInfo = action.getGuard_popup();
        // The guard data is read before the activity checks, but it is used only if they pass.
        final Activity activity = RuntimeData.getInstance().getCurrentCoreActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        ActivityManager activityManager=getActivityManager(activity);
        if (activityManager==null){
            return;
        }
        final ComponentName componentName = getTopComponent(activityManager);
        if (componentName==null){
            return;
        }
        GuardPopup2 guardPopup2=new GuardPopup2(activity, guardInfo);
        // On the chat screen, visit -1 is reported and closing or confirming the popup finishes
        // the current core activity; on any other top component the popup only shows.
        if (TextUtils.equals(componentName.getClassName(),"com.bravatro.assemble.activity.ChatActivity")){
            AppServiceLocator.getUserApi().updateStatus("visit", "-1", new RequestDataCallback());
            guardPopup2.setListener(new GuardPopup2.GuardPopupListener() {
                @Override
                public void close() {
                    activity.finish();
                }

                @Override
                public void onConfirm() {
                    activity.finish();
                }
            });
            guardPopup2.show();
        }else {
            guardPopup2.show();
        }
    }

    @Override
    public void showInvitePopup(InterAction action) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        InviteDialog inviteDialog = new InviteDialog(activity, action);
        inviteDialog.show();
    }

    @Override
    public void onLogout(String sid, String error_reason) {
        // The order is base logout, then language reset, login flag false, account cleared, and
        // login opened last, so the login screen starts after local state is cleared.
        super.onLogout(sid, error_reason);
        syncLanguage();
        BaseRuntimeData.getInstance().setLoginStatus(false);
        AccountManager.getInstance().clear();
        openLogin();
    }

    public final void syncLanguage() {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity!=null) {
            // Saves language selection 0, reads back the saved language and sets it as the common
            // "lang" field for later requests; without a current activity nothing changes.
            LocalManageUtil.saveSelectLanguage(activity,0);
            String language = LocalManageUtil.getLocalSaveLanguage(activity);
            HTTPCaller.Instance().updateCommonField("lang", language);
        }
    }

    /**
     * Expects giftController to be non-null, which holds for its only caller here, the
     * controller's own end listener.
     */
    public final void attachGiftContainer() {
        // The container from AudioManager wins; only without it is the current activity's content
        // root used.
        if (AudioManager.getInstance().getGiftContainer() != null) {
            giftController.setContainer(AudioManager.getInstance().getGiftContainer());
        } else {
            AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
            if (activity == null) {
                return;
            }
            ViewGroup parent = activity.findViewById(android.R.id.content);
            // An existing rl_gift_container view is reused; otherwise layout_gift_contain is
            // inflated and added to the content root.
            if (parent.findViewById(R.id.rl_gift_container) == null) {
                ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_gift_contain, null);
                parent.addView(viewGroup);
                giftController.setContainer(viewGroup);
            } else {
                ViewGroup viewGroup = parent.findViewById(R.id.rl_gift_container);
                giftController.setContainer(viewGroup);
            }
        }
    }

    public final void monitorForeground() {
        // With 6000 ms total and a 2000 ms interval, ticks fall roughly every two seconds before
        // onFinish. CountDownTimer posts to the Looper of the thread that creates it, so this must
        // be called from a thread that has one.
        CountDownTimer countDownTimer = new CountDownTimer(6000L, 2000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                Context context = RuntimeData.getInstance().getContext();
                MLog.i("hanmei", "context:" + context + " 是否前台:" + BaseUtil.isRunningForeground(context));
                if (context == null) {
                    return;
                }
                // Any tick that finds the app not in the foreground calls setTopApp with false;
                // ticks with a null context do nothing.
                if (!BaseUtil.isRunningForeground(context)) {
                    MLog.i("hanmei","AppUtil.setTopApp false");
                    BaseUtil.setTopApp(context, false);
                }
            }

            @Override
            public void onFinish() {
                Context context = RuntimeData.getInstance().getContext();
                MLog.i("hanmei","AppUtil.setTopApp true");
                // Runs without a null or foreground check, so setTopApp(true) is called at the end
                // even if every tick was skipped.
                BaseUtil.setTopApp(context, true);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void showBonusDialog(InterAction action) {
        // An unusable current activity ends the call before the bonus dialog is built.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        BonusDialog bonusDialog = new BonusDialog(activity, action);
        bonusDialog.show();
    }
}
