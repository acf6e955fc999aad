/*
 * Models one chat message as the server returns it, including its content, media (audio, image or
 * game), sender, group and pinning data. The kind of a message is not stored in a field; it is
 * derived from which media objects are non-null, through isAudio, isImage and isText. isSelfSend
 * compares the sender with the user held by the RuntimeData singleton, so its answer depends on
 * who is logged in when it is called.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A message as the server keeps it: the answer to a send, with the server's id and time, the
 * media urls, a game's result and the sender's diamonds left.
 */
public class Chat extends BaseProtocol {
    private String id;
    private long created_at;
    private String content;
    private String action;
    /**
     * The sender's diamonds left after this message, as noted above; it is 0 when the server omits
     * it.
     */
    private int diamond;
    private Audio audio;
    private Image image;
    private Game game;
    private User sender;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Game getGame() {
        return game;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    /**
     * Group and pinning fields, declared after the first accessors; their order in the file has no
     * effect.
     */
    private int group_id;
    private int top;
    /**
     * A long alongside created_at, so it is compared on the same time scale as that field.
     */
    private long top_expired_at;
    private String action_chat_id;
    private int status;
    /**
     * Held as a single string; any splitting into ids is left to callers.
     */
    private String mention_ids;

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public long getTop_expired_at() {
        return top_expired_at;
    }

    public void setTop_expired_at(long top_expired_at) {
        this.top_expired_at = top_expired_at;
    }

    public String getAction_chat_id() {
        return action_chat_id;
    }

    public void setAction_chat_id(String action_chat_id) {
        this.action_chat_id = action_chat_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMention_ids() {
        return mention_ids;
    }

    public void setMention_ids(String mention_ids) {
        this.mention_ids = mention_ids;
    }

    /**
     * True for any non-null audio object, even one whose url is empty.
     */
    public boolean isAudio() {
        return audio != null;
    }

    public boolean isImage() {
        return image != null;
    }

    /**
     * True only when all three media objects are null. For a game message, game is non-null and
     * audio and image are null, so isText, isAudio and isImage are all false; such messages are
     * found through getGame() != null.
     */
    public boolean isText() {
        return audio == null && image == null && game == null;
    }

    /**
     * The constant is written first so a null action gives false instead of throwing.
     */
    public boolean isRecall() {
        return "recall".equals(action);
    }

    /**
     * Sent by the logged-in user.
     */
    public boolean isSelfSend() {
        // Reads the current user on every call, so the result follows login changes.
        User me = com.app.model.RuntimeData.getInstance().getUser();
        // False when either the sender or the current user is null; otherwise the two users' ids
        // decide.
        return sender != null && me != null && sender.getId() == me.getId();
    }

    /**
     * Declared apart from the other fields; it defaults to 0 when not set.
     */
    private int red_packet_id;

    public int getRed_packet_id() {
        return red_packet_id;
    }

    public void setRed_packet_id(int red_packet_id) {
        this.red_packet_id = red_packet_id;
    }
}
