/*
 * Sends the user service's requests to the server. Each network method passes its own name and its
 * arguments, in declared order, to ServiceImpl.call, which posts them to /api/user/<name>. The
 * reply goes to the given callback, whose type parameter names the expected response class. Only
 * getCachedUser and isRealPerson make no request; they read the user held in RuntimeData. The
 * object holds nothing besides the inherited service name, so no call here depends on an earlier
 * one.
 */
package impl;

import app.service.UserApi;
import com.app.model.RuntimeData;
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

/**
 * UserApi over HTTP: each call posts its arguments to /api/user/<method> on the app's server.
 */
public class UserApiImpl extends ServiceImpl implements UserApi {

    /**
     * Sets the service segment to "user", so every path built by call in this class begins with
     * /api/user/.
     */
    public UserApiImpl() {
        super("user");
    }

    @Override
    public void getBlackList(UserListP v, RequestDataCallback<UserListP> cb) {
        // UserListP is both the single argument sent and the callback's response type.
        call("getBlackList", cb, v);
    }

    @Override
    public void getTaskList(RequestDataCallback<TaskListP> cb) {
        // No arguments are passed, so the post gets an empty array, and the reply is typed as
        // TaskListP.
        call("getTaskList", cb);
    }

    @Override
    public void loginWithThirdParty(ThirdLogin thirdLogin, RequestDataCallback<User> cb) {
        // The whole ThirdLogin object travels as one array element; how its fields reach the
        // server depends on HTTPCaller's post.
        call("loginWithThirdParty", cb, thirdLogin);
    }

    @Override
    public void followUser(String targetId, String id, RequestDataCallback<BaseProtocol> cb) {
        // The values are positional, so swapping targetId and id here would send them the other
        // way round.
        call("followUser", cb, targetId, id);
    }

    @Override
    public void getDynamicDetail(String dynamicId, RequestDataCallback<Dynamic> cb) {
        call("getDynamicDetail", cb, dynamicId);
    }

    @Override
    public void updateUser(String nickname, String deviationX, String offsetX, String offsetY, String phoneNumber, RequestDataCallback<User> cb) {
        // Five strings go out in the order nickname, deviationX, offsetX, offsetY, phoneNumber. A
        // null among them stays a null element, because varargs still builds the array around it.
        call("updateUser", cb, nickname, deviationX, offsetX, offsetY, phoneNumber);
    }

    @Override
    public void getCurrentUser(RequestDataCallback<User> cb) {
        call("getCurrentUser", cb);
    }

    @Override
    public void getUsersSetting(int voiceDurationLimit, int url, int from, RequestDataCallback<UsersSetting> cb) {
        // The three ints are autoboxed to Integer, so arguments 30, 1 and 2 become the array [30,
        // 1, 2].
        call("getUsersSetting", cb, voiceDurationLimit, url, from);
    }

    @Override
    public void getDynamicsByUser(String targetId, DynamicListP v, RequestDataCallback<DynamicListP> cb) {
        // targetId goes first and the DynamicListP second, and a DynamicListP is expected back.
        call("getDynamicsByUser", cb, targetId, v);
    }

    @Override
    public void getUserTags(String tag, RequestDataCallback<BaseProtocol> cb) {
        call("getUserTags", cb, tag);
    }

    @Override
    public void unlockUser(String addUrl, RequestDataCallback<BaseProtocol> cb) {
        call("unlockUser", cb, addUrl);
    }

    @Override
    public void getUserByPhone(String mobile, String body, RequestDataCallback<User> cb) {
        call("getUserByPhone", cb, mobile, body);
    }

    @Override
    public void getSmsToken(String groupId, String payParams, String payType, RequestDataCallback<SmsToken> cb) {
        // Three strings go out in the order groupId, payParams, payType, and the reply is typed as
        // SmsToken.
        call("getSmsToken", cb, groupId, payParams, payType);
    }

    @Override
    public void getAlbums(String id, RequestDataCallback<AlbumListP> cb) {
        call("getAlbums", cb, id);
    }

    @Override
    public void getAlbumsByTag(String tag, RequestDataCallback<AlbumListP> callback) {
        // This differs from getAlbums only in the posted method name; both send one string and
        // expect AlbumListP.
        call("getAlbumsByTag", callback, tag);
    }

    @Override
    public void updateAvatar(String phoneNumber, String body, String body2, RequestDataCallback<User> cb) {
        call("updateAvatar", cb, phoneNumber, body, body2);
    }

    @Override
    public void getDynamicComment(String id, RequestDataCallback<DynamicComment> cb) {
        call("getDynamicComment", cb, id);
    }

    @Override
    public void getGiftWall(String id, RequestDataCallback<GiftWall> cb) {
        call("getGiftWall", cb, id);
    }

    @Override
    public void saveCommonWord(CommondWordP commondWordP, RequestDataCallback<CommondWordP> cb) {
        // CommondWordP is both the single argument and the response type.
        call("saveCommonWord", cb, commondWordP);
    }

    @Override
    public void updateUserWithToken(User user, String messageId, RequestDataCallback<User> cb) {
        // A User object followed by messageId makes two elements of different types in one Object
        // array.
        call("updateUserWithToken", cb, user, messageId);
    }

    @Override
    public void getAccostingDetail(int pageResponse, String id, String beanClasses, String filter, int pageLimit, RequestDataCallback<AccosstingP> cb) {
        // Mixed ints and strings keep their positions: (1, "7", b, f, 20) becomes [1, "7", b, f,
        // 20], with both ints boxed.
        call("getAccostingDetail", cb, pageResponse, id, beanClasses, filter, pageLimit);
    }

    @Override
    public void setPrivacy(String targetId, RequestDataCallback<GeneralResultP> cb) {
        call("setPrivacy", cb, targetId);
    }

    @Override
    public void getUserDetail(String userId, String from, RequestDataCallback<User> cb) {
        call("getUserDetail", cb, userId, from);
    }

    @Override
    public void blockUser(String id, RequestDataCallback<BaseProtocol> cb) {
        call("blockUser", cb, id);
    }

    @Override
    public void removeBlacklist(int id, RequestDataCallback<BaseProtocol> cb) {
        // blockUser sends a String id, but this sends a boxed Integer, so the two requests carry
        // differently typed ids.
        call("removeBlacklist", cb, id);
    }

    @Override
    public void unfollowUser(int id, RequestDataCallback<BaseProtocol> cb) {
        // The int id is boxed to Integer; followUser, by contrast, sends two strings.
        call("unfollowUser", cb, id);
    }

    @Override
    public void updateUserFields(Map<String, String> fields, RequestDataCallback<User> cb) {
        // The whole Map is one array element and is not spread into separate arguments, because a
        // Map is not an Object array.
        call("updateUserFields", cb, fields);
    }

    @Override
    public void removeLike(int pageResponse, String beanClasses, RequestDataCallback<BaseProtocol> cb) {
        call("removeLike", cb, pageResponse, beanClasses);
    }

    @Override
    public void publishDynamic(String content, String fileUrls, String audioUrl, String duration, String cityName, int mediaType, RequestDataCallback<Dynamic> cb) {
        // Six values go out in the order content, fileUrls, audioUrl, duration, cityName,
        // mediaType, and only the last is an int.
        call("publishDynamic", cb, content, fileUrls, audioUrl, duration, cityName, mediaType);
    }

    @Override
    public void likeUser(String dynamicId, String from, RequestDataCallback<Like> cb) {
        call("likeUser", cb, dynamicId, from);
    }

    @Override
    public void getRemark(String targetId, String remark, RequestDataCallback<Remark> cb) {
        call("getRemark", cb, targetId, remark);
    }

    @Override
    public void getBatchRing(String targetId, String mUrl, String attribute, String ringUrl, RequestDataCallback<BatchRing> cb) {
        call("getBatchRing", cb, targetId, mUrl, attribute, ringUrl);
    }

    @Override
    public void changePassword(String defaultPassword, String oldPassword, String phoneNumber, RequestDataCallback<BaseProtocol> cb) {
        // All three strings, including both passwords, go out in the listed order as plain array
        // elements.
        call("changePassword", cb, defaultPassword, oldPassword, phoneNumber);
    }

    @Override
    public void logoutUser(RequestDataCallback<GeneralResultP> cb) {
        // This method only posts and leaves the user held in RuntimeData alone, so getCachedUser
        // is not affected by it.
        call("logoutUser", cb);
    }

    @Override
    public void getChatSpeed(RequestDataCallback<ChatSpeedP> cb) {
        call("getChatSpeed", cb);
    }

    @Override
    public void getOnlineUsers(RequestDataCallback<UserListP> cb) {
        call("getOnlineUsers", cb);
    }

    @Override
    public void removeAccosting(int authId, RequestDataCallback<BaseProtocol> cb) {
        call("removeAccosting", cb, authId);
    }

    @Override
    public void getFishes(int dynamicCid, String mobile, RequestDataCallback<FishesP> cb) {
        call("getFishes", cb, dynamicCid, mobile);
    }

    @Override
    public void getSignIn(RequestDataCallback<SignIn> cb) {
        call("getSignIn", cb);
    }

    @Override
    public void registerUser(String name, String email, String tag, String pwd, String pageSize, RequestDataCallback<User> cb) {
        // Five strings go out in the order name, email, tag, pwd, pageSize; pageSize is a String
        // here, unlike the int pageSize of getUserAudios.
        call("registerUser", cb, name, email, tag, pwd, pageSize);
    }

    @Override
    public void getFollowers(UserListP pageConfig, RequestDataCallback<UserListP> cb) {
        call("getFollowers", cb, pageConfig);
    }

    @Override
    public void updateUserById(String userId, Map<String, String> fields, RequestDataCallback<User> cb) {
        // userId and then the Map go out as two elements, whereas updateUserFields sends only the
        // Map.
        call("updateUserById", cb, userId, fields);
    }

    @Override
    public void getSignInList(RequestDataCallback<SignInListP> cb) {
        call("getSignInList", cb);
    }

    @Override
    public void sendGiftChatup(String contactId, int attentionInfo, String msgContent, RequestDataCallback<GiftChatup> cb) {
        // contactId, the boxed attentionInfo and msgContent go out in that order.
        call("sendGiftChatup", cb, contactId, attentionInfo, msgContent);
    }

    @Override
    public void likeDynamic(String dynamicId, String id, String dynamicContent, String matchMoney, RequestDataCallback<BaseProtocol> cb) {
        call("likeDynamic", cb, dynamicId, id, dynamicContent, matchMoney);
    }

    @Override
    public void getLikeCount(int oxId, RequestDataCallback<BaseProtocol> cb) {
        call("getLikeCount", cb, oxId);
    }

    @Override
    public void getConsetAll(int userId, RequestDataCallback<Consetall> cb) {
        call("getConsetAll", cb, userId);
    }

    @Override
    public void updateUserStatus(int sendType, String userId, String content, RequestDataCallback<BaseProtocol> cb) {
        call("updateUserStatus", cb, sendType, userId, content);
    }

    @Override
    public void getUnreadCount(int isOppOnline, RequestDataCallback<BaseProtocol> cb) {
        call("getUnreadCount", cb, isOppOnline);
    }

    @Override
    public void sendAccosting(String msisdn, String senderLocation, String msgContent, int sipCallId, RequestDataCallback<AccosstingP> cb) {
        // The three strings come first, and the int sipCallId is boxed as the last element.
        call("sendAccosting", cb, msisdn, senderLocation, msgContent, sipCallId);
    }

    @Override
    public void getUserListByKeyword(String pwd, RequestDataCallback<UserListP> cb) {
        call("getUserListByKeyword", cb, pwd);
    }

    @Override
    public void getDynamicsByTag(DynamicListP pageConfig, String topic, RequestDataCallback<DynamicListP> cb) {
        // Here the DynamicListP comes before topic, the reverse of getDynamicsByUser, where the
        // string leads.
        call("getDynamicsByTag", cb, pageConfig, topic);
    }

    @Override
    public void getAccostingList(RequestDataCallback<AccosstingP> cb) {
        call("getAccostingList", cb);
    }

    @Override
    public void setRealPersonAuth(String territoryTitle, RequestDataCallback<RealPersonAuth> cb) {
        call("setRealPersonAuth", cb, territoryTitle);
    }

    @Override
    public void uploadIdCard(String name, String idCardNum, String holdPath, String avatarPath, RequestDataCallback<UploadIdCard> cb) {
        // holdPath and avatarPath are sent only as strings; this method reads and uploads no file,
        // unlike PaymentApiImpl.uploadFile.
        call("uploadIdCard", cb, name, idCardNum, holdPath, avatarPath);
    }

    @Override
    public void updateProfile(Map<String, String> fields, RequestDataCallback<GeneralResultP> cb) {
        // This has the same single-Map shape as updateUserFields, but posts to updateProfile and
        // is answered as GeneralResultP instead of User.
        call("updateProfile", cb, fields);
    }

    @Override
    public void getUserInfo(RequestDataCallback<User> cb) {
        call("getUserInfo", cb);
    }

    @Override
    public void getGiftChatup(String from, int userId, RequestDataCallback<GiftChatup> cb) {
        // from goes first, then the boxed userId.
        call("getGiftChatup", cb, from, userId);
    }

    @Override
    public void getGuardPopup(String targetId, RequestDataCallback<GuardPopup> cb) {
        call("getGuardPopup", cb, targetId);
    }

    @Override
    public void bindThirdParty(String pwd, String mobile, String tag, RequestDataCallback<GeneralResultP> cb) {
        call("bindThirdParty", cb, pwd, mobile, tag);
    }

    @Override
    public void getIntimacy(String userId, RequestDataCallback<IntimacyP> cb) {
        call("getIntimacy", cb, userId);
    }

    @Override
    public void getUserAudios(String pwd, String mobile, String tag, int pageSize, RequestDataCallback<UserAudios> cb) {
        // pageSize is an int here and is boxed as the last of four elements.
        call("getUserAudios", cb, pwd, mobile, tag, pageSize);
    }

    @Override
    public void getNearbyUsers(UserListP pageConfig, RequestDataCallback<UserListP> cb) {
        call("getNearbyUsers", cb, pageConfig);
    }

    @Override
    public void getDynamic(String cancelButtonText, String mobile, RequestDataCallback<Dynamic> cb) {
        call("getDynamic", cb, cancelButtonText, mobile);
    }

    @Override
    public void getRealPersonAuth(RequestDataCallback<RealPersonAuth> cb) {
        call("getRealPersonAuth", cb);
    }

    @Override
    public void getMyDynamics(DynamicListP pageConfig, RequestDataCallback<DynamicListP> cb) {
        call("getMyDynamics", cb, pageConfig);
    }

    @Override
    public void getCoverVideo(String targetFragment, String requestCode, RequestDataCallback<CoverVideo> cb) {
        call("getCoverVideo", cb, targetFragment, requestCode);
    }

    @Override
    public void uploadAudio(int accountName, String tag, String pwd, String newLevel, int reportType, RequestDataCallback<UserAudios> cb) {
        // Two ints and three strings interleave as accountName, tag, pwd, newLevel, reportType,
        // with the first and last boxed.
        call("uploadAudio", cb, accountName, tag, pwd, newLevel, reportType);
    }

    @Override
    public void sendVerifyCode(String mobile, String area, String mode, String tag, String pageSize, RequestDataCallback<BaseProtocol> cb) {
        // Five strings go out in the order mobile, area, mode, tag, pageSize.
        call("sendVerifyCode", cb, mobile, area, mode, tag, pageSize);
    }

    @Override
    public void getLevelOptions(String mobile, RequestDataCallback<LevelOptions> cb) {
        call("getLevelOptions", cb, mobile);
    }

    @Override
    public void getDynamicConfig(RequestDataCallback<DynamicConfiguration> cb) {
        call("getDynamicConfig", cb);
    }

    @Override
    public void loginUser(String mobile, String code, String sex, RequestDataCallback<User> cb) {
        // The reply is typed as User, and this method does not store it in RuntimeData.
        call("loginUser", cb, mobile, code, sex);
    }

    @Override
    public void getAccosting(int cid, RequestDataCallback<AccosstingP> cb) {
        call("getAccosting", cb, cid);
    }

    @Override
    public void getUserByToken(String token, RequestDataCallback<User> cb) {
        call("getUserByToken", cb, token);
    }

    @Override
    public void getCommonWords(String page, RequestDataCallback<CommondWordP> cb) {
        call("getCommonWords", cb, page);
    }

    @Override
    public void getCommonWordsByType(int type, RequestDataCallback<CommondWordP> cb) {
        // This differs from getCommonWords by posting an int type instead of a String page.
        call("getCommonWordsByType", cb, type);
    }

    @Override
    public void deleteCommonWord(int id, RequestDataCallback<BaseProtocol> cb) {
        call("deleteCommonWord", cb, id);
    }

    @Override
    public void getReplyImages(RequestDataCallback<ReplyImageListP> cb) {
        call("getReplyImages", cb);
    }

    @Override
    public void uploadMedia(String index, String type, String url, String duration, String size, String mode, RequestDataCallback<BaseProtocol> cb) {
        // Six strings go out in the order index, type, url, duration, size, mode.
        call("uploadMedia", cb, index, type, url, duration, size, mode);
    }

    @Override
    public void getReward(RequestDataCallback<RewardP> cb) {
        call("getReward", cb);
    }

    @Override
    public void getAccostingHistory(RequestDataCallback<AccosstingP> cb) {
        call("getAccostingHistory", cb);
    }

    @Override
    public void getFansList(UserListP pageConfig, RequestDataCallback<UserListP> cb) {
        call("getFansList", cb, pageConfig);
    }

    @Override
    public void getCometUrl(RequestDataCallback<CometUrl> cb, int itemValue) {
        // The callback comes first in this signature, but call still takes it before the
        // arguments, so the array holds only the boxed itemValue.
        call("getCometUrl", cb, itemValue);
    }

    @Override
    public void deleteAlbum(int cid, RequestDataCallback<BaseProtocol> cb) {
        call("deleteAlbum", cb, cid);
    }

    @Override
    public void commentDynamic(String id, String currentPageResponse, String unionId, String messageId, String localImagePath, RequestDataCallback<DynamicComment> cb) {
        // Five strings go out in the order id, currentPageResponse, unionId, messageId,
        // localImagePath, and a DynamicComment is expected back.
        call("commentDynamic", cb, id, currentPageResponse, unionId, messageId, localImagePath);
    }

    @Override
    public void clearNotifications(RequestDataCallback<BaseProtocol> cb) {
        call("clearNotifications", cb);
    }

    @Override
    public void deleteComment(String oldPassword, RequestDataCallback<BaseProtocol> cb) {
        call("deleteComment", cb, oldPassword);
    }

    @Override
    public void getUserOptions(String userId, RequestDataCallback<UserOptionP> cb) {
        call("getUserOptions", cb, userId);
    }

    @Override
    public void deleteDynamic(String dynamicId, RequestDataCallback<BaseProtocol> cb) {
        call("deleteDynamic", cb, dynamicId);
    }

    @Override
    public void reportUser(String targetId, String from, String num, int code, String reason, String content, RequestDataCallback<BaseProtocol> cb) {
        // Six values go out in the order targetId, from, num, code, reason, content, and code is
        // the only int.
        call("reportUser", cb, targetId, from, num, code, reason, content);
    }

    @Override
    public void getSystemInfo(RequestDataCallback<GeneralResultP> cb) {
        call("getSystemInfo", cb);
    }

    @Override
    public void getFastWords(RequestDataCallback<FastWordListP> cb) {
        call("getFastWords", cb);
    }

    @Override
    public void removeUserTag(String tag, RequestDataCallback<GeneralResultP> cb) {
        call("removeUserTag", cb, tag);
    }

    @Override
    public void getUserProfile(RequestDataCallback<User> cb) {
        call("getUserProfile", cb);
    }

    @Override
    public void getUserSetting(String targetId, RequestDataCallback<BaseProtocol> cb) {
        call("getUserSetting", cb, targetId);
    }

    @Override
    public void replyAccosting(String cId, String code, String text, RequestDataCallback<AccosstingP> cb) {
        call("replyAccosting", cb, cId, code, text);
    }

    @Override
    public void getMessageCount(RequestDataCallback<GeneralResultP> cb) {
        call("getMessageCount", cb);
    }

    @Override
    public boolean isRealPerson() {
        // When RuntimeData holds no user, this returns false instead of throwing.
        User user = getCachedUser();
        return user != null && user.isRealAuthPerson();
    }

    @Override
    public User getCachedUser() {
        // RuntimeData is read afresh on each call and no request is made, so the result can be
        // null and reflects whatever was last stored there.
        return RuntimeData.getInstance().getUser();
    }

    @Override
    public void updateStatus(String type, String value, RequestDataCallback<BaseProtocol> cb) {
        call("updateStatus", cb, type, value);
    }

    @Override
    public void clientUserReport(String url, RequestDataCallback<BaseProtocol> cb) {
        call("clientUserReport", cb, url);
    }

    @Override
    public void report(String targetId, String from, RequestDataCallback<BaseProtocol> cb) {
        // Only targetId and from are sent, unlike reportUser, and the post goes to
        // /api/user/report.
        call("report", cb, targetId, from);
    }

    @Override
    public void checkChatUser(String userId, RequestDataCallback<BaseProtocol> cb) {
        call("checkChatUser", cb, userId);
    }

    @Override
    public void sendLocationRequest(String type, String userId, String note, String location, RequestDataCallback<BaseProtocol> cb) {
        call("sendLocationRequest", cb, type, userId, note, location);
    }

    @Override
    public void agreeLocationRequest(String type, String action, String note, String userId, String location, String chatId, RequestDataCallback<BaseProtocol> cb) {
        // The agree variant sends type, action, note, userId, location, chatId. That adds action
        // and chatId to what sendLocationRequest sends and places userId after note instead of
        // before it.
        call("agreeLocationRequest", cb, type, action, note, userId, location, chatId);
    }

    @Override
    public void sendExchangeRequest(String type, String userId, String content, RequestDataCallback<BaseProtocol> cb) {
        call("sendExchangeRequest", cb, type, userId, content);
    }

    @Override
    public void agreeExchangeRequest(String type, String action, String content, String userId, String chatId, RequestDataCallback<BaseProtocol> cb) {
        // The agree variant sends type, action, content, userId, chatId. It adds action and chatId
        // to sendExchangeRequest's values and moves userId after content.
        call("agreeExchangeRequest", cb, type, action, content, userId, chatId);
    }
}
