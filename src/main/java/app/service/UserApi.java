/*
 * Declares the user-facing server calls. These cover login and registration, profile and settings
 * updates, follows and blacklists, dynamics with their comments and likes, albums, Accosting
 * messages, sign-in, tasks and real-person checks. Every method but two returns void and delivers
 * its reply through a RequestDataCallback typed with the reply class. isRealPerson and
 * getCachedUser answer synchronously. Most ids are strings, but removeBlacklist, unfollowUser,
 * deleteAlbum and deleteCommonWord take an int, so callers must match each method's type.
 */
package app.service;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AccosstingP;
import com.app.model.protocol.AlbumListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatSpeedP;
import com.app.model.protocol.CommondWordP;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.FastWordListP;
import com.app.model.protocol.FishesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.IntimacyP;
import com.app.model.protocol.Remark;
import com.app.model.protocol.RewardP;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.TaskListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.BatchRing;
import com.app.model.protocol.bean.CometUrl;
import com.app.model.protocol.bean.Consetall;
import com.app.model.protocol.bean.CoverVideo;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.DynamicConfiguration;
import com.app.model.protocol.bean.GiftChatup;
import com.app.model.protocol.bean.GiftWall;
import com.app.model.protocol.bean.GuardPopup;
import com.app.model.protocol.bean.LevelOptions;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.ReplyImageListP;
import com.app.model.protocol.bean.SignIn;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserAudios;
import com.app.model.protocol.bean.UsersSetting;

import java.util.Map;

public interface UserApi {

    /**
     * UserListApi declares a method of the same shape. Both take the current UserListP and reply
     * with one.
     */
    void getBlackList(UserListP v, RequestDataCallback<UserListP> cb);

    void getTaskList(RequestDataCallback<TaskListP> cb);

    /**
     * Replies with a User through RequestDataCallback. AppApi.thirdPartyLogin, by contrast, takes
     * a ThirdLogin plus an open id and reports through a DownloadCallback.
     */
    void loginWithThirdParty(ThirdLogin thirdLogin, RequestDataCallback<User> cb);

    void followUser(String targetId, String id, RequestDataCallback<BaseProtocol> cb);

    void getDynamicDetail(String dynamicId, RequestDataCallback<Dynamic> cb);

    /**
     * All five values are strings, in the order nickname, deviationX, offsetX, offsetY,
     * phoneNumber. A swapped pair therefore compiles without complaint.
     */
    void updateUser(String nickname, String deviationX, String offsetX, String offsetY, String phoneNumber, RequestDataCallback<User> cb);

    void getCurrentUser(RequestDataCallback<User> cb);

    /**
     * The three leading arguments are all ints, in the order voiceDurationLimit, url, from.
     */
    void getUsersSetting(int voiceDurationLimit, int url, int from, RequestDataCallback<UsersSetting> cb);

    void getDynamicsByUser(String targetId, DynamicListP v, RequestDataCallback<DynamicListP> cb);

    void getUserTags(String tag, RequestDataCallback<BaseProtocol> cb);

    void unlockUser(String addUrl, RequestDataCallback<BaseProtocol> cb);

    void getUserByPhone(String mobile, String body, RequestDataCallback<User> cb);

    void getSmsToken(String groupId, String payParams, String payType, RequestDataCallback<SmsToken> cb);

    void getAlbums(String id, RequestDataCallback<AlbumListP> cb);

    void getAlbumsByTag(String tag, RequestDataCallback<AlbumListP> callback);

    void updateAvatar(String phoneNumber, String body, String body2, RequestDataCallback<User> cb);

    void getDynamicComment(String id, RequestDataCallback<DynamicComment> cb);

    void getGiftWall(String id, RequestDataCallback<GiftWall> cb);

    void saveCommonWord(CommondWordP commondWordP, RequestDataCallback<CommondWordP> cb);

    /**
     * updateUserWithToken, updateUserFields and updateUserById all reply with a User.
     * updateProfile also takes a field map but replies only with a GeneralResultP.
     */
    void updateUserWithToken(User user, String messageId, RequestDataCallback<User> cb);

    /**
     * Two ints bracket three strings: pageResponse comes first and pageLimit fifth, with the
     * callback last.
     */
    void getAccostingDetail(int pageResponse, String id, String beanClasses, String filter, int pageLimit, RequestDataCallback<AccosstingP> cb);

    void setPrivacy(String targetId, RequestDataCallback<GeneralResultP> cb);

    void getUserDetail(String userId, String from, RequestDataCallback<User> cb);

    /**
     * Blocking takes a String id, while removeBlacklist takes an int id.
     */
    void blockUser(String id, RequestDataCallback<BaseProtocol> cb);

    void removeBlacklist(int id, RequestDataCallback<BaseProtocol> cb);

    /**
     * Takes an int id, whereas followUser takes two strings, a target id and an id.
     */
    void unfollowUser(int id, RequestDataCallback<BaseProtocol> cb);

    void updateUserFields(Map<String, String> fields, RequestDataCallback<User> cb);

    void removeLike(int pageResponse, String beanClasses, RequestDataCallback<BaseProtocol> cb);

    /**
     * Six values then the callback. mediaType is the only int, and duration is passed as a string.
     */
    void publishDynamic(String content, String fileUrls, String audioUrl, String duration, String cityName, int mediaType, RequestDataCallback<Dynamic> cb);

    void likeUser(String dynamicId, String from, RequestDataCallback<Like> cb);

    void getRemark(String targetId, String remark, RequestDataCallback<Remark> cb);

    void getBatchRing(String targetId, String mUrl, String attribute, String ringUrl, RequestDataCallback<BatchRing> cb);

    void changePassword(String defaultPassword, String oldPassword, String phoneNumber, RequestDataCallback<BaseProtocol> cb);

    void logoutUser(RequestDataCallback<GeneralResultP> cb);

    void getChatSpeed(RequestDataCallback<ChatSpeedP> cb);

    /**
     * Takes no list object, unlike getNearbyUsers, getFollowers and getFansList. Those pass the
     * current UserListP and receive one back.
     */
    void getOnlineUsers(RequestDataCallback<UserListP> cb);

    void removeAccosting(int authId, RequestDataCallback<BaseProtocol> cb);

    void getFishes(int dynamicCid, String mobile, RequestDataCallback<FishesP> cb);

    void getSignIn(RequestDataCallback<SignIn> cb);

    void registerUser(String name, String email, String tag, String pwd, String pageSize, RequestDataCallback<User> cb);

    void getFollowers(UserListP pageConfig, RequestDataCallback<UserListP> cb);

    void updateUserById(String userId, Map<String, String> fields, RequestDataCallback<User> cb);

    void getSignInList(RequestDataCallback<SignInListP> cb);

    void sendGiftChatup(String contactId, int attentionInfo, String msgContent, RequestDataCallback<GiftChatup> cb);

    void likeDynamic(String dynamicId, String id, String dynamicContent, String matchMoney, RequestDataCallback<BaseProtocol> cb);

    void getLikeCount(int oxId, RequestDataCallback<BaseProtocol> cb);

    /**
     * Answers synchronously with no callback. getRealPersonAuth fetches a RealPersonAuth
     * asynchronously instead.
     */
    boolean isRealPerson();

    void getConsetAll(int userId, RequestDataCallback<Consetall> cb);

    void updateUserStatus(int sendType, String userId, String content, RequestDataCallback<BaseProtocol> cb);

    void getUnreadCount(int isOppOnline, RequestDataCallback<BaseProtocol> cb);

    /**
     * The strings msisdn, senderLocation and msgContent come first, then the int sipCallId. The
     * reply is an AccosstingP, as with every Accosting call here except removeAccosting, which
     * replies with a BaseProtocol.
     */
    void sendAccosting(String msisdn, String senderLocation, String msgContent, int sipCallId, RequestDataCallback<AccosstingP> cb);

    void getUserListByKeyword(String pwd, RequestDataCallback<UserListP> cb);

    void getDynamicsByTag(DynamicListP pageConfig, String topic, RequestDataCallback<DynamicListP> cb);

    void getAccostingList(RequestDataCallback<AccosstingP> cb);

    void setRealPersonAuth(String territoryTitle, RequestDataCallback<RealPersonAuth> cb);

    /**
     * Four strings. The name and id number come first, the two photos' paths last.
     */
    void uploadIdCard(String name, String idCardNum, String holdPath, String avatarPath, RequestDataCallback<UploadIdCard> cb);

    void updateProfile(Map<String, String> fields, RequestDataCallback<GeneralResultP> cb);

    void getUserInfo(RequestDataCallback<User> cb);

    void getGiftChatup(String from, int userId, RequestDataCallback<GiftChatup> cb);

    void getGuardPopup(String targetId, RequestDataCallback<GuardPopup> cb);

    void bindThirdParty(String pwd, String mobile, String tag, RequestDataCallback<GeneralResultP> cb);

    void getIntimacy(String userId, RequestDataCallback<IntimacyP> cb);

    /**
     * pageSize is an int here, while registerUser and sendVerifyCode pass a pageSize as a String.
     */
    void getUserAudios(String pwd, String mobile, String tag, int pageSize, RequestDataCallback<UserAudios> cb);

    void getNearbyUsers(UserListP pageConfig, RequestDataCallback<UserListP> cb);

    void getDynamic(String cancelButtonText, String mobile, RequestDataCallback<Dynamic> cb);

    void getRealPersonAuth(RequestDataCallback<RealPersonAuth> cb);

    void getMyDynamics(DynamicListP pageConfig, RequestDataCallback<DynamicListP> cb);

    void getCoverVideo(String targetFragment, String requestCode, RequestDataCallback<CoverVideo> cb);

    /**
     * accountName and reportType are ints, and the three values between them are strings.
     */
    void uploadAudio(int accountName, String tag, String pwd, String newLevel, int reportType, RequestDataCallback<UserAudios> cb);

    void sendVerifyCode(String mobile, String area, String mode, String tag, String pageSize, RequestDataCallback<BaseProtocol> cb);

    void getLevelOptions(String mobile, RequestDataCallback<LevelOptions> cb);

    void getDynamicConfig(RequestDataCallback<DynamicConfiguration> cb);

    /**
     * Takes mobile, code and sex and replies with a User, the same reply type as registerUser and
     * the third-party login.
     */
    void loginUser(String mobile, String code, String sex, RequestDataCallback<User> cb);

    void getAccosting(int cid, RequestDataCallback<AccosstingP> cb);

    void getUserByToken(String token, RequestDataCallback<User> cb);

    /**
     * getCommonWordsByType selects by an int type instead of a String page. saveCommonWord sends a
     * CommondWordP and receives one back.
     */
    void getCommonWords(String page, RequestDataCallback<CommondWordP> cb);

    void getCommonWordsByType(int type, RequestDataCallback<CommondWordP> cb);

    void deleteCommonWord(int id, RequestDataCallback<BaseProtocol> cb);

    void getReplyImages(RequestDataCallback<ReplyImageListP> cb);

    void uploadMedia(String index, String type, String url, String duration, String size, String mode, RequestDataCallback<BaseProtocol> cb);

    void getReward(RequestDataCallback<RewardP> cb);

    void getAccostingHistory(RequestDataCallback<AccosstingP> cb);

    void getFansList(UserListP pageConfig, RequestDataCallback<UserListP> cb);

    /**
     * The only method here whose callback is not the last parameter, so the int itemValue goes
     * after it.
     */
    void getCometUrl(RequestDataCallback<CometUrl> cb, int itemValue);

    void deleteAlbum(int cid, RequestDataCallback<BaseProtocol> cb);

    /**
     * Five strings precede the callback, so their order is not checked by the compiler.
     */
    void commentDynamic(String id, String currentPageResponse, String unionId, String messageId, String localImagePath, RequestDataCallback<DynamicComment> cb);

    void clearNotifications(RequestDataCallback<BaseProtocol> cb);

    void deleteComment(String oldPassword, RequestDataCallback<BaseProtocol> cb);

    void getUserOptions(String userId, RequestDataCallback<UserOptionP> cb);

    void deleteDynamic(String dynamicId, RequestDataCallback<BaseProtocol> cb);

    /**
     * Among the six values, code is the single int, placed fourth.
     */
    void reportUser(String targetId, String from, String num, int code, String reason, String content, RequestDataCallback<BaseProtocol> cb);

    void getSystemInfo(RequestDataCallback<GeneralResultP> cb);

    void getFastWords(RequestDataCallback<FastWordListP> cb);

    void removeUserTag(String tag, RequestDataCallback<GeneralResultP> cb);

    void getUserProfile(RequestDataCallback<User> cb);

    /**
     * Returns a User synchronously, with no callback. getCurrentUser, getUserInfo and
     * getUserProfile deliver a User through a RequestDataCallback instead.
     */
    User getCachedUser();

    void getUserSetting(String targetId, RequestDataCallback<BaseProtocol> cb);

    void replyAccosting(String cId, String code, String text, RequestDataCallback<AccosstingP> cb);

    void getMessageCount(RequestDataCallback<GeneralResultP> cb);

    /**
     * Tells the server a client state, e.g. "visit" "-1" when an intercept is not shown.
     */
    void updateStatus(String type, String value, RequestDataCallback<BaseProtocol> cb);

    /**
     * Reports the URL of an uploaded client log.
     */
    void clientUserReport(String url, RequestDataCallback<BaseProtocol> cb);

    /**
     * A report from a chat (its tip closed): the user and where it came from.
     */
    void report(String targetId, String from, RequestDataCallback<BaseProtocol> cb);

    /**
     * Whether the other user of a chat may be asked for their WeChat; the answer's reason says.
     */
    void checkChatUser(String userId, RequestDataCallback<BaseProtocol> cb);

    /**
     * Sends one's location (type "location") to a user, with a note.
     */
    void sendLocationRequest(String type, String userId, String note, String location, RequestDataCallback<BaseProtocol> cb);

    /**
     * Adds an action and a chat id to the fields of sendLocationRequest, and its order differs.
     * Here note comes before userId, while in the request it comes after.
     */
    void agreeLocationRequest(String type, String action, String note, String userId, String location, String chatId, RequestDataCallback<BaseProtocol> cb);

    /**
     * Asks a user to exchange WeChat (type "weixin"), offering one's own.
     */
    void sendExchangeRequest(String type, String userId, String content, RequestDataCallback<BaseProtocol> cb);

    /**
     * As with agreeLocationRequest, an action and a chat id are added. content moves ahead of
     * userId compared with sendExchangeRequest.
     */
    void agreeExchangeRequest(String type, String action, String content, String userId, String chatId, RequestDataCallback<BaseProtocol> cb);

}
