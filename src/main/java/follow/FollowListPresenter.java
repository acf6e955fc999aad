/*
 * Pages through one user list, fans or followed, chosen once at construction. users gathers rows
 * across pages, and pageData holds the last page's reply, which is also passed to the API with
 * each request. The view is told after each page, or at once when the last page is already in.
 */
package follow;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import ui.BaseView;

/**
 * One follow list, page by page: the users one follows, or one's fans.
 */
public class FollowListPresenter extends BasePresenter2 {

    public FollowListView view;
    public final boolean fans;
    public UserListP pageData = new UserListP();
    public final List<User> users = new ArrayList<>();

    public FollowListPresenter(FollowListView view, boolean fans) {
        this.view = view;
        this.fans = fans;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<User> getUsers() {
        return users;
    }

    /**
     * Loads the first page again, or the page after the last one loaded.
     */
    public void loadUsers(boolean refresh) {
        if (refresh) {
            // Clearing the page's users makes the next-page check below treat pageData as not yet
            // loaded.
            pageData.setUsers(null);
        } else if (pageData.getUsers() != null && pageData.isLastPaged()) {
            // Asking for the next page after the last one is in sends no request and tells the
            // view there is no more.
            view.onUsersLoaded(true);
            return;
        }
        RequestDataCallback<UserListP> callback = new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP result) {
                // On an error only requestDataFinish runs, and users and pageData stay as they
                // were.
                if (!checkCallbackData(result, true) || !result.isSuccess()) {
                    view.requestDataFinish();
                    return;
                }
                // A first page replaces the rows and later pages append, so a refresh keeps the
                // old rows shown until its reply arrives.
                if (result.isFirstPage()) {
                    users.clear();
                }
                if (result.getUsers() != null) {
                    users.addAll(result.getUsers());
                }
                // This is kept for the next call's last-page check and is sent as that call's page
                // data.
                pageData = result;
                view.onUsersLoaded(result.isLastPaged());
            }
        };
        if (fans) {
            AppServiceLocator.getUserListApi().getFansList(pageData, callback);
        } else {
            AppServiceLocator.getUserListApi().getFollowList(pageData, callback);
        }
    }

    public void openUser(int position) {
        // position must lie inside users; it comes from the row the adapter saw tapped.
        getDataStore().openUserDetailById(users.get(position).getId());
    }
}
