/*
 * Implements each UserListApi method by handing the inherited call its own method name, then the
 * callback, then its arguments in parameter order. The service name is fixed once in the
 * constructor, so all nine methods go through call under that one name. None of them does any work
 * of its own, and any result or error reaches the caller only through the RequestDataCallback it
 * passed.
 */
package impl;

import app.service.UserListApi;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.UserListP;

/**
 * UserListApi over HTTP: each call posts its arguments to /api/userlist/<method> on the app's server.
 */
public class UserListApiImpl extends ServiceImpl implements UserListApi {

    public UserListApiImpl() {
        // All nine methods below share this one service name.
        super("userlist");
    }

    @Override
    public void getFollowList(UserListP v, RequestDataCallback<UserListP> cb) {
        call("getFollowList", cb, v);
    }

    @Override
    public void getDynamicList(RequestDataCallback<DynamicListP> cb) {
        // A call with no request object passes only the callback after the method name.
        call("getDynamicList", cb);
    }

    @Override
    public void getVisitorList(UserListP v, RequestDataCallback<UserListP> cb) {
        call("getVisitorList", cb, v);
    }

    @Override
    public void getFriendList(UserListP v, RequestDataCallback<UserListP> cb) {
        call("getFriendList", cb, v);
    }

    @Override
    public void getUserDynamics(String targetId, DynamicListP v, RequestDataCallback<DynamicListP> cb) {
        // The target id goes before the paging object, in the same order as the parameters.
        call("getUserDynamics", cb, targetId, v);
    }

    @Override
    public void getUserList(String targetId, UserListP v, RequestDataCallback<UserListP> cb) {
        call("getUserList", cb, targetId, v);
    }

    @Override
    public void getBlackList(UserListP v, RequestDataCallback<UserListP> callback) {
        call("getBlackList", callback, v);
    }

    @Override
    public void getFansList(UserListP v, RequestDataCallback<UserListP> cb) {
        call("getFansList", cb, v);
    }

    @Override
    public void getRecommendList(RequestDataCallback<UserListP> cb) {
        call("getRecommendList", cb);
    }
}
