package presenter;

import com.bravatro.assemble.activity.MainActivity;
import android.app.Activity;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.User;

import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import app.service.ServiceLocator;
import ui.BaseView;

/**
 * The login screens' presenter: one-key and phone login on the app's server, and the SMS code.
 * A login keeps the account's token as the "sid" field of every request and the user as the
 * runtime user, then tells the view.
 */
public class LoginPresenter extends BasePresenter2 {

    public final LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Whether the agreement box starts unticked: unless the temp data "auth_version" says this is
     * not the review version.
     */
    public boolean isAgreementRequired() {
        AuthVersion authVersion = ServiceLocator.activityNavigator().getValue("auth_version", false);
        return authVersion == null || authVersion.isIs_auth_version();
    }

    /**
     * The logged-in user, null before a login.
     */
    public User getUser() {
        return getCurrentUser();
    }

    /**
     * Asks the server to send a login code to phone.
     */
    public void sendVerificationCode(String phone) {
        AppServiceLocator.getUserApi().sendVerifyCode(phone, "86", "login", "", "", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true) && result.isErrorNone()) {
                    view.onSendCodeSuccess();
                    return;
                }
                if (result != null) {
                    view.showToast(result.getError_reason());
                }
                view.onCountDownReset();
            }
        });
    }

    /**
     * Logs in with phone and the SMS code; a new account gets sex ("1" male, "0" female).
     */
    public void login(String phone, String code, String sex) {
        AppServiceLocator.getUserApi().loginUser(phone, code, sex, loginCallback);
    }

    /**
     * Logs in with the one-key login token of the carrier's number (gyuid: the device's id at
     * the one-key service). The server gets that number for the token from the service.
     */
    public void oneKeyLogin(String gyuid, String token, String sex) {
        AppServiceLocator.getUserApi().getUserByToken(token, loginCallback);
    }

    public RequestDataCallback<User> loginCallback = new RequestDataCallback<User>(false, true, this) {
        @Override
        public void dataCallback(User user) {
            if (!checkCallbackData(user, true)) {
                return;
            }
            if (!user.isErrorNone()) {
                view.showToast(user.getError_reason());
                return;
            }
            HTTPCaller.Instance().updateCommonField("sid", user.getSid());
            RuntimeData.getInstance().setUser(user);
            view.onLoginSuccess(user);
        }
    };

    /**
     * The page after login: the home screen.
     */
    public Class<? extends Activity> getNextActivity() {
        return MainActivity.class;
    }
}
