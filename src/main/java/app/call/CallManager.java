package app.call;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;

import app.service.AppServiceLocator;

/**
 * The app's one-to-one call state. The call screen comes with the call stack in a later step; until
 * then no call is showing or in progress, and a call dialog is only kept.
 */
public class CallManager {
    private static final CallManager instance = new CallManager();
    public AgoraDialog agoraDialog;
    public boolean callShowing;
    public boolean inCall;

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
     * Keeps the dialog, for the call screen to show.
     */
    public void showAgoraDialog(AgoraDialog agoraDialog) {
        this.agoraDialog = agoraDialog;
    }

    /**
     * Dials user for a call of type ("video" or "audio"); note "1" says a charge was accepted.
     * The server's answer is kept for the call screen.
     */
    public void startVideoCall(User user, String type, String note) {
        AppServiceLocator.getCallApi().startCall(0, String.valueOf(user.getId()), type, note, "", new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(AgoraDialog dialog) {
                if (dialog != null && dialog.isErrorNone()) {
                    showAgoraDialog(dialog);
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
