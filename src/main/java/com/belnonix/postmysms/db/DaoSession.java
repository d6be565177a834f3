/*
 * Built by DaoMaster.newSession. For each of the five DAO classes it clones the shared DaoConfig
 * and sets an identity scope of the requested type on the clone. It then creates the DAO on that
 * clone with this session and registers the DAO by entity class. Cloning keeps each session's
 * identity cache apart from those of other sessions.
 */
package com.belnonix.postmysms.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per entity of the old SQLite schema, each on its own copy of the master's config.
 */
public class DaoSession extends AbstractDaoSession {

    private final ArchiveDao archiveDao;
    private final ConfigurationDao configurationDao;
    private final ForwardDao forwardDao;
    private final MessageQueueDao messageQueueDao;
    private final SenderInfoDao senderInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null for a DAO class the master never registered, so every class used here
        // must also be registered in DaoMaster's constructor.
        DaoConfig archiveDaoConfig = daoConfigMap.get(ArchiveDao.class).clone();
        archiveDaoConfig.initIdentityScope(type);
        DaoConfig configurationDaoConfig = daoConfigMap.get(ConfigurationDao.class).clone();
        configurationDaoConfig.initIdentityScope(type);
        DaoConfig forwardDaoConfig = daoConfigMap.get(ForwardDao.class).clone();
        forwardDaoConfig.initIdentityScope(type);
        DaoConfig messageQueueDaoConfig = daoConfigMap.get(MessageQueueDao.class).clone();
        messageQueueDaoConfig.initIdentityScope(type);
        DaoConfig senderInfoDaoConfig = daoConfigMap.get(SenderInfoDao.class).clone();
        senderInfoDaoConfig.initIdentityScope(type);

        // Passing this lets ConfigurationDao hand the session to the Configurations it loads.
        archiveDao = new ArchiveDao(archiveDaoConfig, this);
        configurationDao = new ConfigurationDao(configurationDaoConfig, this);
        forwardDao = new ForwardDao(forwardDaoConfig, this);
        messageQueueDao = new MessageQueueDao(messageQueueDaoConfig, this);
        senderInfoDao = new SenderInfoDao(senderInfoDaoConfig, this);

        // Registering by entity class lets AbstractDaoSession's generic methods find the DAO from
        // an entity or its class.
        registerDao(Archive.class, archiveDao);
        registerDao(Configuration.class, configurationDao);
        registerDao(Forward.class, forwardDao);
        registerDao(MessageQueue.class, messageQueueDao);
        registerDao(SenderInfo.class, senderInfoDao);
    }

    public ArchiveDao getArchiveDao() {
        return archiveDao;
    }

    public ConfigurationDao getConfigurationDao() {
        return configurationDao;
    }

    public ForwardDao getForwardDao() {
        return forwardDao;
    }

    public MessageQueueDao getMessageQueueDao() {
        return messageQueueDao;
    }

    public SenderInfoDao getSenderInfoDao() {
        return senderInfoDao;
    }

}
