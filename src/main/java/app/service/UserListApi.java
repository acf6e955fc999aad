/*
 * Declares list queries for users and dynamics. Most take the current UserListP or DynamicListP
 * and reply with an object of the same type, while getDynamicList and getRecommendList take only
 * the callback. getBlackList and getFansList repeat UserApi methods of the same shape.
 */
package app.service;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.UserListP;

public interface UserListApi {

    void getFollowList(UserListP v, RequestDataCallback<UserListP> cb);

    void getDynamicList(RequestDataCallback<DynamicListP> cb);

    void getVisitorList(UserListP v, RequestDataCallback<UserListP> cb);

    void getFriendList(UserListP v, RequestDataCallback<UserListP> cb);

    void getUserDynamics(String targetId, DynamicListP v, RequestDataCallback<DynamicListP> cb);

    void getUserList(String targetId, UserListP v, RequestDataCallback<UserListP> cb);

    void getBlackList(UserListP v, RequestDataCallback<UserListP> callback);

    void getFansList(UserListP v, RequestDataCallback<UserListP> cb);

    void getRecommendList(RequestDataCallback<UserListP> cb);

}
