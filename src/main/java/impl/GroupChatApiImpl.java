/*
 * Forwards each group chat request to the inherited call, giving the Java method's own name as the
 * method string, then the callback, then the arguments in the order the caller passed them. No
 * method checks, converts or keeps anything, so what goes out and what reply type is expected are
 * set entirely by the GroupChatApi signature. The callback's type gives the reply each request
 * expects, e.g. GroupChat for getGroupChat and RedBaoInfo for all four red packet calls.
 */
package impl;

import app.service.GroupChatApi;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.TotalListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.RedBaoInfo;
import com.app.model.protocol.bean.UserInfo;

/**
 * GroupChatApi over HTTP: each call posts its arguments to /api/groupchat/<method> on the app's server.
 */
public class GroupChatApiImpl extends ServiceImpl implements GroupChatApi {

    /**
     * The "groupchat" passed up names the path segment shared by all sixteen calls below.
     */
    public GroupChatApiImpl() {
        super("groupchat");
    }

    @Override
    public void getGroupChat(String groupChatId, RequestDataCallback<GroupChat> cb) {
        // Method strings are plain literals, so renaming a Java method leaves its request
        // unchanged, and the reverse.
        call("getGroupChat", cb, groupChatId);
    }

    @Override
    public void sendChat(Chat groupChat, RequestDataCallback<Chat> cb) {
        call("sendChat", cb, groupChat);
    }

    @Override
    public void quitGroupChat(String chatId, String password, RequestDataCallback<BaseProtocol> callback) {
        // Sends the password together with the chat id, in that order; joinGroupChat below takes
        // the same pair.
        call("quitGroupChat", callback, chatId, password);
    }

    @Override
    public void getTotalList(int groupId, String type, RequestDataCallback<TotalListP> callback) {
        // groupId goes out as an int, unlike the String group and chat ids the other methods pass.
        call("getTotalList", callback, groupId, type);
    }

    @Override
    public void getUserInfo(String userId, String groupId, RequestDataCallback<UserInfo> callback) {
        call("getUserInfo", callback, userId, groupId);
    }

    @Override
    public void loadGroupChatList(GroupChatListP p, RequestDataCallback<GroupChatListP> cb) {
        call("loadGroupChatList", cb, p);
    }

    @Override
    public void deleteGroupChat(String id, RequestDataCallback<BaseProtocol> callback) {
        call("deleteGroupChat", callback, id);
    }

    @Override
    public void joinGroupChat(String chatId, String password, RequestDataCallback<BaseProtocol> callback) {
        call("joinGroupChat", callback, chatId, password);
    }

    @Override
    public void getRedBaoInfo(String redPacketId, RequestDataCallback<RedBaoInfo> callback) {
        call("getRedBaoInfo", callback, redPacketId);
    }

    @Override
    public void grabRedBao(String redPacketId, String type, RequestDataCallback<RedBaoInfo> callback) {
        call("grabRedBao", callback, redPacketId, type);
    }

    @Override
    public void searchGroupMembers(String chatId, String type, UserListP p, RequestDataCallback<UserListP> callback) {
        // p goes last, after chatId and type, and its class UserListP is also the reply type.
        call("searchGroupMembers", callback, chatId, type, p);
    }

    @Override
    public void getRedBao(String id, RequestDataCallback<RedBaoInfo> callback) {
        call("getRedBao", callback, id);
    }

    @Override
    public void getMessageList(String groupId, String beforeId, RequestDataCallback<GroupChatMessageListP> callback) {
        call("getMessageList", callback, groupId, beforeId);
    }

    @Override
    public void sendRedBao(String id, String type, String number, String amount, String password, RequestDataCallback<RedBaoInfo> callback) {
        // number and amount are passed as the caller's strings, unparsed, so no format check
        // happens here.
        call("sendRedBao", callback, id, type, number, amount, password);
    }

    @Override
    public void sendMessage(String chatId, String content, RequestDataCallback<Chat> callback) {
        call("sendMessage", callback, chatId, content);
    }

    @Override
    public void forbidMember(String chatId, int userId, boolean forbidden, RequestDataCallback<BaseProtocol> callback) {
        // The same call both sets and lifts the ban: forbidden travels as a boolean next to the
        // int user id.
        call("forbidMember", callback, chatId, userId, forbidden);
    }
}
