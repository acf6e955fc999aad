/*
 * A greenDAO DAO that maps ChatMsgDM entities to rows of the CHAT_MSG_DM table and back. Each
 * column has one position, used in four places that must agree: the Properties ordinals, the
 * createTable column order, the bind indexes (ordinal + 1) and the cursor offsets (offset +
 * ordinal). The local row id _id is the key: a new entity has none, gets one from SQLite on
 * insert, and updateKeyAfterInsert writes it back. The sender and receiver User objects are stored
 * as fastjson JSON text and parsed back as User when read.
 */
package com.app.model.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.fastjson.JSON;
import com.app.model.protocol.bean.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

import app.dao.QueryCondition;

/**
 * The chat messages' table: one row a message, its conversation in GROUP_ID (minus the other user's id), sender and receiver as JSON.
 */
public class ChatMsgDMDao extends AbstractDao<ChatMsgDM, Long> {
    public static final String TABLENAME = "CHAT_MSG_DM";

    /**
     * Each ordinal is the column's position, and only LocalId is marked as the primary key;
     * reordering one means changing createTable, bindValues and readEntity with it.
     */
    public static class Properties {
        public final static Property LocalId = new Property(0, Long.class, "localId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property GroupId = new Property(2, int.class, "groupId", false, "GROUP_ID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property Read_status = new Property(5, int.class, "read_status", false, "READ_STATUS");
        public final static Property Created_at = new Property(6, long.class, "created_at", false, "CREATED_AT");
        public final static Property Sender_id = new Property(7, int.class, "sender_id", false, "SENDER_ID");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property Action = new Property(9, String.class, "action", false, "ACTION");
        public final static Property Re_send = new Property(10, boolean.class, "re_send", false, "RE_SEND");
        public final static Property Prompts = new Property(11, boolean.class, "prompts", false, "PROMPTS");
        public final static Property Sender = new Property(12, String.class, "sender", false, "SENDER");
        public final static Property Receiver = new Property(13, String.class, "receiver", false, "RECEIVER");
    }

    public ChatMsgDMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it again on a
     * database that already has the table does not fail. Primitive fields get NOT NULL columns,
     * and booleans are stored as INTEGER 0 or 1.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CHAT_MSG_DM\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"ID\" TEXT," +
                "\"GROUP_ID\" INTEGER NOT NULL," +
                "\"TYPE\" INTEGER NOT NULL," +
                "\"STATUS\" INTEGER NOT NULL," +
                "\"READ_STATUS\" INTEGER NOT NULL," +
                "\"CREATED_AT\" INTEGER NOT NULL," +
                "\"SENDER_ID\" INTEGER NOT NULL," +
                "\"CONTENT\" TEXT," +
                "\"ACTION\" TEXT," +
                "\"RE_SEND\" INTEGER NOT NULL," +
                "\"PROMPTS\" INTEGER NOT NULL," +
                "\"SENDER\" TEXT," +
                "\"RECEIVER\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMsgDM entity) {
        // Clearing first means a null field leaves its parameter as SQL NULL instead of a value
        // bound for an earlier entity on the same statement.
        stmt.clearBindings();
        Long _id = entity.localId;
        // A null localId leaves _id NULL, and SQLite then assigns a new rowid to the INTEGER
        // PRIMARY KEY column on insert.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String id = entity.id;
        if (id != null) {
            stmt.bindString(2, id);
        }
        stmt.bindLong(3, entity.groupId);
        stmt.bindLong(4, entity.type);
        stmt.bindLong(5, entity.status);
        stmt.bindLong(6, entity.read_status);
        stmt.bindLong(7, entity.created_at);
        stmt.bindLong(8, entity.sender_id);
        String content = entity.content;
        if (content != null) {
            stmt.bindString(9, content);
        }
        String action = entity.action;
        if (action != null) {
            stmt.bindString(10, action);
        }
        // true is stored as 1 and false as 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(11, entity.re_send ? 1L : 0L);
        stmt.bindLong(12, entity.prompts ? 1L : 0L);
        // The User is written as fastjson JSON text; a null sender or receiver leaves the column
        // NULL.
        if (entity.sender != null) {
            stmt.bindString(13, JSON.toJSONString(entity.sender));
        }
        if (entity.receiver != null) {
            stmt.bindString(14, JSON.toJSONString(entity.receiver));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMsgDM entity) {
        // The platform statement is bound as the wrapped one is.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column at offset, or null when that column is NULL.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ChatMsgDM readEntity(Cursor cursor, int offset) {
        ChatMsgDM entity = new ChatMsgDM();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMsgDM entity, int offset) {
        // Column n of the entity is read at offset + n, so a query that puts these columns after
        // others still maps: with offset 14, _id comes from column 14 and RECEIVER from column 27.
        entity.localId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.groupId = cursor.getInt(offset + 2);
        entity.type = cursor.getInt(offset + 3);
        entity.status = cursor.getInt(offset + 4);
        entity.read_status = cursor.getInt(offset + 5);
        entity.created_at = cursor.getLong(offset + 6);
        entity.sender_id = cursor.getInt(offset + 7);
        entity.content = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.action = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.re_send = cursor.getShort(offset + 10) != 0;
        entity.prompts = cursor.getShort(offset + 11) != 0;
        // Text written by bindValues from a User parses back into a new User object; a NULL column
        // gives null.
        entity.sender = cursor.isNull(offset + 12) ? null : JSON.parseObject(cursor.getString(offset + 12), User.class);
        entity.receiver = cursor.isNull(offset + 13) ? null : JSON.parseObject(cursor.getString(offset + 13), User.class);
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatMsgDM entity, long rowId) {
        // The rowid SQLite returns is the _id value, because an INTEGER PRIMARY KEY column is the
        // rowid. Storing it makes hasKey true for this entity from then on.
        entity.localId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ChatMsgDM entity) {
        return entity == null ? null : entity.localId;
    }

    @Override
    public boolean hasKey(ChatMsgDM entity) {
        return entity.localId != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The first row the condition selects, or null.
     */
    public ChatMsgDM findFirstBy(QueryCondition<ChatMsgDM, ChatMsgDMDao> condition) {
        // The condition adds its where clauses and order to the builder. Every matching row is
        // loaded, and the condition's order decides which row comes first; no match gives null.
        org.greenrobot.greendao.query.QueryBuilder<ChatMsgDM> builder = queryBuilder();
        condition.setWhereOrOrder(builder);
        List<ChatMsgDM> rows = builder.list();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
