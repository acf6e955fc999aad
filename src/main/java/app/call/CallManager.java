package app.call;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;

import app.service.AppServiceLocator;
import callview.CallWidget;

import com.app.model.protocol.BaseProtocol;
import com.bravatro.assemble.activity.CallActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The app's one-to-one call state: the call dialog of the call in hand, the call screen showing it
 * (CallActivity with CallWidget) and whether the call is on. It also tells the server how a
 * speed-dating page was left (EventBus codes 6/36 quit, 8/35 wait in the background).
 */
public class CallManager {
    private static final CallManager instance = new CallManager();
    public AgoraDialog agoraDialog;
    public boolean callShowing;
    public boolean inCall;
    public CallWidget callView;

    public CallManager() {
        EventBus.getDefault().register(this);
    }

    public static CallManager getInstance() {
        return instance;
    }

    public AgoraDialog getAgoraDialog() {
        return agoraDialog;
    }

    public boolean isCallShowing() {
        return callShowing;
    }

    /**
     * A call dialog for the call screen: an update of the call showing goes to it; another call
     * opens the screen, unless it is already over.
     */
    public void showAgoraDialog(AgoraDialog agoraDialog) {
        if (callShowing && callView != null) {
            if (callView.dialog != null && String.valueOf(agoraDialog.getId()).equals(callView.dialog.getId())) {
                callView.onDialogUpdated(agoraDialog);
            }
            return;
        }
        if (agoraDialog.isClose() || agoraDialog.isReject()) {
            return;
        }
        this.agoraDialog = agoraDialog;
        callShowing = true;
        AppServiceLocator.interactionBase().openActivity(CallActivity.class);
    }

    public void setCallView(CallWidget callView) {
        this.callView = callView;
        callShowing = true;
    }

    public void onCallEnded(CallWidget view) {
        if (callView == view) {
            callView = null;
            callShowing = false;
            inCall = false;
        }
    }

    @Subscribe
    public void onSpeedDatingEvent(Integer code) {
        if (code == 6 || code == 8 || code == 35) {
            AppServiceLocator.getUserApi().updateStatus("speed_dating", code == 8 || code == 35 ? "wait" : "close",
                    new RequestDataCallback<BaseProtocol>());
        }
    }

    /**
     * Dials user for a call of type ("video" or "audio"); note "1" says a charge was accepted.
     * The server's answer opens the call screen, which waits for the other side.
     */
    public void startVideoCall(User user, String type, String note) {
        AppServiceLocator.getCallApi().startCall(user.getId(), "", type, note, "", new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(AgoraDialog dialog) {
                if (dialog != null && dialog.isErrorNone()) {
                    showAgoraDialog(dialog);
                } else if (dialog != null) {
                    AppServiceLocator.interactionBase().showToast(dialog.getError_reason());
                    AppServiceLocator.interactionBase().handleRecharge(dialog.getRecharge());
                }
            }
        });
    }

    public boolean isInCall() {
        return inCall;
    }

    /**
     * A recharge asked for during a call was given up; the call screen will react.
     */
    public void onRechargeCancel() {
    }
}
