/*
 * Realm model for a queued reply message, holding the sender name and number, body, time added, a
 * forward status and a message type. The public getters and setters go through the
 * realmGet$/realmSet$ pair from the proxy interface. On an object managed by Realm, the generated
 * proxy overrides that pair to read and write the database. On an unmanaged object, such as one
 * just built by a constructor, the pair simply reads and writes the plain fields.
 */
package com.belnonix.postmysms.db.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_belnonix_postmysms_db_realm_ReplyMessageQueueRealmProxyInterface;

public class ReplyMessageQueue extends RealmObject
        implements com_belnonix_postmysms_db_realm_ReplyMessageQueueRealmProxyInterface {
    /**
     * Primary key: inserting a second object with the same id fails unless an update-style copy is
     * used, so a new instance needs a unique id before it is copied into the database.
     */
    @PrimaryKey
    private Long id;
    private String senderName;
    private String senderNumber;
    private String body;
    private long dateAdded;
    /**
     * Boxed, so the status can be stored as null, whereas messageType and dateAdded are primitives
     * that read 0 when never set.
     */
    private Integer messageForwardStatus;
    private long messageType;

    /**
     * No-argument constructor that Realm needs in order to instantiate the class; all fields start
     * as null or 0.
     */
    public ReplyMessageQueue() {
    }

    public ReplyMessageQueue(Long id) {
        this.id = id;
    }

    /**
     * Assigns the fields directly rather than through the setters, which works because a freshly
     * built object is unmanaged and only reaches the database once it is copied in.
     */
    public ReplyMessageQueue(Long id, String senderName, String senderNumber, String body, long dateAdded, Integer messageForwardStatus, long messageType) {
        this.id = id;
        this.senderName = senderName;
        this.senderNumber = senderNumber;
        this.body = body;
        this.dateAdded = dateAdded;
        this.messageForwardStatus = messageForwardStatus;
        this.messageType = messageType;
    }

    /**
     * Getters go through realmGet$ so that, on a managed proxy, the value comes from the database
     * rather than from the Java field.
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

    @Override
    public String toString() {
        // Reads every value through realmGet$, so a managed object prints what is stored; for
        // example, an unsaved entry with only id 5 set prints id=5, senderName='null', dateAdded=0
        // and messageForwardStatus=null.
        return "ReplyMessageQueue{" +
                "id=" + realmGet$id() +
                ", senderName='" + realmGet$senderName() + '\'' +
                ", senderNumber='" + realmGet$senderNumber() + '\'' +
                ", body='" + realmGet$body() + '\'' +
                ", dateAdded=" + realmGet$dateAdded() +
                ", messageForwardStatus=" + realmGet$messageForwardStatus() +
                ", messageType=" + realmGet$messageType() +
                '}';
    }

    /**
     * Plain field accessors for the unmanaged case; the Realm-generated proxy overrides each of
     * them to reach the database instead.
     */
    @Override
    public String realmGet$body() {
        return body;
    }

    @Override
    public long realmGet$dateAdded() {
        return dateAdded;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public Integer realmGet$messageForwardStatus() {
        return messageForwardStatus;
    }

    @Override
    public long realmGet$messageType() {
        return messageType;
    }

    @Override
    public String realmGet$senderName() {
        return senderName;
    }

    @Override
    public String realmGet$senderNumber() {
        return senderNumber;
    }

    @Override
    public void realmSet$body(String body) {
        this.body = body;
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
