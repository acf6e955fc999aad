package presenter;

import com.app.model.protocol.bean.User;

import ui.BaseView;

/**
 * The view of {@link LoginPresenter}: the login screens.
 */
public interface LoginView extends BaseView {

    /**
     * Logged in as user (the runtime user and the request token are set).
     */
    void onLoginSuccess(User user);

    /**
     * The server sent the SMS code.
     */
    default void onSendCodeSuccess() {
    }

    /**
     * Sending the SMS code failed: the countdown stops and the code may be asked for again.
     */
    default void onCountDownReset() {
    }
}
