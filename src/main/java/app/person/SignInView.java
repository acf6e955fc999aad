/*
 * Screen callbacks through which SignInPresenter delivers loaded sign-in lists and user info.
 */
package app.person;

import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.User;

import ui.BaseView;

public interface SignInView extends BaseView {
    void showSignInList(SignInListP signInList);

    void showUser(User user);
}
