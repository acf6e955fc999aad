/*
 * Pages through the profile visitors. seenResult is both the request passed to getVisitorList and
 * the last answer received, so each call sends whatever paging state the server last returned.
 * users collects the pages and is the same list the adapter reads. loadList restarts from the
 * first page, and loadMore stops at the last page.
 */
package seen;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import ui.BaseView;

/**
 * The users who visited the logged-in user's profile, a page at a time.
 */
public class SeenPresenter extends BasePresenter2 {
    public SeenView view;
    public UserListP seenResult = new UserListP();
    public final List<User> users = new ArrayList<>();

    public SeenPresenter(SeenView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public UserListP getSeenResult() {
        return seenResult;
    }

    public List<User> getUsers() {
        return users;
    }

    /**
     * The first page; showProgress shows progress while it loads.
     */
    public void loadList(boolean showProgress) {
        // Only the held result's users are dropped here; the list itself is cleared when a first
        // page comes back, so the rows stay on screen until then.
        seenResult.setUsers(null);
        load(showProgress);
    }

    public void loadMore() {
        // On the last page no request is made, but requestDataFinish still runs so the view can
        // end its loading state.
        if (seenResult.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        load(false);
    }

    private void load(boolean showProgress) {
        AppServiceLocator.getUserListApi().getVisitorList(seenResult, new RequestDataCallback<UserListP>(false, showProgress, this) {
            @Override
            public void dataCallback(UserListP result) {
                // Runs before any check, so the view's loading ends even when the request fails.
                view.requestDataFinish();
                if (!checkCallbackData(result, true) || !result.isErrorNone()) {
                    return;
                }
                // A first page replaces the rows and later pages are appended, e.g. a page of 20
                // and then a second page of 20 gives 40 rows.
                if (result.isFirstPage()) {
                    users.clear();
                }
                // Replaced only on success, so a failed load keeps the old paging state and can be
                // retried.
                seenResult = result;
                if (result.getUsers() != null) {
                    users.addAll(result.getUsers());
                }
                // True when there are no visitors at all, so the view can show its empty state.
                view.onListLoaded(users.isEmpty());
            }
        });
    }
}
