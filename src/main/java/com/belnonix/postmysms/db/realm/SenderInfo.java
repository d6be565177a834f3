/*
 * Realm model linking a sender's number to a thread id string under a unique Long key. Its getters
 * and setters delegate to the realmGet$/realmSet$ pair, which touches the plain fields while the
 * object is unmanaged and the database once it is managed. The migration below builds instances
 * with the three-argument constructor from the older SenderInfo class.
 */
package com.belnonix.postmysms.db.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_belnonix_postmysms_db_realm_SenderInfoRealmProxyInterface;

public class SenderInfo extends RealmObject implements com_belnonix_postmysms_db_realm_SenderInfoRealmProxyInterface {
    /**
     * Unique key; the migration copies it unchanged from the old record, so old ids carry over as
     * they are.
     */
    @PrimaryKey
    private Long id;
    private String senderNumber;
    private String threadId;

    public SenderInfo() {
    }

    public SenderInfo(Long id) {
        this.id = id;
    }

    public SenderInfo(Long id, String senderNumber, String threadId) {
        this.id = id;
        this.senderNumber = senderNumber;
        this.threadId = threadId;
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getSenderNumber() {
        return realmGet$senderNumber();
    }

    public void setSenderNumber(String senderNumber) {
        realmSet$senderNumber(senderNumber);
    }

    public String getThreadId() {
        return realmGet$threadId();
    }

    public void setThreadId(String threadId) {
        realmSet$threadId(threadId);
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$senderNumber() {
        return senderNumber;
    }

    @Override
    public String realmGet$threadId() {
        return threadId;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$senderNumber(String senderNumber) {
        this.senderNumber = senderNumber;
    }

    @Override
    public void realmSet$threadId(String threadId) {
        this.threadId = threadId;
    }
}
