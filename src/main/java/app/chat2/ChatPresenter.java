/*
 * Drives a chat screen for one other user id. It keeps the in-memory list of ChatMsgDM rows that
 * the ChatView draws by position, saves each row to the local database through create and update,
 * and sends rows through ChatApi. Rows are sent one at a time, or queued in pendingMessages and
 * sent together by sendPendingMessages. Rows of the open conversation are stored with groupId
 * equal to the negated chatUserId, so switchChatUser must run before anything reads or writes
 * them. Incoming rows, interactions and recharge orders arrive through onDataChanged, and
 * loadUserInfo fills user, which sending, the profile card and the follow and block toggles read.
 */
package app.chat2;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.ChatMsgDMDao;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.Remark;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Consetall;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.Recall;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RechargeOrder;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserCard;
import com.app.model.protocol.bean.UserDynamic;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.alibaba.fastjson.JSON;
import com.bratetra.chat.R;
import com.luck.picture.lib.entity.LocalMedia;

import app.clipboard.ClipboardUtil;
import app.dao.QueryCondition;
import app.executor.ExecutorManager;
import app.image2.BasePresenter2;
import app.observer.AccountManager;
import app.observer.DataObserver;
import app.service.AppServiceLocator;
import app.service.ChatApi;
import app.service.PaymentApi;
import app.service.UserApi;
import app.call.CallManager;
import callback.AudioCallback;
import download.DownloadCallback;
import media.ChatManager;
import model.ChatItem;
import ui.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ChatPresenter extends BasePresenter2 implements DataObserver {

    public ChatView view;
    /**
     * Backs the view's list. The adapter positions that getMessage, updateMessage, removeMessage
     * and resendMessage receive index straight into it, so each add or insert here must be matched
     * by the right view notify call. Older rows are put at the front and new ones at the end.
     */
    public List<ChatMsgDM> messages;
    public UserApi api;
    public ChatApi chatApi;
    /**
     * Used only by reportVideoTipClick. uploadMediaThenSend gets its own PaymentApi from
     * AppServiceLocator.
     */
    public PaymentApi eventReporter;
    /**
     * Null until a loadAbilities reply reports no error. Until then findTipAbility and
     * getAbilities return null.
     */
    public AbilitiesP abilities;
    /**
     * Profile of the other party, fetched by getUserDetail for chatUserId. It stays null until
     * loadUserInfo succeeds, and createAndSendMessage, enqueuePendingMessage, toggleFollow and
     * toggleBlacklist return early while it is null.
     */
    public User user;
    /**
     * Taken from the same user reply that fills user, and exposed through getRecharge.
     */
    public Recharge recharge;
    // 会话用户Id
    public int chatUserId;
    /**
     * Filled by requestConsent before it calls view.showConsetall, so the view can read it through
     * getConsetall.
     */
    public Consetall consetall;
    // 小游戏列表
    public List<ChatItem> gameEntries;
    /**
     * Replaced as a whole on each loadUserInfo reply that carries a greet list. A reply without
     * one keeps the previous entries.
     */
    public List<String> greetings;

    public List<GroupAbilitie> groupAbilities;
    /**
     * Holds rows built by enqueuePendingMessage until sendPendingMessages sends them in one
     * request. Entry i must line up with entry i of the reply's chats list, and the queue is
     * cleared when that reply arrives.
     */
    public List<ChatMsgDM> pendingMessages;


    public ChatPresenter(ChatView view) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        view.refreshList(messages.isEmpty(), true);
                        break;
                    case 1002:
                        int curPosition = (int) msg.obj;
                        view.refreshItem(curPosition);
                        break;
                    case 1003:
                        int index = (int) msg.obj;
                        view.refreshFailedItem(index);
                        break;
                    default:
                        break;
                }
            }
        };
        this.view = view;
        messages = new ArrayList<>();
        gameEntries = new ArrayList<>();
        api = AppServiceLocator.getUserApi();
        chatApi = AppServiceLocator.getChatApi();
        eventReporter = AppServiceLocator.getPaymentApi();
        groupAbilities = new ArrayList<>();
        new ArrayList<>();
        greetings = new ArrayList<>();
        pendingMessages = new ArrayList<>();
        // After these calls AccountManager delivers lists for the four keys to onDataChanged. Only
        // the "chat" key is registered with true. onDestroy removes all four by class.
        AccountManager.getInstance().register(ChatPresenter.class, "chat", true, this);
        AccountManager.getInstance().register(ChatPresenter.class, "dialog", false, this);
        AccountManager.getInstance().register(ChatPresenter.class, "interaction", false, this);
        AccountManager.getInstance().register(ChatPresenter.class, "order", false, this);
    }

    public void onMessageLongClick(View v, final int position) {
        // The position is passed on unchanged, so the menu action chosen later can find the row
        // again through getMessage.
        view.showMessageMenu(v, position);
    }

    @Override
    public void onDataChanged(String key, List list) {
        // A "chat" list can hold rows from any conversation. Only rows whose groupId equals the
        // negated chatUserId are handled; for example, with chatUserId 42 only groupId -42 passes.
        if ("chat".equals(key)) {
            for (int i = 0; i < list.size(); i++) {
                ChatMsgDM message = (ChatMsgDM) list.get(i);
                if (message.getGroupId() != -chatUserId) {
                    continue;
                }
                // Rows already marked as seen are skipped, so they are neither appended nor
                // treated as read marks.
                if (message.isSee()) {
                    continue;
                }
                // A recall replaces the message shown with its notice.
                if (message.isRecall()) {
                    for (ChatMsgDM shown : messages) {
                        if (TextUtils.equals(shown.getId(), message.getId())) {
                            shown.setContent(message.getContent());
                            shown.setType(message.getType());
                            shown.setAction(message.getAction());
                            // Kept as recalled, over a read mark's save of the message shown.
                            shown.update(false);
                        }
                    }
                    continue;
                }
                // A read-mark row is not appended. It makes markMessagesRead set read_status 3 on
                // every row of the list.
                if (message.isRead()) {
                    markMessagesRead(message);
                } else if (!message.isRe_send() && !message.isUpdateDesc()) {
                    if (message.isCupid()) {
                        view.showCupidMessage(message);
                    }
                    // 收到对方赠送的铃声
                    handleRingGift(message);
                    // Removes duplicates by server id, so a row that arrives twice is shown once.
                    if(!hasMessageWithId(message.getId())) {
                        messages.add(message);
                        view.onNewMessage();
                        view.scrollToBottom();
                    }
                }
            }
            // The view is notified once after the whole loop. reportLastRead then looks only at
            // the newest row.
            view.notifyListChanged(messages.isEmpty());
            reportLastRead();
        } else if (TextUtils.equals(key, "dialog")) {

        } else if (TextUtils.equals(key, "interaction")) {
            // Only the first element is read. An interaction meant for another user id is dropped.
            InterAction interAction = (InterAction) list.get(0);
            if (interAction.getUser_id() != chatUserId) {
                return;
            }
            MLog.i("shizhe", interAction.toString());
            view.showInterAction(interAction);
        } else if (key.equals("order")) {
            RechargeOrder rechargeOrder = (RechargeOrder) list.get(0);
            // A null order is ignored. The "diamond" balance type updates the shown amount, "vip"
            // sets the vip flag on the current user in memory, and any other type is ignored.
            if (rechargeOrder == null) {
                return;
            }
            if (TextUtils.equals(rechargeOrder.getBalance().getType(), "diamond")) {
                view.updateDiamond(rechargeOrder.getBalance().getAmount());
            } else if (TextUtils.equals(rechargeOrder.getBalance().getType(), "vip")) {
                getCurrentUser().setVip(true);
                view.onVipOpened();
            }
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * 构建默认游戏数据
     */
    public void buildGameEntries() {
        // Cleared first, so switching conversations never stacks entries. The list stays empty
        // when chatUserId is 2 or 1.
        gameEntries.clear();
        if (isGroupChat() || isAssistantChat()) {
            return;
        }
        gameEntries.add(new ChatItem("guessing_game", R.mipmap.icon_guessing_game, R.string.guessing_game));
        gameEntries.add(new ChatItem("dice", R.mipmap.icon_dice, R.string.dice));
    }

    /**
     * 切换聊天对象
     */
    public void switchChatUser(int userId) {
        // Must be set before buildGameEntries, because its isGroupChat and isAssistantChat checks
        // read chatUserId.
        chatUserId = userId;
        buildGameEntries();
        MLog.i("songjun", "当前聊天用户：" + userId);
        // 设置当前聊天用户
        ChatListDM.setCurrentChatUserId(userId);
        // 重置未读消息
        clearUnreadCount();
    }

    /**
     * Keeps a type-22 card row at the head of the conversation. It queries the oldest row of this
     * groupId by Created_at, ascending, limit 1. If there is no row, or the oldest is not type 22,
     * it writes a new one with created_at -1 so it sorts before any real timestamp, then reloads.
     * Returns the oldest row found, which is null for an empty conversation, not the new card.
     * synchronized makes the check and the insert run one call at a time.
     */
    public synchronized ChatMsgDM findOrCreateCardMessage(final UserCard userCard) {
        ChatMsgDM oldest = ChatMsgDM.dbOperator().findFirstBy(new QueryCondition<ChatMsgDM, ChatMsgDMDao>() {
            @Override
            public void setWhereOrOrder(QueryBuilder<ChatMsgDM> queryBuilder) {
                queryBuilder.where(
                        ChatMsgDMDao.Properties.GroupId.eq(-chatUserId))
                        .orderAsc(ChatMsgDMDao.Properties.Created_at)
                        .limit(1);
            }
        });
        if (oldest == null) {
            ChatMsgDM cardMessage = new ChatMsgDM();
            cardMessage.setContent(JSON.toJSONString(userCard));
            cardMessage.setStatus(1);
            cardMessage.setType(22);
            cardMessage.setCreated_at(-1);
            cardMessage.setGroupId(-chatUserId);
            cardMessage.setSender_id(chatUserId);
            cardMessage.setSender(user);
            cardMessage.setReceiver(getCurrentUser());
            cardMessage.setRead_status(3);
            cardMessage.create();
            // Clearing first matters: reloadMessages passes messages.size() to getUserMessages,
            // and after the clear that size is 0.
            messages.clear();
            reloadMessages();
            // The inserted range covers the whole reloaded list, starting at 0.
            view.notifyItemRangeInserted(0, messages.size());
        } else {
            MLog.i("user_card", oldest.toString());
            if (oldest.getType() == 22) {
                MLog.i("shizhe", "动态卡片已存在，不再添加");
                // A null card leaves the existing row as it is. A non-null card rewrites its
                // content and sets created_at back to -1, so the row stays first.
                if (userCard != null) {
                    oldest.setCreated_at(-1);
                    oldest.setContent(JSON.toJSONString(userCard));
                    oldest.update();
                    view.refreshList(messages.isEmpty(), true);
                }
            } else {
                ChatMsgDM cardMessage = new ChatMsgDM();
                cardMessage.setContent(JSON.toJSONString(userCard));
                cardMessage.setStatus(1);
                cardMessage.setType(22);
                cardMessage.setCreated_at(-1);
                cardMessage.setGroupId(-chatUserId);
                cardMessage.setSender_id(chatUserId);
                cardMessage.setSender(user);
                cardMessage.setReceiver(getCurrentUser());
                cardMessage.setRead_status(3);
                cardMessage.create();
                messages.clear();
                reloadMessages();
                view.notifyItemRangeInserted(0, messages.size());
            }
        }
        return oldest;
    }

    /**
     * 构建个人信息卡片
     */
    public UserCard buildUserCard() {
        // Copies the shown profile fields from user. Both user and its personal_tags must be
        // non-null, so call this only after loadUserInfo has set user.
        UserCard userCard = new UserCard();
        userCard.setAge(user.getAge());
        userCard.setId(user.getId());
        userCard.setNickname(user.getNickname());
        userCard.setHeight(user.getHeight());
        userCard.setHeight_text(user.getHeight_text());
        userCard.setOccupation(user.getOccupation());
        userCard.setAlbums(user.getAlbums());
        userCard.setPersonal_tags(user.getPersonal_tags().getList());
        return userCard;
    }

    /**
     * 设置备注名称
     */
    public void setRemark(final String remark) {
        // The remark is applied to the view and to user only when the reply reports no error.
        // Otherwise its error_reason is shown as a toast, and a reply that fails checkCallbackData
        // changes nothing here.
        api.getRemark("" + user.getId(), remark, new RequestDataCallback<Remark>() {
            @Override
            public void dataCallback(Remark result) {
                if (checkCallbackData(result, true)) {
                    if (result.isErrorNone()) {
                        view.showRemark(remark);
                        user.setRemark(remark);
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    public void sendLocation(String location) {
        // Sends the request for chatUserId. For any reply that passes checkCallbackData, its
        // error_reason is shown as a toast whatever the error code.
        api.sendLocationRequest("location", String.valueOf(chatUserId), "", location, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                super.dataCallback(baseProtocol);
                if (checkCallbackData(baseProtocol, true)) {
                    getView().showToast(baseProtocol.getError_reason());
                }
            }
        });
    }

    public void agreeLocationRequest(String msgId,String location) {
        // The msgId of the request being answered is sent with the location. A reply that fails
        // checkCallbackData shows no toast.
        api.agreeLocationRequest("location", "agree", "", String.valueOf(chatUserId), location, msgId,new RequestDataCallback<BaseProtocol>(){
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {

                super.dataCallback(baseProtocol);
                if (!checkCallbackData(baseProtocol, true)) {
                    return;
                }
                getView().showToast(baseProtocol.getError_reason());
            }
        });
    }

    public void requestWeixinExchange(String msgId) {
        // onWeixinRequested runs for any reply that passes checkCallbackData. The error code is
        // not checked before it.
        api.sendExchangeRequest("weixin", "" + chatUserId, msgId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (!checkCallbackData(baseProtocol, true)) {
                    return;
                }
                view.onWeixinRequested();
                getView().showToast(baseProtocol.getError_reason());
            }
        });
    }

    public void agreeWeixinRequest(String msgId, String content) {
        // Sends the content with the agree action for the request msgId, and shows the reply's
        // error_reason as a toast.
        api.agreeExchangeRequest("weixin", "agree", content, String.valueOf(chatUserId), msgId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (!checkCallbackData(baseProtocol, true)) {
                    return;
                }
                getView().showToast(baseProtocol.getError_reason());
            }
        });
    }

    /**
     * 创建并发送消息
     */
    public void createAndSendMessage(int type, String textContent, final String mediaPath, final long audioDuration, final String mediaSize) {
        // Builds, shows, saves and sends one outgoing row, starting at status 0. The content is
        // JSON of a body chosen by the type checks below. An image stores mediaPath in its big,
        // preview and local urls until the sendMessage reply supplies remote ones.
        if (user == null) {
            return;
        }
        final ChatMsgDM message = new ChatMsgDM();
        message.setStatus(0);
        message.setType(type);
        if (message.isText()) {
            Content content = new Content();
            content.setContent(textContent);
            message.setContent(JSON.toJSONString(content));
        } else if (message.isImage()) {
            Image image = new Image();
            // 远程地址
            image.setBig_url(mediaPath);
            image.setPreview_url(mediaPath);
            // 本地地址
            image.setLocal_url(mediaPath);
            image.setSize(mediaSize);
            message.setContent(JSON.toJSONString(image));
        } else if (message.isAudio()) {
            // 语音
            Audio audio = new Audio();
            audio.setAudio_url(mediaPath);
            // Turns milliseconds into seconds with a floor of 1: 3500 gives 3, 800 gives 1, and
            // 1000 gives 1, since the test is strictly greater than 1000.
            audio.setDuration(audioDuration > 1000 ? audioDuration / 1000 : 1);
            message.setContent(JSON.toJSONString(audio));

        } else if (message.isGameFinger()) {
            //石头剪刀布
            Game game = new Game();
            game.setContent("猜拳");
            message.setContent(JSON.toJSONString(game));
        } else if (message.isGameDice()) {
            //骰子
            Game game = new Game();
            game.setContent("骰子");
            message.setContent(JSON.toJSONString(game));
        }
        // The negated chatUserId puts the row in this conversation. The local clock time set next
        // is later replaced by the server's created_at in sendMessage.
        message.setGroupId(-chatUserId);
        message.setSender_id(getCurrentUser().getId());
        message.setCreated_at(System.currentTimeMillis());
        message.setSender(getCurrentUser());
        message.setReceiver(user);
        MLog.i("ansen", "插入数据库前的chat：" + message.toString());
        // 添加到消息列表中
        messages.add(message);
        view.onMessageAdded();

        // Dice and finger games skip the immediate refresh and show a progress dialog instead,
        // because their content and result come from the server reply in sendMessage.
        if (!message.isGameDice() && !message.isGameFinger()) {
            view.notifyListChanged(messages.isEmpty());
        }
        // The local id exists only after create, which is why the paging anchors below are read
        // after this call.
        message.create();

        // When this is the only row in the list, it becomes the anchor for minLocalId and
        // minCreateAt that loadOlderMessages logs and updates.
        if (messages != null && messages.size() == 1) {
            MLog.i("ansen", "getLocalId:" + message.getLocalId());
            minLocalId = message.getLocalId();
            minCreateAt = message.getCreated_at();
        }

        // Images and audio are uploaded first; sendMessage runs only after the upload returns a remote file
        // url.
        if (message.isImage() || message.isAudio()) {
            // If the local path is empty, uploadMediaThenSend returns without sending, and the row
            // stays at status 0.
            uploadMediaThenSend(message);
        } else {
            if (message.isGameDice() || message.isGameFinger()) {
                view.showProgress(R.string.loading, false, true);
            }
            // 发送消息
            sendMessage(message);
        }
    }

    /**
     * On success, meaning a non-null reply with error 0, the row gets status 1, the server
     * created_at and id, and remote urls or the game result merged into its content. Otherwise it
     * gets status -1, keeps the server timestamp when a reply exists, and shows a toast only for
     * error_code -1. Either way the row is saved with update and the list is redrawn.
     */
    public final void sendMessage(final ChatMsgDM message) {
        chatApi.sendMessage(message, new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat chat) {
                // The branch below tests chat itself, so a null reply takes the failure path.
                checkCallbackData(chat, true);
                view.scrollToBottom();
                if (chat != null && chat.getError() == 0) {
                    message.setStatus(1);
                    message.setCreated_at(chat.getCreated_at());
                    message.setId(chat.getId());
                    if (message.isAudio()) {
                        Audio audio = message.getAudio();
                        audio.setAudio_url(chat.getAudio().getAudio_url());
                        message.setContent(JSON.toJSONString(audio));
                    } else if (message.isImage()) {
                        Image image = message.getImage();
                        image.setPreview_url(chat.getImage().getPreview_url());
                        image.setBig_url(chat.getImage().getBig_url());
                        message.setContent(JSON.toJSONString(image));
                    } else if (message.isGameFinger() || message.isGameDice()) {
                        Game game = message.getGame();
                        game.setContent(chat.getGame().getContent());
                        game.setResult(chat.getGame().getResult());
                        message.setContent(JSON.toJSONString(game));
                    }
                    // The diamond balance in the reply is copied into the current user's diamond
                    // info, if that info exists.
                    if (getCurrentUser().getDiamond_info() != null) {
                        getCurrentUser().getDiamond_info().setAmount(chat.getDiamond());
                    }
                    view.onMessageSent(chat);
                } else {
                    message.setStatus(-1);
                    if (chat != null && message != null) {
                        message.setCreated_at(chat.getCreated_at());
                    }
                    view.refreshList(messages.isEmpty(), true);
                    if (chat != null && chat.getError_code() == -1) {
                        view.showToast(chat.getError_reason());
                    }
                }

                message.update();
                view.refreshList(messages.isEmpty(), true);
                if (message.isGameDice() || message.isGameFinger()) {
                    view.hideProgress();
                }

                // 多张图片则递归发送
                if (message.isImage()) {
                    if (selectedMedia == null || mediaIndex >= selectedMedia.size() - 1) {
                        selectedMedia = null;
                        mediaIndex = 0;
                    } else {
                        mediaIndex += 1;
                        sendMediaByPath(selectedMedia.get(mediaIndex).getPath(), getMediaSize(selectedMedia.get(mediaIndex)));
                    }
                }
            }
        });
    }

    public List<GroupAbilitie> getGroupAbilities() {
        return groupAbilities;
    }

    public final boolean hasMessageWithId(String msgId) {
        // Scans every row without stopping early. TextUtils.equals also treats two null ids as
        // equal.
        boolean res = false;
        for (int i = 0; i < messages.size(); i++) {
            if(TextUtils.equals(msgId,messages.get(i).getId())) {
                res = true;
            }
        }
        return res;
    }

    public void loadUserInfo(final boolean showProgress) {
        if (showProgress) {
            view.showProgress();
        }
        // requestDataFinish runs on every reply, before the check, so the progress ends even when
        // the reply is rejected.
        api.getUserDetail(String.valueOf(chatUserId), "chat_card", new RequestDataCallback<User>(false, false, this) {
            @Override
            public void dataCallback(User otherUser) {
                view.requestDataFinish();
                if (!checkCallbackData(otherUser, true)) {
                    return;
                }
                if (otherUser.getError() == 0) {
                    recharge = otherUser.getRecharge();
                    user = otherUser;
                    ChatListDM.updateUserInfo(user);
                    if (otherUser.getGreet() != null) {
                        // The old greetings are replaced only when the reply includes a greet
                        // list.
                        if (greetings.size() > 0) {
                            greetings.clear();
                        }
                        greetings.addAll(otherUser.getGreet());
                    }
                    view.showUserInfo(user);
                    UserCard userCard = buildUserCard();
                    // 显示卡片
                    if (!user.isHidden_card()) {
                        findOrCreateCardMessage(userCard);
                    }
                    view.showCupidMessage(null);

                } else {
                    view.showToast(otherUser.getError_reason());
                }
            }
        });
    }

    public void loadCurrentUserAbilities() {
        // Reads the id of the loaded user, so user must be non-null before this call.
        loadAbilities(user.getId());
    }

    /**
     * 获取能力
     */
    public void loadAbilities(final int userId) {
        chatApi.getAbilities("chat", userId, new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP abilitiesP) {
                // The abilities are stored and shown only for a reply with no error. The
                // error_reason toast runs for every reply that passes checkCallbackData,
                // successful ones included.
                if (checkCallbackData(abilitiesP, true)) {
                    if (abilitiesP.isErrorNone()) {
                        abilities = abilitiesP;
                        view.showAbilities(abilitiesP);
                    }
                    getView().showToast(abilitiesP.getError_reason());
                }
            }
        });
    }

    public void checkChatUser() {
        api.checkChatUser("" + chatUserId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol callback) {
                // Shows the reply's error_reason as a toast. Nothing else is done with the reply.
                getView().showToast(callback.getError_reason());
            }
        });
    }

    /**
     * 上报视频提示的点击
     */
    public void reportVideoTipClick() {
        // Returns when no profile is loaded. The event name ends with the user id; for example, id
        // 42 gives "single_chat_video_tip_42". The reply is ignored.
        User chatUser = user;
        if (chatUser == null) {
            return;
        }
        String userId = String.valueOf(chatUser.getId());
        eventReporter.reportEvent("click", "single_chat_video_tip_" + userId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol protocol) {}
        });
    }

    public void toggleFollow() {
        if (user == null) {
            return;
        }
        // The follow flag flips only in the reply of followUser or unfollowUser, so a second tap
        // before the reply arrives takes the same branch again.
        if (user.isFollowing()) {
            unfollowUser();
        } else {
            followUser();
        }
    }

    public void toggleBlacklist() {
        if (user == null) {
            return;
        }
        // As with follow, the blacking flag changes only when the reply reports error 0.
        if (user.isBlacking()) {
            unblockUser();
        } else {
            blockUser();
        }
    }

    public void reportMessage(final int userId) {
        // Reports the userId it is given, not chatUserId. onReportSuccess runs only for a reply
        // with no error.
        api.report(String.valueOf(userId), "chat", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol reportUser) {
                if (checkCallbackData(reportUser, true) && reportUser.isErrorNone()) {
                    view.onReportSuccess();
                }
            }
        });
    }

    public void blockUser() {
        api.blockUser("" + chatUserId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol blockUser) {
                if (checkCallbackData(blockUser, true)) {
                    // Both branches show the reply's error_reason. Only error 0 sets blacking on
                    // user.
                    if (blockUser.getError() == 0) {
                        user.setBlacking(true);
                        view.showToast(blockUser.getError_reason());
                    } else {
                        view.showToast(blockUser.getError_reason());
                    }
                }
            }
        });
    }

    public void unblockUser() {
        api.removeBlacklist(chatUserId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol unBlockUser) {
                if (checkCallbackData(unBlockUser, true)) {
                    // blacking is cleared on user only when the reply reports error 0.
                    if (unBlockUser.getError() == 0) {
                        user.setBlacking(false);
                        view.showToast(unBlockUser.getError_reason());
                    } else {
                        view.showToast(unBlockUser.getError_reason());
                    }
                }
            }
        });
    }

    public void followUser() {
        api.followUser("" + chatUserId, "chat", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol followUser) {
                if (checkCallbackData(followUser, true)) {
                    // The toast runs before the error check. following and onFollowed change only
                    // on error 0.
                    view.showToast(followUser.getError_reason());
                    if (followUser.getError() == 0) {
                        user.setFollowing(true);
                        view.onFollowed();
                    }
                }
            }
        });
    }

    public void unfollowUser() {
        api.unfollowUser(chatUserId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol unFollow) {
                if (checkCallbackData(unFollow, true)) {
                    // following is cleared and onUnfollowed runs only on error 0.
                    view.showToast(unFollow.getError_reason());
                    if (unFollow.getError() == 0) {
                        user.setFollowing(false);
                        view.onUnfollowed();
                    } else {
                        view.showToast(unFollow.getError_reason());
                    }
                }
            }
        });
    }

    public void sendChatSignal(final int serviceId, final String action) {
        // Sent with a null callback, so no reply is handled. sendTypeSignal passes serviceId 0 and
        // sendActionSignal passes 1, each turned into a string.
        chatApi.sendSignal(chatUserId, "" + serviceId, action, null);
    }

    /**
     * 发送文字消息
     */
    public void sendTextMessage(String textContent) {
        // Type 0 with an empty path, zero duration and an empty size, so only textContent fills
        // the body.
        createAndSendMessage(0, textContent, "", 0, "");
    }

    /**
     * Position in selectedMedia of the item being sent. The sendMessage reply moves it forward and
     * sets it back to 0 after the last item.
     */
    public int mediaIndex = 0;

    public void sendMediaList(List<LocalMedia> selectList) {
        // sendSelectedMedia starts at the current mediaIndex, so it must be 0 when a new selection
        // begins. A finished chain leaves it at 0.
        sendSelectedMedia(selectList, false);
    }

    public void uploadMediaThenSend(final ChatMsgDM message) {
        // The local path is taken from big_url for images or audio_url for audio.
        // createAndSendMessage stored the local file there.
        String originalUrl = "";
        if (message.isImage()) {
            // 远程地址
            originalUrl = message.getImage().getBig_url();
        } else if (message.isAudio()) {
            // 语音
            originalUrl = message.getAudio().getAudio_url();
        }

        // With an empty path nothing is uploaded or sent, and the row keeps its current status.
        if (TextUtils.isEmpty(originalUrl)) {
            return;
        }
        AppServiceLocator.getPaymentApi().uploadFile(originalUrl, "chat", new DownloadCallback() {
            @Override
            public void onComplete(String url, AudioCallback audioCallback) {
                // An empty url counts as a failed upload. The row is saved at status -1, and the
                // view calls are posted to the main executor.
                if (TextUtils.isEmpty(url)) {
                    message.setStatus(-1);
                    message.update();
                    ExecutorManager.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.refreshList(messages.isEmpty(), true);
                            view.showToast("上传失败");
                        }
                    });
                } else {
                    MLog.i("ansen", "阿里云文件1：" + url);
                    if (message.isImage()) {
                        Image image = message.getImage();
                        // sendMessage sends file_oss_url. resendMessage checks whether this field
                        // is empty to decide whether to upload again.
                        image.setFile_oss_url(url);
                        message.setContent(JSON.toJSONString(image));
                    } else if (message.isAudio()) {
                        Audio audio = message.getAudio();
                        audio.setFile_oss_url(url);
                        message.setContent(JSON.toJSONString(audio));
                    }
                    sendMessage(message);
                }
            }
        }, null);
    }

    /**
     * Wraps the original content and type in a Recall, so the row still carries them after its
     * type is set to 1. With no server reply it uses a local notice text and the action "recall".
     * Otherwise it takes both from the reply, then saves the row.
     */
    public final void recallMessage(ChatMsgDM message, Chat chat) {
        if (chat == null) {
            message.setContent(JSON.toJSONString(new Recall("您撤回了一条消息", message.getContent(), message.getType())));
            message.setAction("recall");
        } else {
            message.setContent(JSON.toJSONString(new Recall(chat.getContent(), message.getContent(), message.getType())));
            message.setAction(chat.getAction());
        }
        message.setType(1);
        message.update();
    }


    /**
     * 单独发送多张媒体文件
     */
    public void sendMediaByPath(String mediaPath, String mediaSize) {
        sendMedia(mediaPath, mediaSize, false);
    }

    /**
     * 递归发送图片
     */
    public void sendSelectedMedia(List<LocalMedia> selectList, boolean isOnResume) {

        // Stored so that sendMessage and sendPendingMessages can send the next item after each
        // image reply.
        this.selectedMedia = selectList;
        LocalMedia localMedia = selectList.get(mediaIndex);
        String mediaSize = getMediaSize(localMedia);

        // With isOnResume true, sendMedia creates nothing, so no row is sent.
        sendMedia(localMedia.getPath(), mediaSize, isOnResume);
    }

    public final String getMediaSize(LocalMedia localMedia) {

        // Gives width and height joined by "X"; for example, 1080 and 1920 give "1080X1920". If
        // either dimension is 0, it uses ImageUtil.getBitmapSize on the file path instead.
        return localMedia.getWidth() == 0 || localMedia.getHeight() == 0 ? ImageUtil.getBitmapSize(localMedia.getPath())
                : localMedia.getWidth() + "X" + localMedia.getHeight();
    }

    /**
     * 发送本地语音
     */
    public void sendVoiceMessage(final String audioPath, final long audioDuration) {
        // Type 4 with the file path and the duration in milliseconds. createAndSendMessage turns
        // that duration into seconds.
        createAndSendMessage(4, "", audioPath, audioDuration, "");
    }

    /**
     * 发送指定类型的消息
     */
    public void sendTypedMessage(int type) {
        // No text and no media are passed, so only the branches that build content from the type
        // alone fill the body.
        createAndSendMessage(type, "", "", 0, "");
    }

    /**
     * 获取能力的提示
     */
    public GroupAbilitie findTipAbility(String type) {
        // Returns the first ability of the given type that has a tip popup. An ability with no
        // popup is skipped even when its type matches.
        if (abilities == null) {
            return null;
        }
        List<GroupAbilitie> abilities = this.abilities.getAbilities();
        if (abilities != null) {
            for (GroupAbilitie ability : abilities) {
                if (ability.getTip_popup() == null) {
                    continue;
                }
                if (TextUtils.equals(type, ability.getType())) {
                    return ability;
                }
            }
        }
        return null;
    }

    public Recharge getRecharge() {
        return recharge;
    }

    /**
     * 根据位置获取消息
     */
    public ChatMsgDM getMessage(int position) {
        // List.get throws for a position outside the list. Callers pass adapter positions that
        // must match messages.
        return messages.get(position);
    }

    public void updateMessage(int position) {
        getMessage(position).update(false);
    }

    public Consetall getConsetall() {
        return consetall;
    }

    public void onInputReady() {
        view.showInputPanel();
    }

    public List<ChatMsgDM> listMessages() {
        return messages;
    }


    public List<ChatItem> getGameEntries() {
        return gameEntries;
    }

    public User getUser() {
        return user;
    }

    public List<String> getGreetingList() {
        return greetings;
    }

    public String getGreetingAt(int position) {
        // A null entry is returned as an empty string. A position out of range still throws.
        return greetings.get(position) == null ? "" : greetings.get(position);
    }


    /**
     * 发起视频通话
     */
    public void startVideoCall(String url, String callContent) {
        // Needs the loaded profile, because CallManager receives user itself.
        if (user == null) {
            return;
        }
        MLog.i("shizhe", "拨打类型:video");
        CallManager.getInstance().startVideoCall(user, url, callContent);
    }

    /**
     * 插入系统通知
     */
    public final void insertSystemNotice(String content) {
        // The row is saved and appended, but the view is not notified, so the caller must redraw.
        // insertDynamicCard does this after adding its card.
        ChatMsgDM message = new ChatMsgDM();
        message.setContent(JSON.toJSONString(new Content(content)));
        message.setStatus(1);
        message.setType(1);
        message.setCreated_at(System.currentTimeMillis());
        message.setGroupId(-chatUserId);
        message.setSender_id(getCurrentUser().getId());
        message.setSender(getCurrentUser());
        message.setReceiver(user);
        message.setRead_status(3);
        message.create();
        messages.add(message);
    }

    /**
     * 插入动态卡片
     */
    public void insertDynamicCard(final UserDynamic dynamic) {
        // A null dynamic is ignored. The database lookup by dynamic id keeps the same dynamic from
        // being inserted twice.
        if (dynamic == null) {
            return;
        }
        ChatMsgDM existing = ChatMsgDM.dbOperator().findFirstBy(new QueryCondition<ChatMsgDM, ChatMsgDMDao>() {
            @Override
            public void setWhereOrOrder(QueryBuilder<ChatMsgDM> queryBuilder) {
                queryBuilder.where(ChatMsgDMDao.Properties.Id.eq(dynamic.getId()));
            }
        });
        if (existing == null) {
            // The notice is added just before the card, so it sits directly above it. The single
            // notifyListChanged below covers both rows.
            insertSystemNotice("对方发布了动态");
            ChatMsgDM message = new ChatMsgDM();
            // The dynamic id becomes the row's server id, which is what the lookup above matches
            // on a later call.
            message.setId(dynamic.getId());
            message.setAction(dynamic.getClick_url());
            message.setContent(JSON.toJSONString(dynamic));
            message.setStatus(1);
            message.setType(17);
            message.setCreated_at(System.currentTimeMillis());
            message.setGroupId(-chatUserId);
            message.setSender_id(getCurrentUser().getId());
            message.setSender(getCurrentUser());
            message.setReceiver(user);
            message.setRead_status(3);
            message.create();
            messages.add(message);
            view.notifyListChanged(messages.isEmpty());
        } else {
            MLog.i("ansen", "动态已存在，不再添加");
        }
    }


    public void toggleTop(ChatListDM chatListDM) {
        if (chatListDM == null) {
            return;
        }
        // Status 1 takes the cancel branch. Any other status sets the chat as top.
        if (chatListDM.getStatus() == 1) {
            chatListDM.cancelTopChatListDM();
            view.showToast("取消置顶成功");
        } else {
            chatListDM.setTopChatListDM();
            view.showToast("置顶成功");
        }
    }


    public void removeMessage(int position) {
        ChatMsgDM message = getMessage(position);
        // Rows with sender id 1 or 2 are never passed on for removal.
        if (message.getSender_id() != 1 && message.getSender_id() != 2) {
            view.onRemoveMessage(position);
        }
    }

    @Override
    public void onResume() {
        // 进页面发通知类型
        sendTypeSignal("text");
        // The type signal is sent before super.onResume runs.
        super.onResume();
    }

    public void sendTypeSignal(final String action) {
        sendChatSignal(0, action);
    }

    public void sendActionSignal(final String action) {
        sendChatSignal(1, action);
    }

    public int getUserId() {
        return chatUserId;
    }

    public boolean isGroupChat() {
        // True only when chatUserId is exactly 2.
        return 2 == chatUserId;
    }

    public boolean isAssistantChat() {
        // True only when chatUserId is exactly 1.
        return 1 == chatUserId;
    }

    public AbilitiesP getAbilities() {
        if (abilities == null) {
            return null;
        }
        return abilities;
    }

    public boolean shouldShowTime(int position) {
        ChatMsgDM message = getMessage(position);
        // Position 0 always shows the time. Otherwise the gap from the previous row must be over
        // 300000 ms; for example, 1400000 - 1000000 = 400000 shows it. Position 1 also shows it
        // when row 0 is a user card, because that card's created_at is -1.
        return position == 0 || message != null && message.getCreated_at() - getMessage(position - 1).getCreated_at() > 300000
                || position == 1 && getMessage(position - 1).isUsercard();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every key that the constructor registered for this class. The current chat user
        // id in ChatListDM is then set back to 0.
        AccountManager.getInstance().unregister(ChatPresenter.class);
        ChatListDM.setCurrentChatUserId(0);
    }

    /**
     * 上次上报时间
     */
    public long lastReportedAt;

    /**
     * 上报已读
     */
    public void reportLastRead() {
        // Reports only the newest row. It does nothing while RuntimeData reports isBack, and it
        // skips rows with no server id, rows not newer than lastReportedAt, rows already in the
        // read state, rows sent by this account, and audio rows.
        if (RuntimeData.getInstance().isBack()) {
            return;
        }

        if (messages != null && messages.size() > 0) {
            // 只上报最后一条消息
            final ChatMsgDM message = messages.get(messages.size() - 1);
            if (TextUtils.isEmpty(message.getId())) {
                return;
            }
            if (message.getCreated_at() <= lastReportedAt) {
                return;
            }
            if (message.stateIsRead()) {
                MLog.i("ansen", "已读消息 已经上报");
                return;
            }
            if (message.isSelfSend()) {
                MLog.i("ansen", "自己发送的不上报");
                return;
            }
            if (message.isAudio()) {
                return;
            }
            chatApi.markRead(message.getId(), new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP result) {
                    if (!checkCallbackData(result, true)) {
                        return;
                    }
                    if (result.getError() != 0) {
                        view.showToast(result.getError_reason());
                        return;
                    }
                    // lastReportedAt and status 3 are set only after a successful reply, so a
                    // failed report is tried again on the next call.
                    lastReportedAt = message.getCreated_at();
                    message.setStatus(3);
                    // 更新本地数据库数据
                    message.update(false);
                }
            });
        }
    }

    /**
     * 消息已阅状态更新
     */
    public final void markMessagesRead(ChatMsgDM last) {
        // With a non-null argument, every row in the list gets read_status 3. reloadMessages
        // passes null, which leaves every read_status unchanged.
        for (int i = 0; i < messages.size(); i++) {
            ChatMsgDM msg = messages.get(i);
            if (last != null) {
                msg.setRead_status(3);
            }
            if (msg.isSelfSend() && (msg.isAudio() || msg.isText() || msg.isImage() || msg.isGift())) {
                if (msg.getRead_status() == 3) {
                    msg.getStatus();
                }
            }
        }
    }

    public List<ChatMsgDM> getImageMessages() {
        // Reads every image row for chatUserId from the database, not only the rows loaded in
        // messages.
        return ChatMsgDM.getAllImageMessagesByUserId((chatUserId));
    }

    /**
     * 请求撤回消息
     */
    public void requestRecall(final ChatMsgDM message) {

        if (message == null) {
            return;
        }
        // A row that has no server id was never delivered, so it is recalled only locally, with no
        // request sent.
        if (TextUtils.isEmpty(message.getId())) {
            recallMessage(message, null);
            view.requestDataFinish();
            view.notifyListChanged(messages.isEmpty());
            return;
        }
        chatApi.recall(message.getId(), new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat data) {
                view.requestDataFinish();
                // Here checkCallbackData gets false, unlike most calls in this class. The error
                // code is checked separately below.
                if (!checkCallbackData(data, false)) {
                    return;
                }
                if (data.getError() != 0) {
                    view.showToast(data.getError_reason());
                    return;
                }
                recallMessage(message, data);
                view.notifyListChanged(messages.isEmpty());
            }
        });
    }

    public void onMessageAction(String action, ChatMsgDM message) {
        // For "copy", only text rows reach the clipboard, but the success toast is shown for any
        // row.
        if (action.equals("recall")) {
            //撤回
            requestRecall(message);
        } else if (TextUtils.equals(action, "copy")) {
            if (message.isText()) {
                ClipboardUtil.copy(message.getTextContent());
            }
            view.showToast(R.string.copy_success);
        }
    }

    /**
     * 发送语音聊天
     */
    public void startVoiceCall(String text) {
        view.showVoiceCall(text);
        // Records a statistical event each time the voice call view is opened.
        RuntimeData.getInstance().addStatisticalEvent("dial_voice", "拨打");
    }

    /**
     * 播放音效
     */
    public void playAudioEffect(String asset) {
        // Plays the asset on the music stream with the given false flag.
        ChatManager.getInstance().playSound(asset, false, android.media.AudioManager.STREAM_MUSIC);
    }

    /**
     * 收到对方礼物，并且带铃声，展示动画和播放音乐
     */
    public final void handleRingGift(ChatMsgDM message) {
        // Continues only for a gift row with a ring that has gift data.
        if (message == null || !message.isGift() || !message.isRing()) {
            return;
        }
        if (message.getGift() == null) {
            return;
        }
        User receiver = message.getGift().getReceiver();
        if (receiver == null) {
            return;
        }
        // Only a gift received by the signed-in account shows the ring animation, which uses the
        // gift's image url.
        if (receiver.getId() != getCurrentUser().getId()) {
            return;
        }
        Ring ring = new Ring();
        ring.setImage_url(message.getGift().getImage_url());
        view.showRing(ring, true);
    }

    /**
     * 清空当前用户消息未读数
     */
    public void clearUnreadCount() {
        ChatListDM chatListDM = ChatListDM.findByUserId(chatUserId);
        // The count is reset only when it is above 0, so a conversation with no unread rows is not
        // written.
        if (chatListDM != null && chatListDM.getUnReadCount() > 0) {
            chatListDM.resetUnReadCount();
        }
    }

    @Override
    public void onGroupChanged(int group) {

    }

    public void loadOlderMessages() {
        MLog.i("songjun", "minCreateAt:" + minCreateAt + "---minLocalId:" + minLocalId);
        // Passes the current row count to getUserMessages. The rows it returns are put in front,
        // and their first entry becomes the new minCreateAt and minLocalId. For example, with 20
        // shown and 20 returned, positions 0 to 19 are inserted.
        List<ChatMsgDM> msgs = ChatMsgDM.getUserMessages(chatUserId, messages.size());
        if (msgs != null && msgs.size() > 0) {
            minCreateAt = msgs.get(0).getCreated_at();
            minLocalId = msgs.get(0).getLocalId();
            messages.addAll(0, msgs);
            view.notifyItemRangeInserted(0, msgs.size());
        }
        // requestDataFinish runs even when no older rows come back, so the loading state always
        // ends.
        view.requestDataFinish();
    }

    /**
     * Paging anchors taken from the first row loaded or the first row sent. Here they are only
     * logged and updated.
     */
    public long minCreateAt = 0;
    public long minLocalId = 0;

    public void reloadMessages() {
        // The offset is read before the clear. findOrCreateCardMessage clears first, so it gets
        // offset 0.
        List<ChatMsgDM> msgs = ChatMsgDM.getUserMessages(chatUserId, messages.size());
        messages.clear();
        if (msgs != null && msgs.size() > 0) {
            minCreateAt = msgs.get(0).getCreated_at();
            minLocalId = msgs.get(0).getLocalId();
            messages.addAll(msgs);
        }
        markMessagesRead(null);
        view.refreshList(messages.isEmpty(), true);
        view.scrollToBottom();
    }

    public void requestConsent(int index) {
        // The row at index must carry a user card, whose id is sent with the request.
        UserCard userCard = getMessage(index).getUserCard();
        api.getConsetAll(userCard.getId(),new RequestDataCallback<Consetall>() {
            @Override
            public void dataCallback(Consetall baseProtocol) {
                if (checkCallbackData(baseProtocol, true) && baseProtocol.isErrorNone()) {
                    consetall = baseProtocol;
                    view.showConsetall();
                }
            }
        });
    }

    public List<LocalMedia> selectedMedia;


    public void pickImage() {
        PictureSelectUtil.selectImage(1, false, false, true, 15);
    }

    public void sendTextMessage(String textContent, boolean isOnResume) {
        // Queues the text for sendPendingMessages instead of sending it now. isOnResume is passed
        // in the isLocalPath slot.
        enqueuePendingMessage(0, textContent, "", 0, "", isOnResume);
    }

    public void sendRemoteMedia(String url, String mediaSize, int messageType) {
        // Queues an image row for the batch with isOnResume false.
        sendPendingMedia(url, mediaSize, false, true);
    }

    public void sendMedia(String url, String mediaSize, boolean isOnResume) {
        // Creates and sends an image row only when isOnResume is false.
        if (!isOnResume) {
            createAndSendMessage(2, "", url, 0, mediaSize);
        }
    }

    public void sendPendingMedia(String url, String mediaSize, boolean isOnResume, boolean isLocalPath) {
        // Queues only when isOnResume is false, and passes isLocalPath on.
        if (!isOnResume) {
            enqueuePendingMessage(2, "", url, 0, mediaSize, isLocalPath);
        }
    }

    public void sendAudio(String audioPath, long recordDuration, boolean isOnResume) {
        // Queues an audio row for sendPendingMessages with the duration in milliseconds.
        enqueuePendingMessage(4, "", audioPath, recordDuration, "", isOnResume);
    }

    public void enqueuePendingMessage(int type, String textContent, String mediaPath, long audioDuration, String mediaSize, boolean isLocalPath) {
        // Builds rows like createAndSendMessage, but file_oss_url is set to mediaPath at once, so
        // no upload step runs. The row is saved at status 0 and queued, not sent.
        if (user == null) {
            return;
        }
        final ChatMsgDM message = new ChatMsgDM();
        message.setStatus(0);
        message.setType(type);
        if (message.isText()) {
            Content content = new Content();
            content.setContent(textContent);
            message.setContent(JSON.toJSONString(content));
        } else if (message.isImage()) {
            Image image = new Image();
            // 远程地址
            image.setBig_url(mediaPath);
            image.setPreview_url(mediaPath);
            // 本地地址
            image.setLocal_url(mediaPath);
            image.setFile_oss_url(mediaPath);
            image.setSize(mediaSize);
            message.setContent(JSON.toJSONString(image));
        } else if (message.isAudio()) {
            // 语音
            Audio audio = new Audio();
            audio.setAudio_url(mediaPath);
            audio.setFile_oss_url(mediaPath);
            // The same seconds rule as createAndSendMessage: 2500 gives 2, and 900 gives 1.
            audio.setDuration(audioDuration > 1 * 1000 ? audioDuration / 1000 : 1);
            message.setContent(JSON.toJSONString(audio));

        } else if (message.isGameFinger()) {
            //石头剪刀布
            Game game = new Game();
            game.setContent("猜拳");
            message.setContent(JSON.toJSONString(game));
        } else if (message.isGameDice()) {
            //骰子
            Game game = new Game();
            game.setContent("骰子");
            message.setContent(JSON.toJSONString(game));
        }
        message.setGroupId(-chatUserId);
        message.setSender_id(getCurrentUser().getId());
        message.setCreated_at(System.currentTimeMillis());
        message.setSender(getCurrentUser());
        message.setReceiver(user);
        MLog.i("ansen", "插入数据库前的chat：" + message.toString());
        // 添加到消息列表中
        messages.add(message);
        view.onMessageAdded();

        if (!message.isGameDice() && !message.isGameFinger()) {
            view.notifyListChanged(messages.isEmpty());
        }
        message.create();

        if (messages != null && messages.size() == 1) {
            MLog.i("ansen", "getLocalId:" + message.getLocalId());
            minLocalId = message.getLocalId();
            minCreateAt = message.getCreated_at();
        }

        // The progress for game rows is hidden in sendPendingMessages, once per game row in a
        // successful reply.
        if (message.isGameDice() || message.isGameFinger()) {
            view.showProgress(R.string.loading, false, true);
        }
        // 加入待发送队列
        pendingMessages.add(message);


    }

    public void sendPendingMessages() {
        // Sends every queued row in one request. Reply chats entry i is taken to be queued row i.
        chatApi.syncMessages(pendingMessages, new RequestDataCallback<ChatP>() {
            @Override
            public void dataCallback(ChatP chatP) {
                view.scrollToBottom();
                checkCallbackData(chatP, true);
                // On failure every queued row gets status -1 in memory and the list is redrawn.
                // These rows are not saved with update in this branch.
                if (chatP == null || chatP.getError() != 0) {
                    for (int i = 0; i < pendingMessages.size(); i++) {
                        ChatMsgDM currentChatMsgDM = pendingMessages.get(i);
                        currentChatMsgDM.setStatus(-1);
                        if (chatP != null) {
                            // A failure reply that is not null is still read by index, so it must
                            // carry one chats entry for each queued row.
                            currentChatMsgDM.setCreated_at(chatP.getChats().get(i).getCreated_at());
                        }
                    }
                    view.refreshList(messages.isEmpty(), true);
                    if (chatP != null && chatP.getError_code() == -1) {
                        view.showToast(chatP.getError_reason());
                    }
                } else {
                    for (int i = 0; i < pendingMessages.size(); i++) {
                        ChatMsgDM currentChatMsg = pendingMessages.get(i);
                        currentChatMsg.setStatus(1);
                        currentChatMsg.setCreated_at(chatP.getChats().get(i).getCreated_at());
                        currentChatMsg.setId(chatP.getChats().get(i).getId());
                        if (currentChatMsg.isAudio()) {
                            Audio audio = currentChatMsg.getAudio();
                            audio.setAudio_url(chatP.getChats().get(i).getAudio().getAudio_url());
                            currentChatMsg.setContent(JSON.toJSONString(audio));
                        } else if (currentChatMsg.isImage()) {
                            Image image = currentChatMsg.getImage();
                            image.setPreview_url(chatP.getChats().get(i).getImage().getPreview_url());
                            image.setBig_url(chatP.getChats().get(i).getImage().getBig_url());
                            currentChatMsg.setContent(JSON.toJSONString(image));
                        } else if (currentChatMsg.isGameFinger() || currentChatMsg.isGameDice()) {
                            Game game = currentChatMsg.getGame();
                            game.setContent(chatP.getChats().get(i).getGame().getContent());
                            game.setResult(chatP.getChats().get(i).getGame().getResult());
                            currentChatMsg.setContent(JSON.toJSONString(game));
                        }
                        // Updated for each row in turn, so the balance that remains comes from the
                        // last entry.
                        if (getCurrentUser().getDiamond_info() != null) {
                            getCurrentUser().getDiamond_info().setAmount(chatP.getChats().get(i).getDiamond());
                        }
                        view.onMessageSent(chatP.getChats().get(i));
                    }

                    // Rows are saved only after every row has been merged, then the list is
                    // redrawn once.
                    for (int i = 0; i < pendingMessages.size(); i++) {
                        pendingMessages.get(i).update();
                    }

                    view.refreshList(messages.isEmpty(), true);

                    // 多张图片则递归发送
                    for (int i = 0; i < pendingMessages.size(); i++) {
                        ChatMsgDM currentChatMsg = pendingMessages.get(i);
                        if (currentChatMsg.isGameDice() || currentChatMsg.isGameFinger()) {
                            view.hideProgress();
                        }
                        if (currentChatMsg.isImage()) {
                            // This is the same one-at-a-time chaining as in sendMessage, run once per image
                            // in the batch reply.
                            if (selectedMedia == null || mediaIndex >= selectedMedia.size() - 1) {
                                selectedMedia = null;
                                mediaIndex = 0;
                            } else {
                                mediaIndex += 1;
                                sendMediaByPath(selectedMedia.get(mediaIndex).getPath(), getMediaSize(selectedMedia.get(mediaIndex)));
                            }
                        }
                    }
                }
                // Runs after every reply, success or failure, so failed rows leave the queue. They
                // can be sent again with resendMessage.
                pendingMessages.clear();
            }
        });
    }

    /**
     * 重新发送消息
     */
    public void resendMessage(int position) {
        ChatMsgDM message = getMessage(position);
        // Setting status 0 and re_send before the redraw shows the row as sending. re_send makes
        // onDataChanged skip the echo of this row.
        message.setStatus(0);
        message.setRe_send(true);
        view.notifyItemChanged(position);
        // 媒体文件尚未上传时先上传
        if (message.isAudio() && TextUtils.isEmpty(message.getAudio().getFile_oss_url())
                || message.isImage() && TextUtils.isEmpty(message.getImage().getFile_oss_url())) {
            uploadMediaThenSend(message);
        } else {
            sendMessage(message);
        }
    }

    public void refreshChatView() {
        view.refreshChatView();
    }

    public boolean hasNoChatNotice() {
        // Returns true when no profile is loaded or its chat notice is empty.
        if (user == null) {
            return true;
        }
        return TextUtils.isEmpty(user.getChat_notice());
    }

    public void scrollToPosition(int pos) {
        view.scrollToPosition(pos);
    }
}
