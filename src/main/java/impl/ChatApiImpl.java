/*
 * Implements ChatApi by handing each request to the inherited call, under the service name "chat".
 * Each method passes its own name, the callback and then its arguments in declared order. Most
 * arguments go through unchanged: message lists and message objects are passed as they are, and
 * getMenuList sends only its name and callback. sendSignal is the only method that stands in for a
 * missing callback.
 */
package impl;

import app.service.ChatApi;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.bean.Chat;
import java.util.List;

/**
 * ChatApi over HTTP: each call posts its arguments to /api/chat/<method> on the app's server.
 */
public class ChatApiImpl extends ServiceImpl implements ChatApi {

    public ChatApiImpl() {
        // The service name every method here is sent under.
        super("chat");
    }

    @Override
    public void deleteChat(String chatId, RequestDataCallback<BaseProtocol> cb) {
        call("deleteChat", cb, chatId);
    }

    @Override
    public void syncMessages(List<ChatMsgDM> messages, RequestDataCallback<ChatP> callback) {
        // The whole list goes as one argument.
        call("syncMessages", callback, messages);
    }

    @Override
    public void reportChat(String reason, RequestDataCallback<GeneralResultP> cb) {
        call("reportChat", cb, reason);
    }

    @Override
    public void getChat(String videoUrl, RequestDataCallback<Chat> cb) {
        call("getChat", cb, videoUrl);
    }

    @Override
    public void sendMessage(ChatMsgDM chatMsgDM, RequestDataCallback<Chat> cb) {
        call("sendMessage", cb, chatMsgDM);
    }

    @Override
    public void getMenuList(RequestDataCallback<MenuListP> cb) {
        call("getMenuList", cb);
    }

    @Override
    public void getAbilities(String from, int userId, RequestDataCallback<AbilitiesP> cb) {
        call("getAbilities", cb, from, userId);
    }

    @Override
    public void rewardChat(int userLevel, String nickname, String remark, RequestDataCallback<GeneralResultP> cb) {
        call("rewardChat", cb, userLevel, nickname, remark);
    }

    @Override
    public void blockChat(String reason, RequestDataCallback<GeneralResultP> cb) {
        call("blockChat", cb, reason);
    }

    @Override
    public void sendSignal(int userId, String serviceId, String action, RequestDataCallback<BaseProtocol> cb) {
        // A null callback is replaced with a fresh one, so call always gets a callback.
        call("sendSignal", cb == null ? new RequestDataCallback<BaseProtocol>() : cb, userId, serviceId, action);
    }

    @Override
    public void markRead(String messageId, RequestDataCallback<GeneralResultP> cb) {
        call("markRead", cb, messageId);
    }

    @Override
    public void recall(String messageId, RequestDataCallback<Chat> cb) {
        call("recall", cb, messageId);
    }
}
