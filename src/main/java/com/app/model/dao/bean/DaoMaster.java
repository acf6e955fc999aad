/*
 * Declares the local store's schema at version 1 with the two DAO classes, and creates both tables
 * when a database file is new. getSession keeps one static DaoSession and derives its file name
 * from the current user's id. It reopens the store when the user or the context changes, closing
 * the previous database first.
 */
package com.app.model.dao.bean;

import android.content.Context;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The local store's schema (the chat messages and the chat list) on the app's SQLite, one
 * database for each account.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * The open session and the file name and context it was opened with; getSession compares
     * against these to decide whether to reopen.
     */
    private static DaoSession session;
    private static String sessionName;
    private static Context sessionContext;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChatMsgDMDao.class);
        registerDaoClass(ChatListDMDao.class);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        ChatMsgDMDao.createTable(db, ifNotExists);
        ChatListDMDao.createTable(db, ifNotExists);
    }

    @Override
    public DaoSession newSession() {
        // IdentityScopeType.None means the session keeps no entity cache, so each load builds new
        // objects.
        return new DaoSession(db, IdentityScopeType.None, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * The logged-in account's store, opened on first use and again when the account (or the
     * app) changes.
     */
    public static synchronized DaoSession getSession() {
        Context context = RuntimeData.getInstance().getContext();
        User user = RuntimeData.getInstance().getUser();
        // A user with id 42 gives "chat_42.db"; with no user, the name is "chat_0.db".
        String name = "chat_" + (user == null ? 0 : user.getId()) + ".db";
        // The context is compared by reference, so a different Context object reopens the store
        // even when the file name is the same.
        if (session == null || context != sessionContext || !name.equals(sessionName)) {
            if (session != null) {
                // The old database is closed before its session is replaced, so its connection
                // does not stay open.
                session.getDatabase().close();
            }
            session = new DaoMaster(new OpenHelper(context, name).getWritableDb()).newSession();
            sessionName = name;
            sessionContext = context;
        }
        return session;
    }

    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Plain CREATE TABLE is used because onCreate runs only for a newly created file.
            createAllTables(db, false);
        }
    }
}
