/*
 * Keeps the open room's messages, oldest first, in chats and the pushed ones that mention the
 * current user in atOwnChats, and reports each change to the ChatView. setGroupChat must run
 * before any request that reads group, since it stores the group and registers both push
 * observers; destroy removes them. loadHistory replaces the list with the newest page, loadMore
 * puts older pages in front, and every send path (text, uploaded media, games) ends in send, which
 * appends the chat the server returns. Pushed chats of other groups are dropped; member arrivals
 * only reach the view.
 */
package chatroom;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedBaoInfo;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserInfo;
import com.bratetra.groupchat.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.image2.BasePresenter2;
import app.observer.AccountManager;
import app.observer.DataObserver;
import app.service.AppServiceLocator;
import app.service.GroupChatApi;
import callback.AudioCallback;
import download.DownloadCallback;
import model.ChatItem;
import ui.BaseView;

/**
 * The group chat room: its messages from the server, pages of older ones, sends, messages of
 * others pushed as "groupchat", members entering, the @me list and member actions.
 */
public class ChatPresenter extends BasePresenter2 {
    public ChatView view;
    public GroupChatApi groupChatApi;
    public GroupChat group;
    /**
     * Older pages go in at index 0 and new chats are appended, so index 0 holds the id that
     * loadMore pages back from.
     */
    public List<Chat> chats = new ArrayList<>();
    /**
     * Each entry is also in chats, which lets getAtOwnPosition find it with indexOf.
     */
    public List<Chat> atOwnChats = new ArrayList<>();
    /**
     * Null until the first getMoreItems call builds it.
     */
    public List<ChatItem> moreItems;

    public ChatPresenter(ChatView view) {
        this.view = view;
        // group stays null until setGroupChat; the observers skip pushes while it is null.
        groupChatApi = AppServiceLocator.getGroupChatApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setGroupChat(GroupChat group) {
        this.group = group;
        // Both observers are keyed by ChatPresenter.class, the same key destroy unregisters.
        AccountManager.getInstance().register(ChatPresenter.class, "groupchat", false, observer);
        AccountManager.getInstance().register(ChatPresenter.class, "member_group", false, memberObserver);
    }

    public GroupChat getGroup() {
        return group;
    }

    public List<ChatItem> getMoreItems() {
        // Built once, so later calls return the same four entries; the first string of each is the
        // key the tool is known by.
        if (moreItems == null) {
            moreItems = new ArrayList<>();
            moreItems.add(new ChatItem("image", R.drawable.icon_chat_tool, R.string.chat_album));
            moreItems.add(new ChatItem("camera", R.drawable.icon_chat_tool, R.string.chat_camera));
            moreItems.add(new ChatItem("guessing_game", R.mipmap.icon_guessing_game, R.string.guessing_game));
            moreItems.add(new ChatItem("dice", R.mipmap.icon_dice, R.string.dice));
        }
        return moreItems;
    }

    public List<Chat> getChatList() {
        return chats;
    }

    public Chat getChat(int position) {
        // Out-of-range positions, such as -1 or chats.size(), give null rather than throwing.
        return position >= 0 && position < chats.size() ? chats.get(position) : null;
    }

    /**
     * The newest page of the group's messages.
     */
    public void loadHistory() {
        // Passes an empty before id, as loadMore does when the list is empty.
        groupChatApi.getMessageList(group.getId() + "", "", new RequestDataCallback<GroupChatMessageListP>() {
            @Override
            public void dataCallback(GroupChatMessageListP data) {
                if (checkCallbackData(data, true) && data.isSuccess() && data.getChats() != null) {
                    // On success the whole list is replaced; on failure or with no chats it is
                    // left as it was.
                    chats.clear();
                    chats.addAll(data.getChats());
                    for (Chat chat : chats) {
                        // Each chat is offered as a top message without forcing, so the view
                        // decides which one stays shown.
                        view.showTopMessage(chat, false);
                    }
                    view.onDataChanged(true, true);
                }
            }
        });
    }

    /**
     * The page before the oldest message shown.
     */
    public void loadMore() {
        // With chats starting at id "57", the request asks for the page before "57".
        String before = chats.isEmpty() ? "" : chats.get(0).getId();
        groupChatApi.getMessageList(group.getId() + "", before, new RequestDataCallback<GroupChatMessageListP>() {
            @Override
            public void dataCallback(GroupChatMessageListP data) {
                // Called before the result is checked, so the refresh spinner stops even when the
                // request fails.
                view.requestDataFinish();
                if (checkCallbackData(data, true) && data.isSuccess() && data.getChats() != null) {
                    // The page is put in front in its own order; autoScrollToBottom is false so
                    // the reader keeps their place.
                    chats.addAll(0, data.getChats());
                    view.onDataChanged(true, false);
                }
            }
        });
    }

    public void sendText(String text, int type) {
        sendMentionText(text, type, null);
    }

    /**
     * Type 1 is the paid top message.
     */
    public void sendMentionText(String text, int type, String mentionIds) {
        // Null or empty text sends nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Chat chat = new Chat();
        chat.setContent(text);
        chat.setTop(type);
        chat.setMention_ids(mentionIds);
        send(chat);
    }

    public void sendImages(List<LocalMedia> medias) {
        // Each file gets its own chat and its own upload; an empty list sends nothing.
        for (LocalMedia media : medias) {
            Chat chat = new Chat();
            Image image = new Image();
            chat.setImage(image);
            uploadThenSend(chat, media.getPath());
        }
    }

    public void sendVideo(String path, String size) {
        Chat chat = new Chat();
        Image image = new Image();
        // A video goes as an Image that carries its size, and its URL later lands in big_url.
        image.setSize(size);
        chat.setImage(image);
        uploadThenSend(chat, path);
    }

    public void sendAudio(String path, long seconds) {
        Chat chat = new Chat();
        Audio audio = new Audio();
        audio.setDuration(seconds);
        chat.setAudio(audio);
        uploadThenSend(chat, path);
    }

    /**
     * Uploads the file at path, then sends the chat with its served URL as the image or voice.
     */
    public void uploadThenSend(final Chat chat, String path) {
        // The path is uploaded alone under the "groupchat" type, and the chat is sent only from
        // onComplete.
        uploadFiles(Arrays.asList(path), "groupchat", new DownloadCallback() {
            @Override
            public void onComplete(String url, AudioCallback data) {
                // An audio chat takes the URL as audio_url; any other chat (image or video) takes
                // it as big_url.
                if (chat.getAudio() != null) {
                    chat.getAudio().setAudio_url(url);
                } else {
                    chat.getImage().setBig_url(url);
                }
                send(chat);
            }
        });
    }

    /**
     * A game ("game/finger" or "game/dice") is played by the server, which answers with its result.
     */
    public void openGame(String game) {
        Chat chat = new Chat();
        // The chat carries only the action and the group id, so sendMentionText's empty-text check
        // does not apply.
        chat.setAction(game);
        send(chat);
    }

    public void send(Chat chat) {
        // Every send path passes through here, so the group id is set in one place.
        chat.setGroup_id(group.getId());
        groupChatApi.sendChat(chat, new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat data) {
                if (checkCallbackData(data, true)) {
                    if (data.isSuccess()) {
                        // The chat the server returns is appended, not the local one, so the list
                        // holds the server's fields.
                        chats.add(data);
                        view.onChatUpdated(data);
                        view.showTopMessage(data, false);
                        view.onListUpdated(true);
                    } else {
                        // On failure nothing is added; the server's reason is shown.
                        view.showToast(data.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Messages of other members, pushed while the room is open.
     */
    public DataObserver observer = new DataObserver() {
        @Override
        public void onDataChanged(String type, List list) {
            for (Object item : list) {
                // Items are cast straight to Chat, so only chats may be pushed under "groupchat".
                Chat chat = (Chat) item;
                if (group == null || chat.getGroup_id() != group.getId()) {
                    continue;
                }
                // Each chat is appended and reported to the view on its own, one onListUpdated per
                // chat.
                chats.add(chat);
                if (isMentionOfMe(chat)) {
                    atOwnChats.add(chat);
                    view.showAtOwnButton();
                }
                view.onChatReceived(chat);
                view.showTopMessage(chat, false);
                view.onListUpdated(true);
            }
        }

        @Override
        public void onGroupChanged(int group) {
        }
    };

    /**
     * Members entering the room while it is open, pushed as "member_group".
     */
    public DataObserver memberObserver = new DataObserver() {
        @Override
        public void onDataChanged(String type, List list) {
            for (Object item : list) {
                JSONObject member = (JSONObject) item;
                // fastjson's getIntValue gives 0 when group_id is missing, which does not match a
                // real group id.
                if (group != null && member.getIntValue("group_id") == group.getId()) {
                    view.showMemberComing(member.toJavaObject(MemberGroup.class));
                }
            }
        }

        @Override
        public void onGroupChanged(int group) {
        }
    };

    public boolean isMentionOfMe(Chat chat) {
        // False when there are no mention ids or no current user.
        if (TextUtils.isEmpty(chat.getMention_ids()) || getCurrentUser() == null) {
            return false;
        }
        // mention_ids is comma separated and each id is compared whole: with current user 34,
        // "12,34" matches but "134" does not.
        for (String id : chat.getMention_ids().split(",")) {
            if (id.equals(getCurrentUser().getId() + "")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The member's profile for the member menu.
     */
    public void fetchUserInfo(int userId) {
        // The menu is shown only when the server succeeds and returns a user.
        groupChatApi.getUserInfo(userId + "", group.getId() + "", new RequestDataCallback<UserInfo>() {
            @Override
            public void dataCallback(UserInfo data) {
                if (checkCallbackData(data, true) && data.isSuccess() && data.getUser() != null) {
                    view.showUserMenu(data.getUser());
                }
            }
        });
    }

    public boolean isMentioned(int userId) {
        return false;
    }

    public void mentionUser(User user) {
        view.insertMention(user);
    }

    public void resetAtOwn() {
    }

    public List<Chat> getAtOwnChats() {
        return atOwnChats;
    }

    /**
     * The position of the first message that mentions me.
     */
    public int getAtOwnPosition() {
        // With no mentions this is the last index, e.g. 9 for 10 chats, or -1 for none; otherwise
        // the first mention's index, -1 if it is no longer in chats.
        return atOwnChats.isEmpty() ? chats.size() - 1 : chats.indexOf(atOwnChats.get(0));
    }

    public void forbidUser(int userId) {
        // Forbid and cancel differ only in the flag and share forbidCallback.
        groupChatApi.forbidMember(group.getId() + "", userId, true, forbidCallback);
    }

    public void cancelForbidUser(int userId) {
        groupChatApi.forbidMember(group.getId() + "", userId, false, forbidCallback);
    }

    public RequestDataCallback<com.app.model.protocol.BaseProtocol> forbidCallback = new RequestDataCallback<com.app.model.protocol.BaseProtocol>() {
        @Override
        public void dataCallback(com.app.model.protocol.BaseProtocol data) {
            if (checkCallbackData(data, true)) {
                // The server's reason text is shown whatever the outcome.
                view.showToast(data.getError_reason());
            }
        }
    };

    /**
     * Opens a red packet: the server tells the share got, or why there is none.
     */
    public void grabRedBao(Chat chat) {
        // The red packet id is sent as a string with the kind "normal".
        groupChatApi.grabRedBao(chat.getRed_packet_id() + "", "normal", new RequestDataCallback<RedBaoInfo>() {
            @Override
            public void dataCallback(RedBaoInfo data) {
                if (checkCallbackData(data, true)) {
                    // On success content holds the share got; otherwise the reason.
                    view.showToast(data.isSuccess() ? data.getContent() : data.getError_reason());
                }
            }
        });
    }

    public boolean isMemberComingHidden() {
        return false;
    }

    public void notifyInputStatus(String status) {
    }

    public void clearInputStatus(String status) {
    }

    public void trackAction(String action) {
        // Every action is recorded in the "group" category.
        RuntimeData.getInstance().addStatisticalEvent(action, "group");
    }

    /**
     * Audio urls are played straight from the server: nothing is cached first.
     */
    public boolean isAudioCached(String url) {
        return true;
    }

    public boolean isAudioDownloading(String url) {
        return false;
    }

    public void downloadAudio(int position) {
        // Reports the item as ready at once; no download takes place.
        view.onAudioDownloaded(position);
    }

    public String getAudioCachePath(String url) {
        // The url itself serves as the path, so the player reads from the server.
        return url;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        // Removes every registration under ChatPresenter.class, that is both observers from
        // setGroupChat.
        AccountManager.getInstance().unregister(ChatPresenter.class);
    }
}
