/*
 * Defines the Realm-stored form of a queued message, keyed by id: sender name and number, body,
 * the time it was added, a forward status, a numeric message type and a data string. Its fields
 * match Archive's except that it has messageForwardStatus where Archive has dateSent. Accessors
 * route through realmGet$ and realmSet$ so that a Realm proxy subclass can serve managed objects.
 * The constructors inject the object context first when the instance is a proxy.
 */
package com.belnonix.postmysms.db.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_belnonix_postmysms_db_realm_MessageQueueRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

    public class MessageQueue extends RealmObject implements com_belnonix_postmysms_db_realm_MessageQueueRealmProxyInterface {

    /**
     * Primary key. Nothing here generates it, so it stays null unless a caller gives one.
     */
    @PrimaryKey
    private Long id;
    private String senderName;
    private String senderNumber;
    private String body;
    private long dateAdded;
    /**
     * No constructor sets this, so it is 0 until setMessageType is called.
     */
    private long messageType;
    private String data;
    /**
     * Boxed so that a missing status can be told apart from any numeric one;
     * getMessageForwardStatus returns null until it is set.
     */
    private Integer messageForwardStatus;

    public MessageQueue() {
        // Only a managed proxy has a context to inject. A plain instance keeps its values in the
        // fields below.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public MessageQueue(Long id) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
    }

    /**
     * Takes the same six values in the same order as the MESSAGE_QUEUE table columns, and leaves
     * messageType at 0 and data null.
     */
    public MessageQueue(Long id, String senderName, String senderNumber, String body, long dateAdded, Integer messageForwardStatus) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$senderName(senderName);
        realmSet$senderNumber(senderNumber);
        realmSet$body(body);
        realmSet$dateAdded(dateAdded);
        realmSet$messageForwardStatus(messageForwardStatus);
    }

    /**
     * Getters and setters call the realmGet$ and realmSet$ pair rather than the fields, so a
     * proxy's overrides are used on managed objects.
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

    public Integer getMessageForwardStatus() {
        return realmGet$messageForwardStatus();
    }

    public void setMessageForwardStatus(Integer messageForwardStatus) {
        realmSet$messageForwardStatus(messageForwardStatus);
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
    public Long realmGet$id() {
        return this.id;
    }

    @Override
    public Integer realmGet$messageForwardStatus() {
        return this.messageForwardStatus;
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
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$messageForwardStatus(Integer messageForwardStatus) {
        this.messageForwardStatus = messageForwardStatus;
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
