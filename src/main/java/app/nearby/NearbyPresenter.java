/*
 * Keeps the nearby user list for a NearbyView. users accumulates every loaded page, while userList
 * holds the latest page response, which also serves as the paging cursor. Requests go to
 * getNearbyUsers when keyword is empty and to getUserList(keyword) otherwise, and both report to
 * userListCallback. That callback and onUserListLoaded each insert a profile-completion
 * placeholder into an incomplete first page, append the users, then have the view handle tabs and
 * the empty state. The presenter also sends greetings and gift chat-ups and opens the album
 * preview with the avatar placed first.
 */
package app.nearby;

import android.os.Handler;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.GiftChatup;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import app.service.UserApi;
import app.service.UserListApi;
import event.AlbumPreviewEvent;
import ui.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述： 附近用户
 */
public class NearbyPresenter extends BasePresenter2 {

    public NearbyView view;

    // 已加载的用户
    public List<User> users;
    // 完整数据
    public UserListP userList;
    /**
     * An empty keyword selects getNearbyUsers; any other value is passed to
     * userRepository.getUserList.
     */
    public String keyword = "";


    public UserApi interactionService;
    public UserListApi userRepository;

    public NearbyPresenter(NearbyView view) {
        this.view = view;
        users = new ArrayList<>();
        userList = new UserListP();
        userRepository = AppServiceLocator.getUserListApi();
        interactionService = AppServiceLocator.getUserApi();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public UserListP getUserList() {
        return userList;
    }

    public void onUserListLoaded(UserListP userList) {
        if (userList == null) {
            return;
        }

        setExpiredAt(userList.getExpired_at());

        // refresh() sets the held list's users to null, so the first response after it replaces
        // users instead of appending to them.
        if (this.userList.getUsers() == null) {
            users.clear();
        }

        // An incomplete first page that has users and a completion image URL gets a placeholder
        // user. With 10 users it goes to index 3, the fourth row; with 2 users it is appended at
        // index 2.
        if (userList.isFirstPage() && !userList.isCompleted() && userList.getUsers() != null && userList.getUsers().size() > 0 && !TextUtils.isEmpty(userList.getComplete_image_url())) {
            User completeUser = new User();
            completeUser.setComplete_image_url(userList.getComplete_image_url());
            completeUser.setComplete_client_url(userList.getComplete_client_url());
            if (userList.getUsers().size() > 3) {
                userList.getUsers().add(3, completeUser);//第四个位置插一个资料未填写完提示
            } else {
                userList.getUsers().add(completeUser);//往列表加一个资料未填写完提示
            }

        }
        // Stored after the insertion, so the held page includes the placeholder and serves as the
        // cursor for loadMore.
        this.userList = userList;

        if (userList.getUsers() != null) {
            users.addAll(userList.getUsers());
        }

        view.onTabsLoaded(userList.getTabs());
        // Emptiness is judged on the accumulated users, so an empty later page keeps earlier rows
        // on screen.
        view.showEmptyState(users.isEmpty());
    }

    /**
     * 向指定位置的用户打招呼
     *
     * @param position 用户在列表中的位置
     */
    public void sendGreeting(final int position) {
        User user = getUser(position);
        if (user == null) {
            return;
        }

        // The id is turned into a string and the request is tagged "near".
        interactionService.followUser(user.getId() + "", "near", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol bean) {
                super.dataCallback(bean);
                if (bean != null) {
                    // The pull-wire animation plays for any non-null response, before
                    // checkCallbackData is consulted.
                    view.showPullWires(position);//滑线动画
                    if (checkCallbackData(bean, true)) {
                        view.showToast(bean.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 向指定位置的用户送礼搭讪
     */
    public void sendGift(final int position) {
        User user = getUser(position);
        if (user == null) {
            return;
        }
        interactionService.getGiftChatup("near", user.getId(), new RequestDataCallback<GiftChatup>() {
            @Override
            public void dataCallback(GiftChatup bean) {
                // Only a successful reply plays the chat-up animation. Its gift history, when
                // present, becomes a Ring for the accost animation.
                if (checkCallbackData(bean, true)) {
                    if (bean.isSuccess()) {
                        view.playChatUpAnimation(true, position);
                        if (bean.getGift_history() != null) {
                            Ring ring = new Ring();
                            ring.setImage_url(bean.getGift_history().getImage_url());
                            ring.setSvga_url(bean.getGift_history().getSvga_url());
                            getDataStore().showAccostAnimation(ring, false);
                        }
                    }
                }
            }
        });
    }


    /**
     * 滑动到底部时加载更多
     */
    public void loadMore() {
        view.showProgress();
        // On the last page no request is sent, but requestDataFinish still runs after 200 ms so
        // the loading state ends.
        if (userList.isLastPaged()) {
            finishRefreshDelayed();
        } else {
            if (TextUtils.isEmpty(keyword)) {
                // The held page is passed to either endpoint as the paging cursor.
                interactionService.getNearbyUsers(userList, userListCallback);
            } else {
                userRepository.getUserList(keyword, userList, userListCallback);
            }
        }
    }


    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>(false, true) {
        @Override
        public void dataCallback(UserListP data) {
            super.dataCallback(data);
            // Called before the data is checked, so loading ends even for a rejected response.
            view.requestDataFinish();
            if (checkCallbackData(data, true)) {
                if (userList.getUsers() == null) {
                    users.clear();
                }
                // Drops a response for the page already held, for example a second reply for page
                // 2 while page 2 is loaded. After refresh() the held users are null, so this check
                // is skipped.
                if (userList.getUsers() != null && userList.getCurrent_page() == data.getCurrent_page()) {
                    return;
                }
                // Same placeholder rule as in onUserListLoaded.
                if (data.isFirstPage() && !data.isCompleted() && data.getUsers() != null && data.getUsers().size() > 0 && !TextUtils.isEmpty(data.getComplete_image_url())) {
                    User user = new User();
                    user.setComplete_image_url(data.getComplete_image_url());
                    user.setComplete_client_url(data.getComplete_client_url());
                    if (data.getUsers().size() > 3) {
                        data.getUsers().add(3, user);//第四个位置插一个资料未填写完提示
                    } else {
                        data.getUsers().add(user);//往列表加一个资料未填写完提示
                    }

                }
                userList = data;
                // Unlike onUserListLoaded, the expiry is set after the page is stored.
                setExpiredAt(data.getExpired_at());
                if (data.getUsers() != null) {
                    users.addAll(data.getUsers());
                }

                view.onTabsLoaded(data.getTabs());
                view.showEmptyState(users.isEmpty());
            }
        }
    };

    public User getUser(int position) {
        // Returns null for any position outside the loaded users, including negative ones.
        if (users != null && position >= 0 && position < users.size()) {
            return users.get(position);
        }
        return null;
    }

    public void openAlbumViewer(int position, User user) {
        if (user == null) {
            return;
        }
        ArrayList<Album> account_albums = new ArrayList<>();
        Album avatar = new Album();
        avatar.setFile_url(user.getAvatar_url());
        account_albums.add(avatar);
        // The avatar goes first and the albums follow, so the preview index is position + 1.
        // user.getAlbums() must not be null, because addAll rejects null.
        account_albums.addAll(user.getAlbums());
        getDataStore().openPicturePreview(new AlbumPreviewEvent(user.getId(), "from_album", position + 1, account_albums, user.getRing_status(), user.getSex()));
    }

    public void refresh() {
        // Marking users null makes the callback clear the accumulated list and skip its
        // duplicate-page check.
        userList.setUsers(null);
        view.showProgress();
        if (TextUtils.isEmpty(keyword)) {
            interactionService.getNearbyUsers(userList, userListCallback);
        } else {
            userRepository.getUserList(keyword, userList, userListCallback);
        }
    }

    public void finishRefreshDelayed() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public List<User> getUsers() {
        return users;
    }
}
