/*
 * Loads a paged feed of dynamics into one list, either by scope or, when a keyword is set, by tag,
 * and lets the user like, gift, follow, block or delete from it. reload and loadMore both send the
 * shared dynamicPage to the service with feedCallback, which merges each reply into dynamics and
 * tells the DynamicView. Row actions look items up by index through getDynamicAt and, on success,
 * change the matching list entries in place before asking the view to redraw. Likes are also saved
 * in the data store under a user-and-dynamic key so syncLikeState can copy them back onto a
 * freshly loaded list.
 */
package app.dynamic2;

import android.text.TextUtils;

import ui.BaseView;
import app.image2.BasePresenter2;
import app.service.AppServiceLocator;
import app.service.UserApi;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.GiftChatup;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

public class DynamicPresenter extends BasePresenter2 {
    /**
     * An empty keyword selects the by-scope request in reload and loadMore; any other value
     * selects the by-tag request.
     */
    public String keyword = "";
    /**
     * Index of the dynamic picked by setCurrentDynamic, -1 when none; refreshCurrent reads it and
     * sets it back to -1 once the detail reply is applied.
     */
    public int position = -1;

    /**
     * Shared by reload and loadMore, so every page reply goes through the same merge into
     * dynamics.
     */
    public RequestDataCallback<DynamicListP> feedCallback = new RequestDataCallback<DynamicListP>(false, false, this) {
        @Override
        public void dataCallback(DynamicListP page) {
            if (!checkCallbackData(page, true)) {
                return;
            }
            if (page.getError() == 0) {
                // A local value that hides the field: -1 means a page was appended and -2 that the
                // list was rebuilt, and it is what updateListState receives.
                int position = -1;
                // reload empties the feeds of dynamicPage first, so a null here marks the first
                // reply after a reload and the old rows are dropped.
                if (dynamicPage.getFeeds() == null) {
                    //清除缓存
                    dynamics.clear();
                    position = -2;
                }
                // A reply for the page already held is ignored, e.g. two loadMore calls both
                // answered with current page 3 append its feeds only once.
                if (dynamicPage.getFeeds() != null
                        && dynamicPage.getCurrent_page() == page.getCurrent_page()) {
                    return;
                }
                // The reply becomes the paging state that the next loadMore sends.
                dynamicPage = page;
                if (page.getFeeds() != null) {
                    dynamics.addAll(page.getFeeds());
                }
                view.showTabs(page.getTabs());
                view.updateListState(dynamics.isEmpty(), position);
            } else {
                view.showToast(page.getError_reason());
            }
        }
    };

    /**
     * Paging state; null feeds on it is the signal for feedCallback or setDynamicPage to clear
     * dynamics.
     */
    public DynamicListP dynamicPage = new DynamicListP();
    public User currentUser;
    public List<Dynamic> dynamics = new ArrayList<>();
    public DynamicView view;

    public UserApi dynamicService;

    public DynamicPresenter(DynamicView view) {
        this.view = view;
        dynamicService = AppServiceLocator.getUserApi();
    }

    public void reload(String scope) {
        // Nulling the feeds makes feedCallback clear the list and skip its duplicate-page check
        // when the reply arrives.
        dynamicPage.setFeeds(null);
        view.showProgress();
        if (TextUtils.isEmpty(keyword)) {
            dynamicService.getDynamicsByUser(scope, dynamicPage, feedCallback);
        } else {
            AppServiceLocator.getUserApi().getDynamicsByTag(dynamicPage, keyword, feedCallback);
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadMore(String scope) {
        view.showProgress();
        // On the last page no request goes out and the view is told the load is finished.
        if (dynamicPage.isLastPaged()) {
            view.requestDataFinish();
        } else {
            if (TextUtils.isEmpty(keyword)) {
                dynamicService.getDynamicsByUser(scope, dynamicPage, feedCallback);
            } else {
                AppServiceLocator.getUserApi().getDynamicsByTag(dynamicPage, keyword, feedCallback);
            }
        }
    }

    public void toggleFollow(User user) {
        if (user == null) {
            return;
        }
        if (user.isFollowing()) {
            unfollow(user);
        } else {
            follow(user);
        }
    }

    public void toggleBlock(User user) {
        if (user == null) {
            return;
        }
        if (user.isBlacking()) {
            unblockUser(user);
        } else {
            blockUser(user);
        }
    }

    public void openDetail(int position) {
        Dynamic dynamic = getDynamicAt(position);
        if (dynamic == null) {
            return;
        }
        view.openDynamic(dynamic);
    }

    public Dynamic getDynamicAt(int position) {
        // Out-of-range indexes, including -1, give null instead of throwing.
        if (position >= dynamics.size() || position < 0) {
            return null;
        }
        return dynamics.get(position);
    }

    public void likeItem(int position) {
        Dynamic dynamic = getDynamicAt(position);
        if (dynamic == null) {
            return;
        }
        likeDynamic(position, dynamic.getId());
    }

    public void sendGift(int position) {
        Dynamic dynamic = getDynamicAt(position);
        if (dynamic == null) {
            return;
        }
        User user = dynamic.getUser();
        if (user == null) {
            return;
        }
        // On success the view gets the row index; a gift history in the reply is shown as an
        // animation through a Ring built from its image and svga urls.
        dynamicService.getGiftChatup("feed", user.getId(), new RequestDataCallback<GiftChatup>() {
            @Override
            public void dataCallback(GiftChatup chatup) {
                if (!checkCallbackData(chatup, true)) {
                    return;
                }
                if (chatup.isSuccess()) {
                    view.onChatupSent(true, position);
                    if (chatup.getGift_history() != null) {
                        Ring ring = new Ring();
                        ring.setImage_url(chatup.getGift_history().getImage_url());
                        ring.setSvga_url(chatup.getGift_history().getSvga_url());
                        getDataStore().showAccostAnimation(ring, false);
                    }
                } else {
                    view.showToast(chatup.getError_reason());
                }
            }
        });
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void unfollow(User user) {
        // The toast shows the server's reason whether or not the request succeeded; only success
        // clears the follow flag on the listed dynamics by that author.
        dynamicService.unfollowUser(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol dataObject) {
                if (!checkCallbackData(dataObject, true)) {
                    return;
                }
                if (dataObject.getError() == 0) {
                    updateFollowing(user, false);
                }
                view.showToast(dataObject.getError_reason());
            }
        });
    }

    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * The logged-in user's id.
     */
    public int getCurrentUserId() {
        return RuntimeData.getInstance().getUser().getId();
    }

    /**
     * The dynamic whose pictures are being looked at: refreshCurrent reloads its row.
     */
    public void setCurrentDynamic(Dynamic dynamic) {
        // indexOf compares with equals and gives -1 when the dynamic is not in the list.
        position = dynamics.indexOf(dynamic);
    }

    /**
     * Kept in the router under the key syncLikeState reads, the user's id and the dynamic's.
     */
    public void saveDynamic(Dynamic dynamic) {
        // For user 12 and dynamic id 345 the key is 12_345.
        getDataStore().putDynamic(RuntimeData.getInstance().getUser().getId() + "_" + dynamic.getId(), dynamic);
    }

    public void deleteDynamic(String id, final int position) {
        dynamicService.deleteDynamic(id, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol dataObject) {
                if (!checkCallbackData(dataObject, true)) {
                    return;
                }
                // The range check keeps a shortened list from throwing; on success the view gets
                // -2, as for a rebuilt list.
                if (dataObject.getError() == 0 && getDynamicAt(position) != null) {
                    dynamics.remove(position);
                    view.updateListState(dynamics.isEmpty(), -2);
                }
                view.showToast(dataObject.getError_reason());
            }
        });
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public List<Dynamic> getDynamicList() {
        return dynamics;
    }

    public DynamicListP getPage() {
        return dynamicPage;
    }

    public void setDynamicPage(DynamicListP page) {
        if (page == null) {
            return;
        }
        // Unlike feedCallback, this path records the expiry and has no duplicate-page check, so
        // the page's feeds are appended whenever dynamicPage already holds feeds.
        setExpiredAt(page.getExpired_at());
        if (dynamicPage.getFeeds() == null) {
            dynamics.clear();
        }
        dynamicPage = page;
        if (page.getFeeds() != null) {
            dynamics.addAll(page.getFeeds());
        }
        view.updateListState(dynamics.isEmpty(), -2);
    }

    public void likeDynamic(int position, String id) {
        Dynamic data = getDynamicAt(position);
        // The row is stored before the request goes out, under the key syncLikeState looks up
        // later.
        saveDynamic(data);
        dynamicService.likeUser(id, "from_dynamic", new RequestDataCallback<Like>() {
            @Override
            public void dataCallback(Like like) {
                if (!checkCallbackData(like, false)) {
                    return;
                }
                // Success turns is_like over and replaces the local count with the one from the
                // server.
                if (like.getError_code() == 0) {
                    updateLike(!data.isIs_like(), like, position);
                } else {
                    view.showToast(like.getError_reason());
                }
            }
        });
    }


    public void follow(User user) {
        // The toast shows the server's reason either way; only success sets the follow flag on the
        // listed dynamics by that author.
        dynamicService.followUser(user.getId() + "", "feed", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol dataObject) {
                if (!checkCallbackData(dataObject, true)) {
                    return;
                }
                if (dataObject.getError() == 0) {
                    updateFollowing(user, true);
                }
                view.showToast(dataObject.getError_reason());
            }
        });
    }

    public void updateFollowing(User user, boolean isFollow) {
        for (Dynamic dynamic : getDynamicList()) {
            // Ids are ints compared by value, so every dynamic by that author changes and all rows
            // of one user show the same state.
            if (dynamic.getUser().getId() == user.getId()) {
                dynamic.getUser().setFollowing(isFollow);
            }
        }
    }

    public void updateBlacklist(User user, boolean isBlock) {
        for (Dynamic dynamic : getDynamicList()) {
            if (dynamic.getUser().getId() == user.getId()) {
                dynamic.getUser().setBlacking(isBlock);
            }
        }
    }

    /**
     * isLike comes from the caller, while the count always comes from the server reply.
     */
    public void updateLike(boolean isLike, Like like, int position) {
        Dynamic data = getDynamicAt(position);
        if (data == null) {
            return;
        }
        data.setLike_num(like.getLike_num());
        data.setIs_like(isLike);
        view.updateItem(true, position);
    }

    public void blockUser(final User user) {
        dynamicService.blockUser(user.getId() + "", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol dataObject) {
                if (!checkCallbackData(dataObject, true)) {
                    return;
                }
                if (dataObject.getError() == 0) {
                    // The passed user is updated as well as every matching author in the list.
                    user.setBlacking(true);
                    updateBlacklist(user, true);
                }
                view.showToast(dataObject.getError_reason());
            }
        });
    }

    public void unblockUser(final User user) {
        dynamicService.removeBlacklist(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol dataObject) {
                if (!checkCallbackData(dataObject, true)) {
                    return;
                }
                if (dataObject.getError() == 0) {
                    // As in blockUser, the passed user and the authors held in the list.
                    user.setBlacking(false);
                    updateBlacklist(user, false);
                }
                view.showToast(dataObject.getError_reason());
            }
        });
    }

    public void refreshCurrent() {
        // Expects position to be a valid index set by setCurrentDynamic; with -1, dynamics.get
        // throws IndexOutOfBoundsException before any request.
        dynamicService.getDynamicDetail(dynamics.get(position).getId(), new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic dynamic) {
                if (!checkCallbackData(dynamic, true)) {
                    return;
                }
                if (dynamic.isSuccess()) {
                    // The fetched object replaces the old entry, the view is given that row, and
                    // position returns to -1, so a later refresh needs a new setCurrentDynamic.
                    dynamics.set(position, dynamic);
                    view.updateListState(dynamics.isEmpty(), position);
                    position = -1;
                }
            }
        });
    }

    public int currentPosition() {
        return position;
    }

    // Copies locally stored like/comment/ring state onto the loaded dynamics
    public void syncLikeState() {
        for (Dynamic dynamic : dynamics) {
            // Same key format that saveDynamic writes.
            String key = RuntimeData.getInstance().getUser().getId() + "_" + dynamic.getId();
            Dynamic dataStoreDynamic = getDataStore().getDynamic(key);
            // Only dynamics with a stored copy change; the like flag and count, comment count and
            // ring flag are taken from it.
            if (dataStoreDynamic != null) {
                dynamic.setIs_like(dataStoreDynamic.isIs_like());
                dynamic.setLike_num(dataStoreDynamic.getLike_num());
                dynamic.setComment_num(dataStoreDynamic.getComment_num());
                dynamic.setIs_ringed(dataStoreDynamic.isIs_ringed());
            }
        }
    }
}
