/*
 * Holds the profile state of one viewed user and runs the requests behind the user detail screen.
 * loadUser fills user, which most other methods read. The getters derive album, feed, gift and
 * info lists from that user. The follow, block and remark actions send the user's id and, on
 * success, update the same User object. loadAbilities separately stores the ability config that
 * getAbilityByType searches. Results reach the screen through UserDetailView, and GiftWallAdapter
 * reads gifts through the GiftWallSource interface this class implements. Call loadUser first,
 * since several actions read user without a null check.
 */
package userdetail;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.Remark;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftChatup;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserInfoList;
import com.app.util.MLog;

import app.call.CallManager;
import app.service.AppServiceLocator;
import app.service.ChatApi;
import app.service.UserApi;
import app.image2.BasePresenter2;

import callback.PopupCallback;

import java.util.ArrayList;
import java.util.List;

import ui.BaseView;

public class UserDetailPresenter extends BasePresenter2 implements GiftWallSource {

    public UserDetailView view;
    public UserApi userService;

    /**
     * Null before any load, empty after a successful loadUser, and the server's error reason after
     * a failed one.
     */
    public String lastError;
    /**
     * Set only by a successful loadUser, and it stays null until then.
     */
    public User user;
    public User visitor;
    public AbilitiesP abilities;
    /**
     * Created empty in the constructor and appended to by each successful loadUser, never cleared
     * here; UserInfoListAdapter reads getCurrentInfoList instead.
     */
    public List<UserInfoList> infoList;
    public List<Album> albums;
    public ChatApi chatApi;

    // 分组能力列表
    public List<GroupAbilitie> groupAbilities;

    public UserDetailPresenter(UserDetailView view) {
        super();
        // 礼物链接拦截：打开礼物页
        new PopupCallback() {
            @Override
            public boolean onConfirm(Object key) {
                String url = (String) key;
                if (!TextUtils.isEmpty(url) && url.startsWith("app://gifts")) {
                    UserDetailPresenter.this.view.openGifts();
                    return true;
                }
                return false;
            }

            @Override
            public void onCancel(Object msg) {

            }
        };
        this.view = view;
        userService = AppServiceLocator.getUserApi();
        new ArrayList<>();
        new ArrayList<>();
        infoList = new ArrayList<>();
        chatApi =  AppServiceLocator.getChatApi();
        groupAbilities = new ArrayList<>();
    }


    /**
     * 加载用户信息
     */
    public void loadUser(int id,String from) {
        userService.getUserDetail(String.valueOf(id),from, new RequestDataCallback<User>(false, true, this) {
            @Override
            public void dataCallback(User result) {
                // Runs before the result is inspected, so the view ends its loading state on
                // failed responses too.
                view.requestDataFinish();
                if (checkCallbackData(result, true)) {
                    if (result.getError() == 0) {
                        lastError = "";
                        user = result;
                        // Appends, so a second successful load adds the new entries after the old
                        // ones.
                        infoList.addAll(user.getInfo_list());
                        view.onUserLoaded(user);
                    } else {
                        view.showToast(result.getError_reason());
                        lastError = result.getError_reason();
                    }
                }
            }
        });
    }


    /**
     * Reads the list straight off the loaded user, so it is null until loadUser succeeds;
     * UserInfoListAdapter treats that as zero rows.
     */
    public List<com.app.model.protocol.bean.UserInfoList> getCurrentInfoList(){
        if(this.user != null) {
            return this.user.getInfo_list();
        }
        return null;
    }

    public String getLastError() {
        return lastError;
    }

    /**
     * Builds a new list from album_images on each call and ignores the albums field set by
     * setAlbums. Example: two image URLs give two Albums in the same order.
     */
    public List<Album> getAlbums() {
        if (this.user != null) {
            String[] images = this.user.getAlbum_images();
            List<Album> albums = new ArrayList<>();
            for (String url : images) {
                Album album = new Album(url);
                albums.add(album);
            }
            return albums;
        }
        return null;
    }
    public List<GroupAbilitie> getGroupAbilities() {
        return groupAbilities;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void loadGiftHistory() {
        if (user == null) {
            return;
        }

        // Skipped before the user is loaded because the request needs the user's id.
        userService.getGiftChatup("profile", user.getId(),
                new RequestDataCallback<GiftChatup>() {
                    @Override
                    public void dataCallback(GiftChatup respond) {
                        if (!checkCallbackData(respond, true)) {
                            return;
                        }

                        if (respond.isSuccess()) {
                            // The view is told on every successful response; the animation runs
                            // only when a gift_history entry is present.
                            view.onGiftHistoryUpdated();
                            if (respond.getGift_history() != null) {

                                // Copies the entry's image and SVGA URLs into a Ring for the data
                                // store's animation.
                                Ring item = new Ring();
                                item.setImage_url(respond.getGift_history().getImage_url());
                                item.setSvga_url(respond.getGift_history().getSvga_url());
                                getDataStore().showAccostAnimation(item,
                                        false);
                            }
                        }
                    }
                });
    }

    public AbilitiesP getAbilities() {
        return abilities;
    }

    /**
     * 按类型查找带弹窗提示的能力
     */
    public GroupAbilitie getAbilityByType(String type) {
        if (abilities == null) {
            return null;
        }
        List<GroupAbilitie> list = abilities.getAbilities();
        if (list != null) {
            for (GroupAbilitie ability : list) {
                // Returns the first entry of the given type that has a tip popup and skips
                // same-type entries without one. Example: [video without popup, video with popup]
                // returns the second. TextUtils.equals also matches two nulls.
                if (ability.getTip_popup() != null && TextUtils.equals(type, ability.getType())) {
                    return ability;
                }
            }
        }
        return null;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    /**
     * Same conversion as getAlbums, but from feed_images.
     */
    public List<Album> getFeedAlbums() {
        if (this.user != null) {
            String[] images = this.user.getFeed_images();
            List<Album> albums = new ArrayList<>();
            for (String url : images) {
                Album album = new Album(url);
                albums.add(album);
            }
            return albums;
        }
        return null;
    }

    public User getVisitor() {
        return visitor;
    }

    public void setVisitor(User visitor) {
        this.visitor = visitor;
    }

    /**
     * Null before the user loads, which GiftWallAdapter shows as an empty wall.
     */
    public List<Gift> getGifts() {
        if (this.user != null) {
            return this.user.getUser_gifts();
        }
        return null;
    }

    /**
     * 关注
     */
    public void follow() {
        userService.followUser("" + user.getId(), "profile", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (checkCallbackData(baseProtocol, true)) {
                    // On error code 0 the local User is marked as following before the view
                    // redraws. The server's reason is toasted in both outcomes.
                    if (baseProtocol.getError() == 0) {
                        user.setFollowing(true);
                        view.onFollowChanged(user);
                    }

                    view.showToast(baseProtocol.getError_reason());

                }
            }
        });
    }

    /**
     * 取消关注
     */
    public void unfollow() {
        userService.unfollowUser(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (checkCallbackData(baseProtocol, true)) {
                    if (baseProtocol.isSuccess()) {
                        user.setFollowing(false);
                        view.onFollowChanged(user);
                    }
                    view.showToast(baseProtocol.getError_reason());
                }
            }
        });
    }

    /**
     * 已拉黑则取消拉黑，否则拉黑
     */
    public void toggleBlacking() {
        if (user == null) {
            return;
        }

        // Chooses by the locally cached flag, which block and unblock change only after the server
        // confirms.
        if (user.isBlacking()) {
            unblock();
        } else {
            block();
        }
    }

    /**
     * 拉黑
     */
    public void block() {
        userService.blockUser("" + user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (!checkCallbackData(baseProtocol, true)) {
                    return;
                }
                // Only the local flag changes; the view gets a toast but no state callback.
                if (baseProtocol.isSuccess()) {
                    user.setBlacking(true);
                    view.showToast(baseProtocol.getError_reason());

                } else {
                    view.showToast(baseProtocol.getError_reason());
                }
            }
        });
    }

    /**
     * 反拉黑
     */
    public void unblock() {
        userService.removeBlacklist(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (checkCallbackData(baseProtocol, true)) {
                    if (baseProtocol.isSuccess()) {
                        user.setBlacking(false);
                        view.showToast(baseProtocol.getError_reason());
                    } else {
                        view.showToast(baseProtocol.getError_reason());
                    }
                }
            }
        });
    }
    /**
     * 设置备注
     */
    public void setRemark(String remark) {
        // Sends the user's id and the new remark; the response supplies the nickname to store.
        userService.getRemark("" + user.getId(), remark,
                new RequestDataCallback<Remark>() {
                    @Override
                    public void dataCallback(Remark result) {
                        if (!checkCallbackData(result, true)) {
                            return;
                        }
                        if (result.isErrorNone()) {
                            // The view is notified before user's remark and nickname are updated,
                            // so reading user inside onRemarkChanged still sees the old values.
                            view.onRemarkChanged(remark);
                            user.setRemark(remark);
                            user.setNickname(result.getNickname());
                        } else {
                            view.showToast(result.getError_reason());
                        }
                    }
                });
    }
    /**
     * 获取用户信息
     */
    public User getCurrentUser() {
        if (user != null) {
            return user;
        }
        return null;
    }
    /**
     * 加载用户资料页的能力配置
     */
    public void loadAbilities(int userId) {
        // Uses the given id rather than user, so it can run before or alongside loadUser.
        chatApi.getAbilities("user_profile", userId,
                new RequestDataCallback<AbilitiesP>() {
                    @Override
                    public void dataCallback(AbilitiesP result) {
                        if (!checkCallbackData(result, true)) {
                            return;
                        }
                        if (result.isErrorNone()) {
                            // Kept only on success, so a failed reload leaves earlier abilities in
                            // place.
                            abilities = result;
                            view.onAbilitiesLoaded(result);
                        }
                        // The reason is toasted through the data store after success as well as
                        // failure.
                        getDataStore().showToast(result.getError_reason());
                    }
                });
    }
    /**
     * 拨打电话
     */
    public void startCall(String type, String note) {
        // Does nothing before the user is loaded. Otherwise the call manager starts a video call
        // to that user with the given type and note.
        if (user == null) {
            return;
        }
        MLog.i("zhangsan","拨打类型:video");
        CallManager.getInstance().startVideoCall(user, type, note);
    }

    public void toggleFollow() {
        if (user == null) {
            return;
        }
        if (user.isFollowing()) {
            unfollow();

            // The statistic is recorded when the request is sent, not when it succeeds.
            RuntimeData.getInstance().addStatisticalEvent("userdetails","取消关注");
        } else {
            follow();

            RuntimeData.getInstance().addStatisticalEvent("userdetails","关注");
        }
    }
}
