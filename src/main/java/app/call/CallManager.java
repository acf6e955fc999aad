package app.call;

import com.app.model.protocol.bean.AgoraDialog;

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

    public boolean isInCall() {
        return inCall;
    }

    /**
     * A recharge asked for during a call was given up; the call screen will react.
     */
    public void onRechargeCancel() {
    }
}
