/*
 * Lets the call's presenter move the screen through a call's stages, from progress and accepting,
 * through the call and its duration, to the end. It also reports dialog outcomes, recharge needs
 * and reminders.
 */
package callview;

import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Recharge;

import ui.BaseView;

/**
 * The call screen, as the call's presenter drives it.
 */
public interface CallView extends BaseView {
    void showProgress(int resId, boolean cancelable, boolean canceledOnTouchOutside);

    void updateDuration(int duration);

    void onAccepting();

    void enterCall(AgoraDialog dialog);

    void enterDialog(AgoraDialog dialog);

    void close();

    void startCall(Recharge recharge);

    void showRemind(String remind);

    void onCallEnd();

    void onDialogAccepted(AgoraDialog dialog);

    void onDialogFailed(AgoraDialog dialog);
}
