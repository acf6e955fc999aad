/*
 * Startup runs through init, which readies RuntimeData and then initialize. initialize points
 * HTTPCaller at the configured server and subscribes pushObserver to five push types, whose items
 * go by class to the abstract show methods, and InterActions by type string through onInterAction.
 * Screens open through intent and start, carrying a param under BaseActivity.PARAM or text under
 * PARAM_STR, while dataCache passes objects by key through setExtra and getValue. Links run
 * openPage, handleUrl, openMenuPage, with a web page as the fallback. Server calls go through post
 * to /api/app/<method>, and settings are kept in SPManager.
 */
package impl;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.BaseActivity;
import com.app.activity.CoreActivity;
import com.app.activity.WebActivity;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.Form;
import com.app.model.form.VideoForm;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.ReplyMessage;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.Operation;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserForm;
import com.app.model.protocol.bean.UserTa;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.SPManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.executor.ExecutorManager;
import app.observer.AccountManager;
import app.observer.DataObserver;
import app.service.ActivityNavigator;
import app.service.AppApi;
import app.service.AppServiceLocator;
import app.service.ProtocolUrlApi;
import callback.PopupCallback;
import download.DownloadCallback;
import event.AlbumPreviewEvent;
import listener.ActivityListener;

/**
 * Base of the app's router (InteractionHandler, then Navigator): the app's ActivityNavigator and
 * AppApi. It opens the screens (the helpers below) and declares what the router shows and opens.
 */
public abstract class InteractionBase implements ActivityNavigator, AppApi {

    /**
     * Objects handed from one screen to the next by key, e.g. "groupChat".
     */
    public final Map<String, Object> dataCache = new HashMap<>();

    /**
     * The app's activities that are alive, oldest first; the Application keeps it.
     */
    public final List<Activity> activities = new CopyOnWriteArrayList<>();

    /**
     * Appended to by addListener, in the order the listeners are added.
     */
    public final List<ActivityListener> activityListeners = new ArrayList<>();

    /**
     * One ProtocolUrls for the router's whole life, returned by protocolUrlApi, so every caller
     * shares it.
     */
    public final ProtocolUrlApi protocolUrls = new ProtocolUrls();

    /**
     * Given to the router's popups: a confirmed link (a button's client_url, a recharge_url) is
     * opened.
     */
    public final PopupCallback dialogCallback = new PopupCallback() {
        // A cancelled popup opens nothing.
        @Override
        public void onCancel(Object object) {
        }

        @Override
        public boolean onConfirm(Object object) {
            if (object instanceof String && !TextUtils.isEmpty((String) object)) {
                openPage((String) object);
            }
            return true;
        }
    };

    /**
     * Returns the live map itself, so puts and removes made through it are seen by getValue and
     * setExtra.
     */
    public Map<String, Object> getDataCache() {
        return dataCache;
    }

    /**
     * Hands the router what the server pushes: interactions and dialogs to show, chat messages to
     * tip, gifts received to animate.
     */
    public final DataObserver pushObserver = new DataObserver() {
        @Override
        public void onDataChanged(String type, List list) {
            // Dispatch goes by each item's class, not by the type argument, so one list may mix
            // kinds and an item of any other class is skipped.
            for (Object item : list) {
                if (item instanceof InterAction) {
                    onInterAction((InterAction) item);
                } else if (item instanceof ChatMsgDM) {
                    showChatTip((ChatMsgDM) item);
                } else if (item instanceof Gift) {
                    showGift((Gift) item);
                } else if (item instanceof AgoraDialog) {
                    // An update of the call showing goes to it; otherwise it is an invitation.
                    if (app.call.CallManager.getInstance().isCallShowing()) {
                        showAgoraDialog((AgoraDialog) item);
                    } else if (!((AgoraDialog) item).isClose()) {
                        showAgoraInvite((AgoraDialog) item);
                    }
                }
            }
        }

        // Group changes need nothing from the router.
        @Override
        public void onGroupChanged(int group) {
        }
    };

    /**
     * Called from init and again from initApp.
     */
    public void initialize() {
        // Set before any registration below. The "" + turns a null version_name or channel into
        // the text "null" instead of passing null.
        HTTPCaller.Instance().setBaseUrl(getAppConfig().serverUrl);
        HTTPCaller.Instance().updateCommonField("version", "" + getAppConfig().version_name);
        HTTPCaller.Instance().updateCommonField("channel", "" + getAppConfig().channel);
        // All five push types feed the one pushObserver under InteractionBase.class; a second
        // initialize through initApp repeats these registrations.
        AccountManager.getInstance().register(InteractionBase.class, "interaction", false, pushObserver);
        AccountManager.getInstance().register(InteractionBase.class, "dialog", false, pushObserver);
        AccountManager.getInstance().register(InteractionBase.class, "chat", false, pushObserver);
        AccountManager.getInstance().register(InteractionBase.class, "gift", false, pushObserver);
        AccountManager.getInstance().register(InteractionBase.class, "agora", false, pushObserver);
    }

    /**
     * Shows a server-pushed interaction as its type says; an unknown type shows nothing.
     */
    public void onInterAction(InterAction action) {
        // String.valueOf makes a null type the text "null", which reaches default and is logged
        // instead of the switch throwing on a null string. Only big_tip_popup hands on just the
        // TipPopup payload; every other case passes the whole action.
        switch (String.valueOf(action.getType())) {
            case "tip_popup":
                showTipPopup(action);
                break;
            case "notice_popup":
                showNoticePopup(action);
                break;
            case "big_tip_popup":
                showBigTipPopup(action.getTip_popup());
                break;
            case "confirm":
                showConfirmDialog(action);
                break;
            case "sign_in":
                showSignInDialog(action);
                break;
            case "sign_in_vip":
                showSignInVipDialog(action);
                break;
            case "action":
                showActionDialog(action);
                break;
            case "action_popup":
                showActionPopup(action);
                break;
            case "chat_action":
                showChatActionDialog(action);
                break;
            case "promotion":
                showPromotionDialog(action);
                break;
            case "offer":
                showOfferDialog(action);
                break;
            case "gift_prompt":
                showGiftPromptDialog(action);
                break;
            case "bonus":
                showBonusDialog(action);
                break;
            case "task":
                showTaskDialog(action);
                break;
            case "invite":
                showInviteDialog(action);
                break;
            case "invite_popup":
                showInvitePopup(action);
                break;
            case "visit":
                showVisitDialog(action);
                break;
            case "chat_boost":
                showChatBoostDialog(action);
                break;
            case "callback_tip":
                showCallbackTipPopup(action);
                break;
            case "red_packet":
                showRedPacket(action);
                break;
            case "guard":
                showGuardPopup(action);
                break;
            default:
                MLog.i("interaction", "not shown: " + action.getType());
        }
    }

    /**
     * Logs out on the server; the router then forgets the account and shows login.
     */
    public void onLogout(String sid, String error_reason) {
        AppServiceLocator.getUserApi().logoutUser(new RequestDataCallback<GeneralResultP>());
        // The toast shows only for a non-empty reason, so logout, which passes "", shows none; the
        // logout request's answer goes to a fresh callback and is not looked at here.
        if (!TextUtils.isEmpty(error_reason)) {
            showToast(error_reason);
        }
    }

    /**
     * Opens web links and the server's pages ("url://m/..."); false for anything else.
     */
    public boolean handleUrl(String url, String filePath, DownloadCallback callback) {
        // Checks run in this order and the first match wins: web links, the complete-profile link,
        // the menu links, then server pages. All tests are prefix tests, so trailing query text
        // still matches.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            openWebUrl(url);
            return true;
        }
        if (url.startsWith("app://users/complete_profile")) {
            openPerfectInformation();
            return true;
        }
        if (openMenuPage(url)) {
            return true;
        }
        if (url.startsWith("url://")) {
            openWebUrl(HTTPCaller.Instance().url(url.substring("url:/".length())));
            return true;
        }
        return false;
    }

    // Opening screens. Params travel as the extras that BaseActivity hands to its widget.

    public Intent intent(Class<?> activityClass) {
        // getTopActivity is typed AppCompatActivity, so the instanceof test fails only when it is
        // null; with no activity in front the application context starts the intent, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(getContext(), activityClass);
        if (!(getTopActivity() instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * A requestCode above zero asks for a result; zero or below starts plainly. With no top
     * activity the application context starts it, and since flags are ORed, adding NEW_TASK again
     * changes nothing when intent() already set it.
     */
    public void start(Intent intent, int requestCode) {
        AppCompatActivity activity = getTopActivity();
        if (activity != null && requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivity(intent);
        } else {
            getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static Intent putParam(Intent intent, Object param) {
        // Parcelable is tested first, so an object that is both goes as a Parcelable. Anything
        // else is cast to Serializable: null passes as a null extra, while a non-null object that
        // is neither throws ClassCastException here.
        if (param instanceof Parcelable) {
            intent.putExtra(BaseActivity.PARAM, (Parcelable) param);
        } else {
            intent.putExtra(BaseActivity.PARAM, (Serializable) param);
        }
        return intent;
    }

    public void openActivity(Class<? extends Activity> activityClass) {
        start(intent(activityClass), 0);
    }

    /**
     * A web page: url as the text param, landscape as asked.
     */
    public void openActivity(Class<? extends Activity> activityClass, String text, boolean landscape) {
        // The text goes under PARAM_STR and the flag under WebActivity.LANDSCAPE; openWebUrl
        // always passes false.
        start(intent(activityClass).putExtra(BaseActivity.PARAM_STR, text).putExtra(WebActivity.LANDSCAPE, landscape), 0);
    }

    public void openActivityWithParam(Class<? extends Activity> activityClass, Object param) {
        start(putParam(intent(activityClass), param), 0);
    }

    public void openActivityWithText(Class<? extends Activity> activityClass, String text) {
        start(intent(activityClass).putExtra(BaseActivity.PARAM_STR, text), 0);
    }

    public void openActivityWithFlags(Class<? extends Activity> activityClass, int flags) {
        // When the caller's flags include NEW_TASK, the intent starts from the application context
        // instead of the top activity, so it never starts for a result; other flags go through
        // start.
        Intent intent = intent(activityClass).addFlags(flags);
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            getContext().startActivity(intent);
        } else {
            start(intent, 0);
        }
    }

    @Override
    public void openActivityForResult(Class<? extends Activity> activityClass, int requestCode) {
        start(intent(activityClass), requestCode);
    }

    public void openActivityForResultWithParam(Class<? extends Activity> activityClass, Object param, int requestCode) {
        start(putParam(intent(activityClass), param), requestCode);
    }

    public void openActivityForResultWithText(Class<? extends Activity> activityClass, String text, int requestCode) {
        start(intent(activityClass).putExtra(BaseActivity.PARAM_STR, text), requestCode);
    }

    public void openWebUrl(String url) {
        openActivity(WebActivity.class, url, false);
    }

    /**
     * The component on top of the app's task: the running task's top when the system tells it,
     * otherwise the activity in front.
     */
    public ComponentName getTopComponent(ActivityManager activityManager) {
        // Asks for at most one task; an empty list or a null topActivity falls back to
        // RuntimeData's current activity, and null comes back when that is missing too.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        if (!tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return tasks.get(0).topActivity;
        }
        Activity activity = getTopActivity();
        return activity == null ? null : activity.getComponentName();
    }

    // ActivityNavigator

    @Override
    public Context getContext() {
        return RuntimeData.getInstance().getContext();
    }

    @Override
    public void init(Context context, AppConfig appConfig, RuntimeData runtimeData) {
        // runtimeData is set up before initialize, which reads the server url, version and channel
        // from the config.
        runtimeData.init(context, appConfig);
        initialize();
    }

    @Override
    public AppConfig getAppConfig() {
        return RuntimeData.getInstance().getAppConfig();
    }

    @Override
    public AppApi appApi() {
        // The router serves as its own AppApi.
        return this;
    }

    @Override
    public AppCompatActivity getTopActivity() {
        return RuntimeData.getInstance().getCurrentActivity();
    }

    @Override
    public void openActivityFrom(Activity activity, Class<? extends Activity> activityClass, Form form, boolean isFirstLaunch, int requestCode) {
        // Starts from the given activity, not the top one; isFirstLaunch adds NEW_TASK and
        // CLEAR_TASK so the new screen replaces the whole task. A result is always asked for,
        // though per the platform a negative requestCode asks for none.
        Intent intent = putParam(new Intent(activity, activityClass), form);
        if (isFirstLaunch) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openForm(Class<? extends Activity> activityClass, Form form, boolean isFirstLaunch, int requestCode) {
        // Unlike openActivityFrom, this goes through start, so a requestCode of zero or below
        // starts without a result.
        Intent intent = putParam(intent(activityClass), form);
        if (isFirstLaunch) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        start(intent, requestCode);
    }

    @Override
    public void openFormForResult(Class<? extends Activity> activityClass, Form form, int requestCode) {
        openActivityForResultWithParam(activityClass, form, requestCode);
    }

    @Override
    public void startForm(Intent intent, Form form) {
        start(putParam(intent, form), 0);
    }

    @Override
    public void openActivity(Class<? extends Activity> activityClass, String name) {
        openActivityWithText(activityClass, name);
    }

    @Override
    public void openNamedActivity(Class<? extends Activity> activityClass, String name, int requestCode) {
        openActivityForResultWithText(activityClass, name, requestCode);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, boolean remove) {
        // With remove true the value is taken once: a second getValue of the same key returns
        // null. The cast is unchecked, so a wrong T fails only where the caller assigns the value,
        // e.g. a GroupChat stored under "groupChat" read as a String throws ClassCastException
        // there.
        return (T) (remove ? dataCache.remove(key) : dataCache.get(key));
    }

    @Override
    public void setExtra(String key, Object value) {
        dataCache.put(key, value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getExtra(Intent intent) {
        Bundle extras = intent.getExtras();
        // Reads the PARAM extra that putParam writes; an intent with no extras gives null.
        return extras == null ? null : (T) extras.get(BaseActivity.PARAM);
    }

    @Override
    public String getIntentData(Intent intent) {
        return intent.getStringExtra(BaseActivity.PARAM_STR);
    }

    @Override
    public void finishActivity(Activity activity) {
        activity.finish();
    }

    @Override
    public void finishAll() {
        // The CopyOnWriteArrayList is iterated over a snapshot, so an activity leaving the list
        // while it finishes does not break the loop.
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    @Override
    public void setTitle(String title) {
        Activity activity = getTopActivity();
        if (activity != null) {
            activity.setTitle(title);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // Only a CoreActivity shows progress; any other top activity, or none, leaves the call
        // without effect.
        Activity activity = getTopActivity();
        if (activity instanceof CoreActivity) {
            if (loading) {
                ((CoreActivity) activity).showProgress("", false, true);
            } else {
                ((CoreActivity) activity).hideProgress();
            }
        }
    }

    @Override
    public void setFullScreen(boolean fullScreen, boolean unused) {
        Activity activity = getTopActivity();
        // Only FLAG_FULLSCREEN on the top activity's window is set or cleared; with no activity
        // nothing happens.
        if (activity != null) {
            if (fullScreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public void verifyPhone(String phone, RequestDataCallback<GeneralResultP> callback) {
        // Like the other AppApi requests, this goes through post, here to /api/app/verifyPhone.
        post("verifyPhone", callback, phone);
    }

    /**
     * Uploads the file in the background; the answer says whether it reached the server.
     */
    @Override
    public void uploadFile(final String fileName, final int fileType, final RequestDataCallback<GeneralResultP> callback) {
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // uploadSync blocks, so it runs on the background executor; the result is then
                // handed to the main executor so the callback runs there.
                final String url = HTTPCaller.Instance().uploadSync(fileName, String.valueOf(fileType));
                ExecutorManager.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        GeneralResultP result = new GeneralResultP();
                        // A null url marks failure with error -1; otherwise the result stays as
                        // constructed, and the url itself is not put into it.
                        if (url == null) {
                            result.setError(-1);
                        }
                        callback.dataCallback(result);
                    }
                });
            }
        });
    }

    @Override
    public void checkVersion(RequestDataCallback<GeneralResultP> callback) {
        post("checkVersion", callback);
    }

    @Override
    public void reportEvent(String eventParams, String sourcePage, String extraParams, int feedbackType, RequestDataCallback<GeneralResultP> callback) {
        post("reportEvent", callback, eventParams, sourcePage, extraParams, feedbackType);
    }

    @Override
    public String getMetaData(String key) {
        try {
            // A missing key still yields the text "null", because String.valueOf(null) gives it;
            // null itself comes back only when the app has no metadata bundle or the package is
            // not found.
            ApplicationInfo info = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getString(String key) {
        return SPManager.getInstance().getString(key);
    }

    @Override
    public String getPreference(String key, boolean unused) {
        // Reads the same SPManager string as getString; the boolean argument does not change the
        // lookup.
        return SPManager.getInstance().getString(key);
    }

    @Override
    public void addListener(ActivityListener activityListener) {
        activityListeners.add(activityListener);
    }

    @Override
    public void showDialog(Context context, int index, String message) {
        // Shows the message with one OK button and no click handler.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    // AppApi

    public <T> void post(String method, RequestDataCallback<T> callback, Object... args) {
        // args travels to HTTPCaller as one array, so the order the caller lists them is the order
        // sent.
        HTTPCaller.Instance().post("/api/app/" + method, args, callback);
    }

    @Override
    public void saveConfig(int state, String login) {
        // Stored under config_state and config_login.
        SPManager.getInstance().putInt("config_state", state);
        SPManager.getInstance().putString("config_login", login);
    }

    @Override
    public boolean isLoggedIn() {
        return RuntimeData.getInstance().isLogin;
    }

    @Override
    public void downloadFile(String url, DownloadCallback callback) {
        HTTPCaller.Instance().download(url, null, callback);
    }

    /**
     * Logs in with a third party's account; the callback gets the openId, empty when it failed.
     */
    @Override
    public void thirdPartyLogin(ThirdLogin thirdLogin, final String openId, final DownloadCallback callback) {
        // The callback gets the openId only when a user came back with no error; a null user or an
        // error gives "", and the second argument is always null.
        AppServiceLocator.getUserApi().loginWithThirdParty(thirdLogin, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                callback.onComplete(user != null && user.isErrorNone() ? openId : "", null);
            }
        });
    }

    /**
     * The screens the mine page's menus link to; false for another link.
     */
    public boolean openMenuPage(String url) {
        if (url.startsWith("app://users/edit_info")) {
            openEditInfo();
        } else if (url.startsWith("app://users/fee_setting")) {
            openFeeSetting();
        } else if (url.startsWith("app://users/idcard_auth")) {
            openCardIdAuth();
        } else if (url.startsWith("app://feedback")) {
            openFeedBack();
        } else if (url.startsWith("app://recharge/")) {
            Recharge recharge = new Recharge();
            recharge.setType(url.endsWith("vip") ? "android_vip" : "android_diamond");
            recharge.setFee_fr("mine");
            handleRecharge(recharge);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The customer service page, for a question of this kind.
     */
    public void openOnlineService(int type) {
        // type goes into the query as a plain number: 3 gives "/m/online_service?type=3", which
        // HTTPCaller.url resolves.
        openWebUrl(HTTPCaller.Instance().url("/m/online_service?type=" + type));
    }

    @Override
    public void openPage(String url) {
        // Whatever handleUrl refuses, including an empty url, still opens in WebActivity.
        if (!handleUrl(url, null, null)) {
            openWebUrl(url);
        }
    }

    @Override
    public void bindAccount(String phoneNumber, String password, String smsCode, String accountType, RequestDataCallback<GeneralResultP> callback) {
        post("bindAccount", callback, phoneNumber, password, smsCode, accountType);
    }

    @Override
    public void initApp() {
        // Runs the same initialize as init, without readying RuntimeData first.
        initialize();
    }

    @Override
    public ProtocolUrlApi protocolUrlApi() {
        return protocolUrls;
    }

    /**
     * The last location the system knows; null when it knows none. As the platform's, the answer
     * comes after the caller has returned.
     */
    @Override
    public void getLocation(final RequestDataCallback<Location> callback) {
        // Only the network provider's cached fix is read; no new fix is requested. A missing
        // location permission throws SecurityException, which is logged, and the answer is null.
        Location location = null;
        try {
            LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            android.location.Location known = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (known != null) {
                location = new Location();
                location.setLatitude(known.getLatitude());
                location.setLongitude(known.getLongitude());
                // Locale.US keeps a dot as the decimal mark: latitude 31.23456 and longitude
                // 121.47 give "31.2346,121.4700".
                location.setAddrStr(String.format(java.util.Locale.US, "%.4f,%.4f", known.getLatitude(), known.getLongitude()));
            }
        } catch (SecurityException e) {
            MLog.e("location", "" + e);
        }
        // Copied into a final local so the Runnable can capture it.
        final Location answer = location;
        ExecutorManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                callback.dataCallback(answer);
            }
        });
    }

    @Override
    public void stopLocation() {
    }

    @Override
    public void saveAccount(String account, String password, String nickname, boolean remember) {
        // Without remember, the stored password is overwritten with "", so an earlier remembered
        // one is lost.
        SPManager.getInstance().putString("account", account);
        SPManager.getInstance().putString("nickname", nickname);
        SPManager.getInstance().putString("password", remember ? password : "");
    }

    @Override
    public boolean isValidPhone(String phoneNumber) {
        // The whole string must be a 1 followed by ten digits, eleven in all; a leading + or
        // country code, spaces or dashes fail, and null gives false.
        return phoneNumber != null && phoneNumber.matches("1\\d{10}");
    }

    @Override
    public void showNotification(Notification notification) {
        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the clock in milliseconds cut to an int, so each call normally gets a new id
        // and notifications pile up rather than replace one another; two in the same millisecond
        // share one.
        manager.notify((int) System.currentTimeMillis(), notification);
    }

    @Override
    public void checkUpdate(boolean userMention, RequestDataCallback<UpdateP> cb) {
        post("checkUpdate", cb, userMention);
    }

    @Override
    public void downloadApk(String url, DownloadCallback callback) {
        HTTPCaller.Instance().download(url, null, callback);
    }

    @Override
    public void reportError(String message) {
        MLog.e("error", message);
    }

    @Override
    public void saveValue(String value) {
        SPManager.getInstance().putString("value", value);
    }

    @Override
    public void logout() {
        // Takes the session id from HTTPCaller's common fields and passes an empty reason, so no
        // toast is shown.
        onLogout(HTTPCaller.Instance().getCommonField("sid"), "");
    }

    @Override
    public void setNotificationEnabled(boolean enabled, RequestDataCallback<Boolean> callback) {
        SPManager.getInstance().putBoolean("notification_enabled", enabled);
        // The callback runs at once on the caller's thread and echoes the value stored.
        callback.dataCallback(enabled);
    }

    @Override
    public void getSettings(RequestDataCallback<GeneralResultP> callback) {
        post("getSettings", callback);
    }

    @Override
    public void putString(String key, String value) {
        SPManager.getInstance().putString(key, value);
    }

    @Override
    public void exitApp() {
        // Ends only the listed activities; nothing here stops the process itself.
        finishAll();
    }

    @Override
    public void getThemes(RequestDataCallback<ClientThemesP> cb) {
        post("getThemes", cb);
    }

    @Override
    public boolean isFeatureEnabled(String featureName) {
        // Flags are stored as "feature_" plus the name, e.g. "feature_video"; a flag never set
        // reads false.
        return SPManager.getInstance().getBoolean("feature_" + featureName, false);
    }

    @Override
    public void clearUserData() {
        AccountManager.getInstance().clear();
    }

    @Override
    public void getProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback) {
        post("getProtocolUrls", callback);
    }

    @Override
    public void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is "text"; the clip replaces whatever was on the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    @Override
    public void share(ShareB shareB) {
        // Handed to the abstract onShare, which the router fills in.
        onShare(shareB);
    }

    @Override
    public boolean isDebugMode() {
        return getAppConfig().getDebug();
    }

    @Override
    public void clearCache() {
        FileUtil.deleteFile(getContext().getCacheDir().getAbsolutePath());
    }

    @Override
    public void restartApp() {
        // Activities are finished first, then the launch intent starts a fresh task with NEW_TASK
        // and CLEAR_TASK; if the package has no launch intent, the app just closes.
        finishAll();
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
        if (intent != null) {
            getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }

    @Override
    public void getPayments(String type, RequestDataCallback<PaymentsP> callback) {
        // Payment channels come from the payment service, not through post.
        AppServiceLocator.getPaymentApi().getPaymentChannels(type, callback);
    }

    @Override
    public void setFlag(String key, boolean value) {
        SPManager.getInstance().putBoolean(key, value);
    }

    @Override
    public void showToast(final String toast) {
        // Null or empty text shows nothing. The toast is posted to the main executor, so any
        // thread may call this.
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        ExecutorManager.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // What the router opens and shows: InteractionHandler and Navigator.

    public abstract Dynamic getDynamic(String tag);
    public abstract Map<String, Dynamic> getDynamics();
    public abstract String getPageTitle();
    public abstract boolean isInMainActivity();
    public abstract boolean isInWebActivity();
    public abstract boolean isRoomActive();
    public abstract void showAccostAnimation(Ring ring, boolean isReceiver);
    public abstract void checkCallState();
    public abstract void clearState();
    public abstract void handleLogOperation(Operation operation);
    public abstract void handleRecharge(Recharge recharge);
    public abstract void handleTipPopup(TipPopup tipPopup);
    public abstract void handleUserForm(UserForm userForm);
    public abstract void loadGroupChat(String groupChatId, String groupChatName);
    public abstract void loadProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback);
    public abstract void loadThemes(RequestDataCallback<ClientThemesP> callback);
    public abstract void onChatMessages(List<ChatMsgDM> content);
    public abstract void onCleared();
    public abstract void onDataReceived(String tag, DownloadCallback listener);
    public abstract void onHidden();
    public abstract void onInactive();
    public abstract void onNotify(String name, String title);
    public abstract void onReset();
    public abstract void onResultUpload(String index);
    /**
     * share delegates here.
     */
    public abstract void onShare(ShareB share);
    public abstract void openAboutMe();
    public abstract void openAddCommWord();
    public abstract void openAlbum();
    public abstract void openAliRealNameAuthentication();
    public abstract void openAudioChat(String httpRequestUrl);
    public abstract void openAudioTag();
    public abstract void openAuthInfo();
    public abstract void openBindingPhoneNumber();
    public abstract void openBlackList();
    public abstract void openCardIdAuth();
    public abstract void openCardIdNum(String httpRequestUrl);
    public abstract void openCharmLevel();
    public abstract void openChat(UserForm userForm);
    public abstract void openChatById(int userid);
    public abstract void openChatSetting(User user);
    public abstract void openCommondWords();
    public abstract void openCoverVideo();
    public abstract void openCreateDynamic();
    public abstract void openDynamicDetailById(String from);
    public abstract void openDynamicNotify();
    public abstract void openEditAccossting();
    public abstract void openEditAccosstingReply();
    public abstract void openEditInfo();
    public abstract void openEditInfoWithText(String user);
    public abstract void openFeeSetting();
    public abstract void openFeedBack();
    public abstract void openFollowMe();
    public abstract void openFortuneLevel();
    public abstract void openFriends();
    public abstract void openFullScreenPlay(VideoForm videoForm);
    public abstract void openGiftWall(User user);
    public abstract void openGroupChat(GroupChat groupChat);
    public abstract void openGroupChatList();
    public abstract void openGroupMembers(int groupChatId,String action);
    public abstract void openGuardian();
    public abstract void openImageChat(String userForm);
    public abstract void openLivingCamera();
    public abstract void openLogin();
    public abstract void openMain(String sessID);
    public abstract void openMineDynamic();
    public abstract void openMonologue(String content);
    public abstract void openMySetting();
    public abstract void openNewsSteward();
    public abstract void openNickName(String nickname);
    public abstract void openNobleSetting();
    public abstract void openNotificationSetting();
    public abstract void openOccupation();
    public abstract void openPerfect();
    public abstract void openPerfectInformation();
    public abstract void openPhoneLogin(String httpRequestUrl);
    public abstract void openPicturePreview(AlbumPreviewEvent albumPreviewEvent);
    public abstract void openPrivacySetting();
    public abstract void openRealPeopleAuthentication();
    public abstract void openRealResult(RealPersonAuth realPersonAuth);
    public abstract void openRespondChat();
    public abstract void openSeen();
    public abstract void openSettingFollow(String httpRequestUrl);
    public abstract void openSpeedDatingHistory(String httpRequestUrl);
    public abstract void openTaUserDynamic(UserTa userTa);
    public abstract void openTag();
    public abstract void openTextChat(String userForm);
    public abstract void openTransferChat(String httpRequestUrl);
    public abstract void openUpLoad();
    public abstract void openUpLoadText();
    public abstract void openUpLoadTextWithReply(ReplyMessage replyMessage);
    public abstract void openUpLoadWithText(String httpRequestUrl);
    public abstract void openUploadPhoto();
    public abstract void openUserDetailById(int userid);
    public abstract void openUserPolicy(int type);
    public abstract void openVideoHome();
    public abstract void openVideoHomePlay(int postId);
    public abstract void openWantChat();
    public abstract void openWantChatAccost(String userForm);
    public abstract void openWebPage(String url, boolean isLandscape);
    public abstract void putDynamic(String tag, Dynamic dynamic);
    public abstract void refreshState();
    public abstract void reportUser(User receiver, String source, String roomId);
    public abstract void reportUser(int userid);
    public abstract void requestSpeedDating(String goWhere,String type);
    public abstract void resetManager();
    public abstract void resetState();
    public abstract void restoreCallDialog();
    public abstract void setPageTitle(String title);
    /**
     * onInterAction calls this for "action"; this and the other InterAction show methods each
     * receive the whole action.
     */
    public abstract void showActionDialog(InterAction action);
    public abstract void showActionPopup(InterAction action);
    /**
     * pushObserver calls this for an AgoraDialog while a call is showing, including one flagged
     * closed.
     */
    public abstract void showAgoraDialog(AgoraDialog dialog);
    /**
     * pushObserver calls this only when no call is showing and the dialog is not flagged closed.
     */
    public abstract void showAgoraInvite(AgoraDialog dialog);
    public abstract void showBigTipPopup(TipPopup tipPopup);
    public abstract void showBonusDialog(InterAction action);
    public abstract void showCallbackTipPopup(InterAction action);
    public abstract void showChatActionDialog(InterAction action);
    public abstract void showChatBoostDialog(InterAction action);
    public abstract void showChatSpeedDatingDialog();
    /**
     * Each pushed ChatMsgDM lands here, one call per message, whatever type its list arrived
     * under.
     */
    public abstract void showChatTip(ChatMsgDM chatMsgDM);
    public abstract void showConfirmDialog(InterAction action);
    /**
     * Each pushed Gift lands here, one call per gift, in list order.
     */
    public abstract void showGift(Gift gift);
    public abstract void showGiftPromptDialog(InterAction action);
    public abstract void showGuardPopup(InterAction action);
    public abstract void showInviteDialog(InterAction action);
    public abstract void showInvitePopup(InterAction action);
    public abstract void showNoticePopup(InterAction action);
    public abstract void showOfferDialog(InterAction action);
    public abstract void showPromotionDialog(InterAction action);
    public abstract void showRedPacket(InterAction action);
    public abstract void showRedPacketPopup(RedPacket redPacket);
    public abstract void showShareDialog(String type);
    public abstract void showSignInDialog(InterAction action);
    public abstract void showSignInVipDialog(InterAction action);
    public abstract void showTaskDialog(InterAction action);
    /**
     * onInterAction uses this overload for "tip_popup".
     */
    public abstract void showTipPopup(InterAction action);
    /**
     * Takes the bare TipPopup, like showBigTipPopup, rather than the whole action.
     */
    public abstract void showTipPopup(TipPopup tipPopup);
    public abstract void showVisitDialog(InterAction action);
    public abstract void stopGiftAnimation();
}
