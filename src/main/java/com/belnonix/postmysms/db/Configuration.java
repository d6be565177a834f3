/*
 * Pairs a sender email with its Forward rows, which are fetched by configurationId through the
 * attached session's ForwardDao and then kept for later calls.
 */
package com.belnonix.postmysms.db;

import java.util.List;

/**
 * Entity mapped to table "CONFIGURATION" of the old SQLite store. Its forwards are the FORWARD rows
 * whose configurationId is this id, read on the first getForwards call through the session that
 * loaded it.
 */
public class Configuration {

    private Long id;
    private String fromEmail;
    /**
     * Cached after the first query, so FORWARD rows added or deleted later for this id are not
     * seen through this instance.
     */
    private List<Forward> forwards;
    /**
     * transient keeps the session out of Java serialization.
     */
    private transient DaoSession daoSession;

    public Configuration(Long id, String fromEmail) {
        this.id = id;
        this.fromEmail = fromEmail;
    }

    /** Called by ConfigurationDao when the entity is loaded. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFromEmail() {
        return fromEmail;
    }

    public void setFromEmail(String fromEmail) {
        this.fromEmail = fromEmail;
    }

    public List<Forward> getForwards() {
        if (forwards == null) {
            // Requires __setDaoSession to have run first, since daoSession starts null.
            forwards = daoSession.getForwardDao().queryBuilder()
                    .where(ForwardDao.Properties.ConfigurationId.eq(id))
                    .list();
        }
        return forwards;
    }
}
