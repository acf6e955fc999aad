package com.app.model.dao.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * A row of the chat list: the user chatted with and the remark shown for them. Rows are kept for
 * the app's run.
 */
public class ChatListDM {
    private static final Map<Integer, ChatListDM> rows = new HashMap<>();

    public int userId;
    public String remark;

    public ChatListDM(int userId) {
        this.userId = userId;
    }

    /**
     * The row of the chat with that user, or null when there is none.
     */
    public static synchronized ChatListDM findByUserId(int userId) {
        return rows.get(userId);
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Saves the row.
     */
    public void update() {
        synchronized (ChatListDM.class) {
            rows.put(userId, this);
        }
    }
}
