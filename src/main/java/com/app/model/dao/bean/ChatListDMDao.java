/*
 * Maps ChatListDM objects to the CHAT_LIST_DM table for greenDAO. Properties gives each column's
 * position and name, createTable builds the schema, bindValues writes an entity into a statement,
 * and readEntity reads one back from a cursor. All of these must keep the same column order,
 * userId first through updated_at last: binding uses 1-based slots, while reading uses 0-based
 * offsets.
 */
package com.app.model.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;


import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The chat list's table: one row a conversation, keyed by the other user's id.
 */
public class ChatListDMDao extends AbstractDao<ChatListDM, Long> {
    public static final String TABLENAME = "CHAT_LIST_DM";

    public static class Properties {
        /**
         * The argument true marks this property as the primary key; its column is named _id, not
         * USER_ID.
         */
        public final static Property UserId = new Property(0, Long.class, "userId", true, "_id");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar_url = new Property(2, String.class, "avatar_url", false, "AVATAR_URL");
        public final static Property Remark = new Property(3, String.class, "remark", false, "REMARK");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property UnReadCount = new Property(5, int.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property Last_content = new Property(6, String.class, "last_content", false, "LAST_CONTENT");
        public final static Property Updated_at = new Property(7, long.class, "updated_at", false, "UPDATED_AT");
    }

    public ChatListDMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists lets this run on a database that already has the table. The int and long
        // fields are NOT NULL because primitives can't be null, while the text columns and the key
        // may be.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CHAT_LIST_DM\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"NICKNAME\" TEXT," +
                "\"AVATAR_URL\" TEXT," +
                "\"REMARK\" TEXT," +
                "\"STATUS\" INTEGER NOT NULL," +
                "\"UN_READ_COUNT\" INTEGER NOT NULL," +
                "\"LAST_CONTENT\" TEXT," +
                "\"UPDATED_AT\" INTEGER NOT NULL);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatListDM entity) {
        // Null fields are skipped rather than bound, so clearing comes first. Otherwise a reused
        // statement would keep the previous entity's value in that slot, whereas a cleared slot
        // binds as SQL NULL.
        stmt.clearBindings();
        Long _id = entity.userId;
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String nickname = entity.nickname;
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
        String avatar_url = entity.avatar_url;
        if (avatar_url != null) {
            stmt.bindString(3, avatar_url);
        }
        String remark = entity.remark;
        if (remark != null) {
            stmt.bindString(4, remark);
        }
        // Primitive fields are bound unconditionally; each int widens to long for bindLong.
        stmt.bindLong(5, entity.status);
        stmt.bindLong(6, entity.unReadCount);
        String last_content = entity.last_content;
        if (last_content != null) {
            stmt.bindString(7, last_content);
        }
        stmt.bindLong(8, entity.updated_at);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatListDM entity) {
        // The platform statement is bound as the wrapped one is.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's run of columns, so it sits at offset itself.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ChatListDM readEntity(Cursor cursor, int offset) {
        ChatListDM entity = new ChatListDM();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatListDM entity, int offset) {
        // offset + k matches Properties ordinal k, so a row can be read from a cursor whose entity
        // columns don't start at index 0.
        entity.userId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.nickname = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.avatar_url = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.remark = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.status = cursor.getInt(offset + 4);
        entity.unReadCount = cursor.getInt(offset + 5);
        entity.last_content = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.updated_at = cursor.getLong(offset + 7);
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatListDM entity, long rowId) {
        // After an insert, the SQLite row id becomes userId. For an INTEGER PRIMARY KEY column the
        // two are the same value, so a row inserted with an explicit userId keeps that id.
        entity.userId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ChatListDM entity) {
        return entity == null ? null : entity.userId;
    }

    @Override
    public boolean hasKey(ChatListDM entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.userId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
