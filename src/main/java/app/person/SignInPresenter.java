/*
 * Holds the state behind the menu and sign-in adapters: the User fetched from the user API and the
 * latest sign-in list. loadUser and refreshSignIns fetch asynchronously and push results to the
 * SignInView. The getters return whatever was stored last, so adapters see new data only after
 * those callbacks have run.
 */
package app.person;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.AppMenu;
import com.app.model.protocol.bean.SignIn;
import com.app.model.protocol.bean.User;

import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import app.service.UserApi;
import ui.BaseView;

import java.util.ArrayList;
import java.util.List;

public class SignInPresenter extends BasePresenter2 {
    public SignInView view;

    public UserApi apiService;

    /**
     * Null until loadUser succeeds; while it is unset, the menu getters return null or an empty
     * list.
     */
    public User user;

    public List<SignIn> signIns;
    public SignInListP signInList;

    public SignInListP getSignInList() {
        return signInList;
    }

    public SignInPresenter(SignInView view) {
        this.view = view;
        signIns = new ArrayList<>();
        // Starts as an empty list object, so isSignInComplete and getTodayBonus can be called
        // before the first refresh.
        signInList = new SignInListP();
        apiService = AppServiceLocator.getUserApi();
        AppServiceLocator.interactionBase();

    }

    @Override
    public BaseView getView() {
        return view;
    }


    public AppMenu getTopMenu(int index) {
        if (user != null && user.getTop_menus() != null)
            return user.getTop_menus().get(index);
        return null;
    }

    public void loadUser() {
        apiService.getUserInfo(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (SignInPresenter.this.checkCallbackData(user, false)) {
                    if (user.isSuccess()) {
                        SignInPresenter.this.user = user;
                        view.showUser(user);
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
                // Runs for every response, including rejected or failed ones, so the view is
                // always told the request is over.
                view.requestDataFinish();
            }
        });
    }

    public List<AppMenu> getMenus() {
        if (user != null && user.getMenus() != null)
            return user.getMenus();
        // Returns a fresh empty list on each call, so callers get a zero count rather than null.
        return new ArrayList<>();
    }

    public List<AppMenu> getTopMenus() {
        if (user != null && user.getTop_menus() != null)
            return user.getTop_menus();
        return new ArrayList<>();
    }

    public int getSignInCount() {
        // signIns takes the response's daily bonus list as it is, which may be null, so null
        // counts as zero.
        return signIns == null ? 0 : signIns.size();
    }

    public AppMenu getMenu(int index) {
        if (user != null && user.getMenus() != null)
            return user.getMenus().get(index);
        return null;
    }

    /**
     * 获取签到详情
     */
    public SignIn getSignIn(int index) {
        // Out-of-range or negative indexes return null instead of throwing; for example, index 7
        // on a 7-item list returns null.
        if (signIns == null || signIns.size() <= index || index < 0) {
            return null;
        }
        return signIns.get(index);
    }

    public void refreshSignIns() {
        apiService.getSignInList(new RequestDataCallback<SignInListP>(false, false, this) {
            @Override
            public void dataCallback(SignInListP object) {
                if (SignInPresenter.this.checkCallbackData(object, true)) {
                    // Error code 0 means success; any other value only shows the error reason and
                    // keeps the previous list.
                    if (object.getError() == 0) {
                        if (signIns != null) {
                            // The old list is emptied before the response's list replaces it, so
                            // anything still holding the old reference sees it empty.
                            signIns.clear();
                        }
                        signIns = object.getDaily_bonus();
                        signInList = object;
                        view.showSignInList(signInList);
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 判断签到是否完成
     */
    public boolean isSignInComplete() {
        return signInList.isIs_complete();
    }

    /**
     * 获取今天签到的详情
     */

    public SignIn getTodayBonus() {
        if (signInList.getToday_bonus() == null) {
            return null;
        }
        return signInList.getToday_bonus();
    }
}
