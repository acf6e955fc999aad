/*
 * Keeps the recommend list's paging state and the user list the adapter reads, fetches pages, and
 * sends per-user actions. loadNextPage and refresh send pageData with userListCallback: with an
 * empty keyword they call chatService.getNearbyUsers, otherwise userService.getUserList, and
 * applyPageData feeds a response in directly. Each accepted page replaces pageData and its users
 * are appended to users. A null user list in pageData marks a new list and clears users first. On
 * a first page that is not completed, has users and has a complete_image_url, a placeholder User
 * holding only the image and client urls is inserted into the page.
 */
package app.recommend;

import android.text.TextUtils;

import com.app.model.RuntimeData;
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

import java.util.ArrayList;
import java.util.List;

import ui.BaseView;

public class RecommendPresenter extends BasePresenter2 {
    /**
     * The last accepted page, starting as an empty UserListP; its user list is the new-list
     * signal, and it is sent again with each request.
     */
    public UserListP pageData;
    public RecommendView view;
    public String keyword;

    public UserListApi userService;
    public UserApi chatService;
    /**
     * Users gathered across pages; getUserList returns this same list object, which the adapter
     * counts and indexes.
     */
    public List<User> users;


    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>(false, true, this) {
        @Override
        public void dataCallback(UserListP result) {
            // requestDataFinish runs before any check, so the view stops loading even when the
            // response is rejected.
            view.requestDataFinish();
            if (!checkCallbackData(result, true)) {
                return;
            }
            if (result.getError() == 0) {
                if (pageData.getUsers() == null) {
                    users.clear();
                }
                // A repeat of the page already held is dropped. For example, if two requests both
                // return page 2, the first is accepted and sets current_page to 2, and the second
                // is ignored.
                if (pageData.getUsers() != null && pageData.getCurrent_page() == result.getCurrent_page()) {
                    return;
                }
                // The placeholder goes at index 3 when the page has more than 3 users and is
                // appended otherwise. With 10 users it becomes the fourth row, with 3 it also
                // lands at index 3, and with 1 it lands at index 1.
                if (result.isFirstPage() && !result.isCompleted() && result.getUsers() != null && result.getUsers().size() > 0) {
                    if (!TextUtils.isEmpty(result.getComplete_image_url())) {
                        User user = new User();
                        user.setComplete_image_url(result.getComplete_image_url());
                        user.setComplete_client_url(result.getComplete_client_url());
                        if (result.getUsers().size() > 3) {
                            result.getUsers().add(3, user); // 在第4个位置添加
                        } else {
                            result.getUsers().add(user); // 添加到末尾
                        }
                    }
                }

                pageData = result;
                setExpiredAt(result.getExpired_at());
                if (pageData.getUsers() != null) {
                    users.addAll(pageData.getUsers());
                }
                view.setTabs(result.getTabs());
                // The empty state reflects the whole gathered list, not only this page.
                view.setEmptyState(users.isEmpty());
            } else {
                // On an error pageData is left unchanged, so the next load sends the same paging
                // state again.
                view.showToast(result.getError_reason());
            }
        }
    };


    public RecommendPresenter(RecommendView view) {
        this.view = view;
        this.users = new ArrayList<>();
        pageData = new UserListP();
        this.userService = AppServiceLocator.getUserListApi();
        chatService = AppServiceLocator.getUserApi();
    }

    public List<User> getUserList() {
        return users;
    }

    public UserListP getPageData() {
        return pageData;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Uses the same merge and placeholder rules as userListCallback, but without the error check
     * or the repeated-page check, and it stores expired_at before merging. A null result is
     * ignored.
     */
    public void applyPageData(UserListP result) {
        if (result == null) return;
        setExpiredAt(result.getExpired_at());
        if (pageData.getUsers() == null) {
            users.clear();
        }
        if (result.isFirstPage() && !result.isCompleted()) {
            if (result.getUsers() != null && result.getUsers().size() > 0 && !TextUtils.isEmpty(result.getComplete_image_url())) {
                User user = new User();
                user.setComplete_image_url(result.getComplete_image_url());
                user.setComplete_client_url(result.getComplete_client_url());
                if (result.getUsers().size() > 3) {
                    result.getUsers().add(3, user); // 在第4个位置添加
                } else {
                    result.getUsers().add(user); // 添加到末尾
                }
            }
        }
        pageData = result;
        if (pageData.getUsers() != null) {
            users.addAll(pageData.getUsers());
        }
        view.setTabs(result.getTabs());
        view.setEmptyState(users.isEmpty());
    }

    /**
     * An index outside the list does nothing. For any non-null response, onFollowed runs before
     * checkCallbackData. The toast then shows the server's reason.
     */
    public void sendFollow(int position) {
        User user = getUser(position);
        if (user == null) return;
        chatService.followUser(user.getId() + "", "recommend", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                super.dataCallback(baseProtocol);
                if (baseProtocol != null) {
                    view.onFollowed(position);
                    if (!checkCallbackData(baseProtocol, true)) {
                        return;
                    }
                    view.showToast(baseProtocol.getError_reason());
                }

            }
        });
    }


    public void openProfile(int uid) {
        RuntimeData.getInstance().addStatisticalEvent("open", "home");
        getDataStore().openUserDetailById(uid);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * The gallery list puts the avatar first and then the albums, so album index position opens at
     * position + 1. For example, tapping album 0 opens the preview at 1, just after the avatar.
     */
    public void showAlbumGallery(int position, User user) {
        if (user == null) {
            return;
        }
        ArrayList<Album> albums = new ArrayList<>();
        Album avatar = new Album();
        avatar.setFile_url(user.getAvatar_url());
        albums.add(avatar);
        albums.addAll(user.getAlbums());
        getDataStore().openPicturePreview(new AlbumPreviewEvent(user.getId(), "from_album", position + 1, albums, user.getRing_status(), user.getSex()));
    }

    public void loadNextPage() {
        view.showProgress();
        // For the last page, progress is shown and at once finished, with no request sent.
        if (pageData.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        if (TextUtils.isEmpty(this.keyword)) {
            this.chatService.getNearbyUsers(this.pageData, this.userListCallback);
        } else {
            this.userService.getUserList(this.keyword, this.pageData, this.userListCallback);
        }
    }


    public User getUser(int i) {
        // Every caller relies on null for a bad index, including adapter binding and click
        // handling.
        if (users == null || i < 0 || i >= users.size()) {
            return null;
        }

        return users.get(i);
    }

    /**
     * Nulling pageData's users makes the callback treat the next response as a fresh list. A
     * non-empty keyword switches to getUserList.
     */
    public void refresh() {
        pageData.setUsers(null);
        view.showProgress();
        if (TextUtils.isEmpty(this.keyword)) {
            this.chatService.getNearbyUsers(this.pageData, this.userListCallback);
        } else {
            this.userService.getUserList(this.keyword, this.pageData, this.userListCallback);
        }
    }

    public void sendChatUp(final int position) {
        User user = getUser(position);
        if (user == null) {
            return;
        }
        // The position is the list index at send time and is passed back unchanged. onGiftSent is
        // called only on success.
        chatService.getGiftChatup("recommend", user.getId(), new RequestDataCallback<GiftChatup>() {
            @Override
            public void dataCallback(GiftChatup result) {
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.isSuccess()) {
                    view.onGiftSent(true, position);
                    // The accost animation plays only when the reply includes a gift history,
                    // whose image and svga urls are copied into a Ring.
                    if (result.getGift_history() != null) {
                        Ring ring = new Ring();
                        ring.setImage_url(result.getGift_history().getImage_url());
                        ring.setSvga_url(result.getGift_history().getSvga_url());
                        getDataStore().showAccostAnimation(ring, false);
                    }
                }
            }
        });


    }

}
