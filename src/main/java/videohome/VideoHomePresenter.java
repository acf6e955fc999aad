/*
 * Connects VideoHomeView to UserApi for the video home list, following, user detail and video
 * calls. loadVideoList stores the online users on the object returned by getCurrentUser, and
 * startCall and refreshCurrentUser both index into that stored list by position. selectedIndex is
 * the shared cursor that refreshCurrentUser reads, and the view sets it through setSelectedIndex.
 * Every network result comes back through a callback that reports to the view.
 */
package videohome;

import android.content.Context;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import app.service.UserApi;

import java.util.List;

import ui.BaseView;
import app.call.CallManager;

/**
 * 视频通话
 */
public class VideoHomePresenter extends BasePresenter2 {

    public VideoHomeView view;
    public UserApi api;
    /**
     * -1 means nothing is selected, and refreshCurrentUser then does nothing.
     */
    public int selectedIndex = 0;


    public VideoHomePresenter(VideoHomeView view) {
        this.view = view;
        api = AppServiceLocator.getUserApi();
    }

    /**
     * Without an answer (or one the router handles) nothing more happens; otherwise the toast
     * and onFollowFinished run. The position is handed back unchanged so the view can update that
     * row.
     */
    public void follow(int userId, int position) {
        // The id is sent as a string, for example 42 becomes "42", together with the "video_home"
        // source tag.
        api.followUser(userId + "", "video_home", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (!checkCallbackData(baseProtocol, true)) {
                    return;
                }
                view.showToast(baseProtocol.getError_reason());
                view.onFollowFinished(baseProtocol.isErrorNone(), position);
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadVideoList() {
        api.getOnlineUsers(new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP videoListP) {
                if (checkCallbackData(videoListP, true)) {
                    if (videoListP.isErrorNone()) {
                        // The whole list is replaced, so indexes that startCall or selectedIndex
                        // held earlier may now point at different users.
                        getCurrentUser().setVideoList(videoListP.getUsers());
                        view.showVideoList();
                    }
                }
            }
        });
    }

    public void closePage() {
        view.closePage();
    }

    public Context getContext() {
        return view.getViewContext();
    }

    public void startCall(String type, String note, int position) {
        List<User> list = getCurrentUser().getVideoList();
        if (list == null || list.size() == 0) {
            return;
        }
        // Position equal to the size is already out of range; for example, with size 3, position 3
        // returns here.
        if (list.size() <= position) {
            return;
        }
        User targetUser = list.get(position);
        if (targetUser == null) {
            return;
        }
        // The user is marked "no_intercept" before being handed to CallManager.
        targetUser.setIntercept("no_intercept");
        MLog.i("devtag", "拨打类型:video");
        CallManager.getInstance().startVideoCall(targetUser, type, note);
    }

    public void refreshCurrentUser() {
        if (selectedIndex == -1) {
            return;
        }
        // An id of 0 sends no request.
        if (getCurrentUser().getVideoList().get(selectedIndex).getId() != 0) {
            api.getUserDetail(getCurrentUser().getVideoList().get(selectedIndex).getId() + "", "video_home", new RequestDataCallback<User>() {
                @Override
                public void dataCallback(User user) {
                    if (checkCallbackData(user, true) && user.isErrorNone()) {
                        // The id is checked again because selectedIndex or the list may have
                        // changed while the request was in flight; on a mismatch the stored entry
                        // is left alone.
                        if (getCurrentUser().getVideoList().get(selectedIndex).getId() == user.getId()) {
                            User currentUser = getCurrentUser().getVideoList().get(selectedIndex);
                            currentUser.setFollowing(user.isFollowing());
                            currentUser.setNickname(user.getNickname());
                            currentUser.setAge_text(user.getAge_text());
                            currentUser.setHeight_text(user.getHeight_text());
                            currentUser.setAvatar_url(user.getAvatar_url());
                            currentUser.setIdcard_auth(user.getIdcard_auth());
                            currentUser.setReal_person_status(user.getReal_person_status());
                        }
                        // Runs whether or not the stored entry was updated.
                        view.showUserDetail(user);
                    }
                }
            });
        }
    }

    /**
     * Leaves the call decision to the view, which may later reach startCall.
     */
    public void callUser(String type, String note, int position) {
        view.callUser(type, note, position);
    }

    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
