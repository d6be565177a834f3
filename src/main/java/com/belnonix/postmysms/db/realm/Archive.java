/*
 * Defines a Realm-stored message record keyed by id, with sender name and number, body, two
 * timestamps, a numeric message type and a free-form data string. Each public getter and setter
 * goes through a realmGet$ or realmSet$ method. On a plain instance these just touch the fields,
 * while a Realm proxy subclass overrides them to work on the stored object. The constructors
 * inject the Realm object context first when the instance is such a proxy, then set fields through
 * the same realmSet$ methods.
 */
package com.belnonix.postmysms.db.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_belnonix_postmysms_db_realm_ArchiveRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

    public class Archive extends RealmObject implements com_belnonix_postmysms_db_realm_ArchiveRealmProxyInterface  {

    /**
     * Marked as the primary key. Nothing here generates it: it stays null unless a caller supplies
     * one through a constructor or setId.
     */
    @PrimaryKey
    private Long id;
    private String senderName;
    private String senderNumber;
    private String body;
    private long dateAdded;
    private long dateSent;
    /**
     * No constructor sets this, so it starts at 0 until setMessageType is called.
     */
    private long messageType;
    /**
     * Also left null by every constructor.
     */
    private String data;

    public Archive() {
        // Only a managed proxy instance has a context to inject. A plain new Archive() skips this
        // and keeps its values in the fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Archive(Long id) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
    }

    /**
     * Leaves messageType at 0 and data null; set them afterwards when they matter.
     */
    public Archive(Long id, String senderName, String senderNumber, String body, long dateAdded, long dateSent) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$senderName(senderName);
        realmSet$senderNumber(senderNumber);
        realmSet$body(body);
        realmSet$dateAdded(dateAdded);
        realmSet$dateSent(dateSent);
    }

    /**
     * Public accessors call realmGet$ and realmSet$ rather than the fields, so that the proxy's
     * overrides take effect on managed objects.
     */
    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getSenderName() {
        return realmGet$senderName();
    }

    public void setSenderName(String senderName) {
        realmSet$senderName(senderName);
    }

    public String getSenderNumber() {
        return realmGet$senderNumber();
    }

    public void setSenderNumber(String senderNumber) {
        realmSet$senderNumber(senderNumber);
    }

    public String getBody() {
        return realmGet$body();
    }

    public void setBody(String body) {
        realmSet$body(body);
    }

    public long getDateAdded() {
        return realmGet$dateAdded();
    }

    public void setDateAdded(long dateAdded) {
        realmSet$dateAdded(dateAdded);
    }

    public long getDateSent() {
        return realmGet$dateSent();
    }

    public void setDateSent(long dateSent) {
        realmSet$dateSent(dateSent);
    }

    public long getMessageType() {
        return realmGet$messageType();
    }

    public void setMessageType(long messageType) {
        realmSet$messageType(messageType);
    }

    public String getData() {
        return realmGet$data();
    }

    public void setData(String data) {
        realmSet$data(data);
    }

    @Override
    public String realmGet$body() {
        return this.body;
    }

    @Override
    public String realmGet$data() {
        return this.data;
    }

    @Override
    public long realmGet$dateAdded() {
        return this.dateAdded;
    }

    @Override
    public long realmGet$dateSent() {
        return this.dateSent;
    }

    @Override
    public Long realmGet$id() {
        return this.id;
    }

    @Override
    public long realmGet$messageType() {
        return this.messageType;
    }

    @Override
    public String realmGet$senderName() {
        return this.senderName;
    }

    @Override
    public String realmGet$senderNumber() {
        return this.senderNumber;
    }

    @Override
    public void realmSet$body(String body) {
        this.body = body;
    }

    @Override
    public void realmSet$data(String data) {
        this.data = data;
    }

    @Override
    public void realmSet$dateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    @Override
    public void realmSet$dateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$messageType(long messageType) {
        this.messageType = messageType;
    }

    @Override
    public void realmSet$senderName(String senderName) {
        this.senderName = senderName;
    }

    @Override
    public void realmSet$senderNumber(String senderNumber) {
        this.senderNumber = senderNumber;
    }
}
