/*
 * Builds the DAOs for one open database. Each DAO's config is cloned from the master's map and
 * given its own identity scope of the requested type, so sessions do not share cached entities.
 * Each DAO is also registered under its entity class, so the session's generic entity calls reach
 * it.
 */
package com.app.model.dao.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The DAOs of one open store.
 */
public class DaoSession extends AbstractDaoSession {
    private final ChatMsgDMDao chatMsgDMDao;
    private final ChatListDMDao chatListDMDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig msgConfig = daoConfigMap.get(ChatMsgDMDao.class).clone();
        msgConfig.initIdentityScope(type);
        DaoConfig listConfig = daoConfigMap.get(ChatListDMDao.class).clone();
        listConfig.initIdentityScope(type);
        chatMsgDMDao = new ChatMsgDMDao(msgConfig, this);
        chatListDMDao = new ChatListDMDao(listConfig, this);
        registerDao(ChatMsgDM.class, chatMsgDMDao);
        registerDao(ChatListDM.class, chatListDMDao);
    }

    public ChatMsgDMDao getChatMsgDMDao() {
        return chatMsgDMDao;
    }

    public ChatListDMDao getChatListDMDao() {
        return chatListDMDao;
    }
}
