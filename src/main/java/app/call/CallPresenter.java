/*
 * Runs the call screen's server side. It answers or rejects incoming calls, dials outgoing ones,
 * and closes calls through CallApi. While a call id is set, a background timer ticks the view once
 * a second through a Handler and sends a heartbeat every six ticks. Channel enter, leave and log
 * events, and Agora log uploads, are reported to the server. Results that affect the view are
 * moved back to the main executor or the handler. lastCallId, guarded by closeLock, remembers the
 * most recently rejected or closed call, and incoming "order" messages arrive through the
 * DataObserver registration.
 */
package app.call;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.RechargeOrder;
import com.app.model.protocol.bean.ReportHeart;
import com.app.model.protocol.bean.SystemGuide;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.SoundManager;
import com.bratetra.calldialog.R;

import album.FileMover;

import app.service.AppServiceLocator;
import app.service.CallApi;

import app.observer.AccountManager;
import app.observer.DataObserver;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

import app.image2.BasePresenter2;

import core.AudioEngine;
import ui.BaseView;

import app.executor.ExecutorManager;

import util.CallUtil;

public class CallPresenter extends BasePresenter2 implements DataObserver {
    public callview.CallView view;
    /**
     * Only stored and returned here. Nothing in this class reads it.
     */
    public int callType;

    /**
     * One timer per call. startCall replaces it, and resetCall interrupts it.
     */
    public Thread timerThread;
    /**
     * An empty or null value means no active call. The timer loop and reportHeart both stop on it.
     */
    public String callId;
    /**
     * Read and written only under closeLock.
     */
    public String lastCallId;

    /**
     * Created in the constructor with the no-argument Handler constructor, so it delivers on the
     * constructing thread's Looper. That thread must have a Looper.
     */
    public Handler handler = null;
    /**
     * Seconds counted by the timer thread and read on the handler thread for display.
     */
    public int duration;

    public CallApi callApi;
    /**
     * Starts as an empty AgoraDialog so getCurrentDialog never returns null. It is replaced only
     * by a successful accept.
     */
    public AgoraDialog currentDialog;

    public AgoraDialog getCurrentDialog() {
        return currentDialog;
    }

    public AudioEngine getAudioEngine() {
        return AppServiceLocator.getServiceLocator().getAudioEngine();
    }

    public Object closeLock = new Object();
    public Object ackLock = new Object();
    public static final int LOG_RETRIES = 3;
    /**
     * Counts failed "log" reports in a row. Any successful report resets it to 0.
     */
    public int logRetries;

    public CallPresenter(callview.CallView view) {
        timerThread = null;
        callId = "";
        lastCallId = "";
        handler = null;
        duration = 0;
        this.view = view;
        this.callApi = AppServiceLocator.getCallApi();
        AppServiceLocator.init();

        // Message what 0 is the per-second tick from sendTickMessage. It lets the timer thread
        // update the view on the handler's thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    reportDuration();
                }
            }
        };
        currentDialog = new AgoraDialog();


        // Both message types are delivered to onDataChanged.
        AccountManager.getInstance().register(CallPresenter.class, "system_guide", false, this);
        AccountManager.getInstance().register(CallPresenter.class, "order", false, this);

    }

    /**
     * Does nothing while no view is attached, so ticks after setView(null) are dropped.
     */
    public final void reportDuration() {
        if (view == null) {
            return;
        }
        view.updateDuration(duration);
    }

    /**
     * Passing null detaches the view. Every callback checks view before using it.
     */
    public void setView(callview.CallView view) {
        if (this.view != null) {
            this.view = null;
        }
        this.view = view;
    }

    public void setLastCallId(String lastCallId) {
        synchronized (closeLock) {
            this.lastCallId = lastCallId;
        }
    }

    /**
     * callId must not be null unless lastCallId is empty. For example, with lastCallId "42", the
     * id "42" gives true and "43" gives false. With lastCallId "", every id gives false.
     */
    public boolean isLastClosedCall(String callId) {
        synchronized (closeLock) {
            MLog.i("lastCloseCallId", lastCallId);
            if (TextUtils.isEmpty(lastCallId)) {
                return false;
            }
            if (callId.equals(lastCallId)) {
                return true;
            }
            return false;
        }
    }

    /**
     * actionType is expected to be "accept" or "reject". A reject marks the call as last closed
     * before the request is sent, so isLastClosedCall already recognizes it while the request is
     * in flight.
     */
    public void sendResponse(final String callId, final String actionType) {
        if (actionType.equals("reject")) {
            setLastCallId(callId);
        }
        MLog.r("response:" + actionType + " " + callId);

        if (view != null && actionType.equals("accept")) {
            view.onAccepting();
        }
        callApi.getAgoraDialog(callId, actionType, new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(int status, AgoraDialog dialog) {
                MLog.r("response data callback  status=" + status + " ;iview:" + (view != null));
                // Status -2 ends the callback early, so requestDataFinish is not called for it.
                if (status == -2) {
                    return;
                }
                // When checkCallbackData accepts the data, an accept with error 0 stores the
                // dialog and opens either the call or the dialog screen depending on isCall. Any
                // other error code shows the reason and closes. A reject only toasts the reason
                // through the data store.
                if (checkCallbackData(dialog, true)) {
                    MLog.r("response code:" + dialog.getError() + " " + dialog.getError_reason());
                    if (actionType.equals("accept")) {
                        if (view == null) {
                            return;
                        }
                        if (dialog.getError() == 0) {
                            currentDialog = dialog;
                            if (dialog.isCall()) {
                                view.enterCall(dialog);
                            } else {
                                view.enterDialog(dialog);
                            }
                        } else {
                            view.showToast(dialog.getError_reason());
                            view.close();
                        }
                    } else if (actionType.equals("reject")) {
                        getDataStore().showToast(dialog.getError_reason());
                    }
                } else {
                    // When the data is not accepted, only a null result closes the view. Non-null
                    // data that was not accepted leaves the screen open.
                    if (view == null) {
                        return;
                    }
                    if (dialog == null) {//接听访问服务器失败,关闭
                        MLog.r("接听访问服务器失败:" + actionType);
                        if (actionType.equals("accept")) {
                            view.showToast(R.string.get_voice_dialog_accept_fail);
                        }
                        view.close();
                    }
                }
                // Reached on every path except the early returns for status -2 and for a missing
                // view.
                if (view != null) {
                    view.requestDataFinish();
                }

            }
        });

    }

    /**
     * Calling again with the id of a running timer does nothing. A different id interrupts the old
     * timer and starts a fresh count from 0.
     */
    public void startCall(final String callId) {
        if (timerThread != null && timerThread.isAlive()) {
            if (callId.equals(this.callId)) {
                return;
            }
            timerThread.interrupt();
        }
        this.duration = 0;
        this.callId = callId;

        timerThread = new Thread() {
            @Override
            public void run() {
                try {
                    // callId is re-read on each pass, so resetCall or release ends the loop within
                    // about a second. Losing the login also ends it.
                    while (!TextUtils.isEmpty(CallPresenter.this.callId) && RuntimeData.getInstance().isLogin) {
                        // Sends a heartbeat when the count is 0, 6, 12 and so on, so the first one
                        // goes out at once.
                        if (duration % 6 == 0) {
                            reportHeart();

                        }
                        Thread.sleep(1000);
                        sendTickMessage();
                        duration++;
                    }
                } catch (Exception e) {
                    duration = 0;
                    e.printStackTrace();
                }
            }
        };
        timerThread.start();
    }

    public final void sendTickMessage() {
        Message message = handler.obtainMessage();
        message.what = 0;
        handler.sendMessage(message);
    }

    /**
     * Skipped when no call id is set. The callback moves all view work to the main executor.
     */
    public final void reportHeart() {
        if (TextUtils.isEmpty(callId)) {
            return;
        }

        callApi.reportHeartbeat(callId, new RequestDataCallback<ReportHeart>(true) {
            @Override
            public void dataCallback(int status, final ReportHeart bean) {
                if (status == -2) {
                    return;
                }
                if (bean != null && !bean.isErrorNone()) {
                    ExecutorManager.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Error code -1 ends the call locally and closes the screen. An error
                            // that carries a recharge order hands it to the view instead. Any
                            // other error goes to checkCallbackData.
                            if (bean.getError_code() == -1) {
                                resetCall();
                                if (view != null) {
                                    view.close();
                                }

                            } else if (bean.getRecharge() != null) {
                                if (view != null) {
                                    view.startCall(bean.getRecharge());
                                }
                            } else {
                                checkCallbackData(bean, false);
                            }

                        }
                    });
                }

                // A successful heartbeat only shows its remind text, and only when that text is
                // non-empty.
                if (bean != null && bean.isSuccess()) {
                    ExecutorManager.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(bean.getRemind())) {
                                if (view != null) {
                                    view.showRemind(bean.getRemind());
                                }
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Formats the current count of ticks with CallUtil.
     */
    public String getDurationText() {
        return CallUtil.formatDuration(duration);
    }

    /**
     * Same as the detailed report, with an empty reason.
     */
    public final void reportCallStatus(String applyId, String channelStatus, String errcode, String actionType) {
        reportCallStatusDetailed(applyId, channelStatus, errcode, actionType, "");
    }

    /**
     * Reports a channel action. Only an "in" report without a channel status or with the current
     * user's id is handled synchronously; its failure may close the view.
     */
    public final void reportCallStatusDetailed(String applyId, String channelStatus, String errcode, String actionType, String reason) {
        // Only "log" reports carry a body: the MLog report log, plus the WS log when it can be
        // read. If reading the WS log fails, the MLog part is still sent.
        String log = "";
        if (actionType.equals("log")) {
            log = MLog.getReportLog();
            try {
                log = log + "\r\n WS===>" + AccountManager.getInstance().getWsLog();
            } catch (Exception e) {

            }
        }
        final boolean finalAsync;
        // && binds tighter than ||, so the report is asynchronous when the action is not "in", or
        // when channelStatus is non-empty and not the current user's id. For example, "in" with ""
        // is synchronous, "in" with "7" for user 5 is asynchronous, and "leave" is always
        // asynchronous. getCurrentUser is only consulted when channelStatus is non-empty.
        if (!TextUtils.isEmpty(channelStatus) && !channelStatus.equals("" + getCurrentUser().getId()) || !actionType.equals("in")) {
            finalAsync = true;
        } else {
            finalAsync = false;
        }
        MLog.r("上报channelStatus:" + channelStatus + " " + actionType);
        // The API takes actionType before errcode, the reverse of this method's parameter order.
        callApi.reportCall(applyId, channelStatus, actionType, errcode, log, reason, new RequestDataCallback<GeneralResultP>(finalAsync) {
            @Override
            public void dataCallback(GeneralResultP bean) {
                if (bean == null) {
                    MLog.r("上报channelStatus失败:" + channelStatus);
                    // A failed "log" report waits a second on the callback thread and sends the
                    // log again, up to LOG_RETRIES times in a row.
                    if (actionType.equals("log") && logRetries++ < LOG_RETRIES) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The retry goes through reportLogStatus, which rebuilds the log, so a
                        // retried report can include newer log lines.
                        reportLogStatus(applyId, channelStatus, errcode);
                    }

                } else {
                    logRetries = 0;
                    MLog.r("上报channelStatus成功:" + channelStatus + "  finalAsync:" + finalAsync);
                }
                // Asynchronous reports stop here. Only synchronous "in" reports reach the result
                // check on the main executor.
                if (finalAsync) {
                    return;
                }

                ExecutorManager.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {

                        // If the data is accepted but carries a nonzero error, the reason is shown
                        // and the screen closes. A null result ends the call in the view instead.
                        if (checkCallbackData(bean, false)) {
                            if (bean.getError() != 0 && view != null) {
                                view.showToast(bean.getError_reason());
                                view.close();
                            }
                        } else if (bean == null && view != null) {
                            view.onCallEnd();
                        }
                    }
                });
            }
        });

    }

    /**
     * These wrappers send the actions "in", "leave" and "log" with an empty reason.
     */
    public void reportEnter(String applyId, String channelStatus, String errcode) {
        reportCallStatus(applyId, channelStatus, errcode, "in");
    }


    public void reportLeave(String applyId, String channelStatus, String errcode) {
        reportCallStatus(applyId, channelStatus, errcode, "leave");
    }

    private static final String TAG = "jdoe";

    public void reportLogStatus(String applyId, String channelStatus, String errcode) {
        reportCallStatus(applyId, channelStatus, errcode, "log");
    }

    /**
     * Moves the cache file agorasdk.log to a per-call name and starts the upload. It then writes
     * an empty file at the original path so the next call starts a fresh log. For example, applyId
     * "A1" gives "<cache>/A1_agorasdk.log". A missing or empty log does nothing. If the move
     * throws, the upload and the truncation are both skipped.
     */
    public void archiveAgoraLog(String applyId, String channelStatus, String errcode) {
        String oldFileFullName = FileUtil.getCachePath() + "/agorasdk.log";
        String newFileFullName = FileUtil.getCachePath() + "/" + applyId + "_agorasdk.log";
        MLog.i(TAG, oldFileFullName + " 1");
        MLog.i(TAG, newFileFullName);
        File file = new File(oldFileFullName);
        MLog.i(TAG, "exist " + file.exists());

        if (!file.exists()) {
            return;
        }

        long originSize = file.length();
        if (originSize <= 0) {
            return;
        }

        try {
            FileMover.moveFile(oldFileFullName, newFileFullName);
            uploadAgoraLog(applyId, channelStatus, errcode, newFileFullName);
            FileWriter fw = new FileWriter(file);
            fw.write("");
            fw.flush();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
            MLog.e(TAG, "callId " + applyId + ".log 重命名失败");
        }
    }

    /**
     * Runs on the background executor. The local copy is marked with File.deleteOnExit, so it is
     * removed only when the JVM exits. An empty upload URL stops here. Otherwise the URL is
     * reported as the reason of an "agora_log" action, which the rule in reportCallStatusDetailed
     * always treats as asynchronous.
     */
    public final void uploadAgoraLog(final String applyId, final String channelStatus, final String errcode, final String newFileFullName) {
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String fileOssUrl = AppServiceLocator.getOssService().uploadFile(newFileFullName, "agora");
                File deleteFile = new File(newFileFullName);
                deleteFile.deleteOnExit();
                if (TextUtils.isEmpty(fileOssUrl)) {
                    MLog.i(TAG, "阿里云上传失败");
                    return;
                }
                reportCallStatusDetailed(applyId, channelStatus, errcode, "agora_log", fileOssUrl);

                MLog.i(TAG, "fileOssUrl " + fileOssUrl);
            }
        });
    }


    /**
     * timeout true sends the reason "timeout". Otherwise the reason is empty.
     */
    public void endCall(String callId, boolean timeout) {
        String reason = timeout ? "timeout" : "";
        setLastCallId(callId);
        closeCall(callId, reason);
    }

    /**
     * Records the id as last closed before the request, so isLastClosedCall is true for it from
     * this moment on. A null result goes to onCloseFailed.
     */
    public void closeCall(final String callId, final String reason) {
        setLastCallId(callId);
        MLog.r("close(" + callId + "," + reason + ")");
        callApi.closeCall(callId, reason, new RequestDataCallback<Close>(true) {
            @Override
            public void dataCallback(Close bean) {
                if (bean == null) {
                    MLog.r("close(" + callId + "," + reason + ") fail");
                    CallPresenter.this.onCloseFailed(callId);
                } else {
                    MLog.r("close(" + callId + "," + reason + ") success");

                }
            }
        });
    }

    public void onCloseFailed(String callId) {
        synchronized (ackLock) {
        }
    }

    /**
     * Only the first element of a non-empty list is read. It is cast to SystemGuide or
     * RechargeOrder according to the message type.
     */
    @Override
    public void onDataChanged(String messageType, List messages) {

        if (messages.size() <= 0) {
            return;
        }
        if ("system_guide".equals(messageType)) {
            if ("gift".equals(((SystemGuide) messages.get(0)).getAction())) {
            }
        } else if (messageType.equals("order") && view != null) {

            // An order with status "1" reopens the call in the view. The description is toasted
            // for every order while a view is attached.
            if (TextUtils.equals(((RechargeOrder) messages.get(0)).getStatus(), "1")) {
                view.startCall(null);
            }
            showToastIfActive(((RechargeOrder) messages.get(0)).getDescription());
        }

    }

    @Override
    public void onGroupChanged(int type) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * The message is dropped unless the current activity is a CoreActivity.
     */
    public final void showToastIfActive(String msg) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).showToast(msg);
        }
    }

    /**
     * Leaves callId null rather than empty. Both the timer loop and reportHeart treat null as no
     * call.
     */
    public void release() {
        super.onDetach();
        resetCall();
        this.callId = null;
    }

    /**
     * The final heartbeat is sent only if at least one tick ran. It must come before callId is
     * cleared, because reportHeart does nothing without an id.
     */
    public void resetCall() {
        if (timerThread != null && timerThread.isAlive()) {
            timerThread.interrupt();
        }
        if (duration > 0) {
            reportHeart();
        }
        this.callId = "";
        this.duration = 0;
    }


    /**
     * Uses the same keys and defaults as BeautyPresenter.
     */
    public int getSavedLightening() {
        return SPManager.getInstance().getInt("lightening", 100);
    }

    public int getSavedSmoothness() {
        return SPManager.getInstance().getInt("smoothness", 100);
    }

    public int getSavedRedness() {
        return SPManager.getInstance().getInt("redness", 50);
    }


    public void playConnectingSound() {
        SoundManager.getInstance().playAssetsAudio(RuntimeData.getInstance().getContext(), "audio/avchat_connecting.mp3", true, 3);

    }


    public void playCloseSound() {
        SoundManager.getInstance().playAssetsAudio(RuntimeData.getInstance().getContext(), "audio/close.mp3", false, 4);
    }

    public void stopSound() {
        SoundManager.getInstance().stopPlay();
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * Shows a progress indicator, then starts the call with the receiver's id and the dialog's
     * type, confirm and intercept values. A null result only toasts a failure and leaves the
     * screen open.
     */
    public void requestDial(final AgoraDialog dialog) {
        if (view != null) {
            view.showProgress(R.string.get_voice_dialog_wait, false, true);
        }

        callApi.startCall(dialog.getReceiver().getId(),
                "", dialog.getType(), dialog.getConfirm(), dialog.getIntercept(), new RequestDataCallback<AgoraDialog>() {

                    @Override
                    public void dataCallback(final AgoraDialog object) {
                        if (view != null) {
                            view.hideProgress();
                        }
                        if (object != null) {
                            if (object.isErrorNone()) {
                                if (view != null) {
                                    view.onDialogAccepted(object);
                                }
                            } else {
                                if (view != null) {
                                    view.onDialogFailed(object);
                                }
                                // The server's delay is in seconds. For example, 3 posts the check
                                // after 3000 ms, and 0 runs it on the next pass of the looper. new
                                // Handler() needs a Looper on the thread running this callback.
                                int delaySeconds = object.getDelay_time();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Rejected data closes the screen only for a dialog error.
                                        // Accepted data closes it, after a toast, only for a
                                        // general error.
                                        if (!checkCallbackData(object, false)) {
                                            if (object.isDialogError()) {
                                                if (view != null) {
                                                    view.close();
                                                }
                                            }
                                        } else {
                                            if (object.isGeneralError()) {
                                                if (view != null) {
                                                    showToastIfActive(object.getError_reason());
                                                    view.close();
                                                }
                                            }
                                        }
                                    }
                                }, delaySeconds * 1000);
                            }
                        } else {
                            if (view != null) {
                                view.showToast(R.string.get_voice_dialog_fail);
                            }
                        }
                    }
                });
    }
}
