/*
 * Loads online users from the user API into its own list and hands it to the fragment and adapter.
 * A successful non-empty response replaces the list and also becomes the current user's video
 * list; the view then redraws. Calls look the user up by index and go to CallManager.
 */
package app.videohome;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import app.image2.BasePresenter2;
import ui.BaseView;
import app.call.CallManager;
import app.service.AppServiceLocator;
import app.service.UserApi;

import java.util.ArrayList;
import java.util.List;

public class VideoHomePresenter extends BasePresenter2 {

    public VideoHomeView view;

    public List<User> videos;

   public UserApi repository;

    /**
     * Returns null for an index at or past the end, for example 5 in a list of 3.
     */
    public User getUserAt(int index) {
        return videos.size() > index ? videos.get(index) : null;
    }
    public List<User> getVideos() {
        return videos;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public VideoHomePresenter(VideoHomeView view) {
        this.view = view;
        repository = AppServiceLocator.getUserApi();
        videos = new ArrayList<>();
    }

    public void loadVideos() {
        repository.getOnlineUsers(new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP userListP) {
                // An empty user list leaves the old list in place, yet updateList still runs so
                // the empty hint and grid match what is held.
                if (checkCallbackData(userListP, true) && userListP.isErrorNone()) {
                    if (userListP.getUsers() !=null && userListP.getUsers().size() > 0) {
                        videos.clear();
                        videos.addAll(userListP.getUsers());

                        // The video list held by getCurrentUser() is replaced with the same users.
                        getCurrentUser().getVideoList().clear();
                        getCurrentUser().setVideoList(userListP.getUsers());
                    }
                    view.updateList();
                }
            }
        });
    }

    public void startVideoCall(String type, String extra, int index) {
        User user = getUserAt(index);
        if (user == null) {
            return;
        }
        // The user is marked "no_intercept" before CallManager places the call.
        user.setIntercept("no_intercept");
        MLog.i("shizhe", "拨打类型:video");
        CallManager.getInstance().startVideoCall(user,type, extra);
    }

    /**
     * Goes through the view so the call waits for permissions before startVideoCall runs.
     */
    public void callUser(int i) {
        view.callUser(i);
    }
}
