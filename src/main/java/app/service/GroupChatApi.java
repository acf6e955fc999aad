/*
 * Declares group chat operations: reading and listing groups, joining and quitting, messages,
 * member lookup and muting, and RedBao packets. Every method returns void and delivers its reply
 * through a RequestDataCallback typed with the reply class. Membership changes answer with a plain
 * BaseProtocol. Group and chat ids are strings everywhere except getTotalList. User ids are a
 * string in getUserInfo but an int in forbidMember.
 */
package app.service;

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

public interface GroupChatApi {

    void getGroupChat(String groupChatId, RequestDataCallback<GroupChat> cb);

    void sendChat(Chat groupChat, RequestDataCallback<Chat> cb);

    /**
     * Has the same shape as joinGroupChat: a chat id and a password, with a BaseProtocol reply.
     */
    void quitGroupChat(String chatId, String password, RequestDataCallback<BaseProtocol> callback);

    /**
     * The group id comes first and the type ("fortune" or "charm") second. A TotalListP is the
     * only reply.
     */
    void getTotalList(int groupId, String type, RequestDataCallback<TotalListP> callback);

    void getUserInfo(String userId, String groupId, RequestDataCallback<UserInfo> callback);

    /**
     * Takes the current GroupChatListP and replies with an object of the same type.
     * searchGroupMembers follows the same pattern with a UserListP.
     */
    void loadGroupChatList(GroupChatListP p, RequestDataCallback<GroupChatListP> cb);

    void deleteGroupChat(String id, RequestDataCallback<BaseProtocol> callback);

    void joinGroupChat(String chatId, String password, RequestDataCallback<BaseProtocol> callback);

    void getRedBaoInfo(String redPacketId, RequestDataCallback<RedBaoInfo> callback);

    /**
     * getRedBaoInfo, grabRedBao and getRedBao all reply with a RedBaoInfo. Only grabRedBao takes a
     * type along with the id.
     */
    void grabRedBao(String redPacketId, String type, RequestDataCallback<RedBaoInfo> callback);

    void searchGroupMembers(String chatId, String type, UserListP p, RequestDataCallback<UserListP> callback);

    void getRedBao(String id, RequestDataCallback<RedBaoInfo> callback);

    void getMessageList(String groupId, String beforeId, RequestDataCallback<GroupChatMessageListP> callback);

    /**
     * The count, the amount and the password are all passed as strings, not numbers, so any two of
     * them can be swapped without a compile error.
     */
    void sendRedBao(String id, String type, String number, String amount, String password, RequestDataCallback<RedBaoInfo> callback);

    void sendMessage(String chatId, String content, RequestDataCallback<Chat> callback);

    /**
     * A manager forbids a member to speak in the group, or lets them speak again.
     */
    void forbidMember(String chatId, int userId, boolean forbidden, RequestDataCallback<BaseProtocol> callback);
}
