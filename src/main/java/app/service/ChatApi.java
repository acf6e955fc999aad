package app.service;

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
 * Chat operations. All of them are void and report through the trailing callback.
 */
public interface ChatApi {

    void deleteChat(String chatId, RequestDataCallback<BaseProtocol> cb);

    /**
     * Sends a batch of stored messages and answers with a single ChatP.
     */
    void syncMessages(List<ChatMsgDM> messages, RequestDataCallback<ChatP> callback);

    void reportChat(String reason, RequestDataCallback<GeneralResultP> cb);

    void getChat(String videoUrl, RequestDataCallback<Chat> cb);

    void sendMessage(ChatMsgDM chatMsgDM, RequestDataCallback<Chat> cb);

    void getMenuList(RequestDataCallback<MenuListP> cb);

    /**
     * The user id is an int, while where it is asked from is a string.
     */
    void getAbilities(String from, int userId, RequestDataCallback<AbilitiesP> cb);

    /**
     * The level is an int, followed by two strings, nickname then remark.
     */
    void rewardChat(int userLevel, String nickname, String remark, RequestDataCallback<GeneralResultP> cb);

    void blockChat(String reason, RequestDataCallback<GeneralResultP> cb);

    /**
     * A signal to the other user of a chat: service 0 a typing state ("text", "audio",
     * "image"), 1 an action.
     */
    void sendSignal(int userId, String serviceId, String action, RequestDataCallback<BaseProtocol> cb);

    /**
     * The received messages up to this one are read.
     */
    void markRead(String messageId, RequestDataCallback<GeneralResultP> cb);

    void recall(String messageId, RequestDataCallback<Chat> cb);

}
