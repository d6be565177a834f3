/*
 * Holds one archived message row. ArchiveDao passes the cursor columns into the constructor and
 * binds the getters back in the same column order. id is a Long so it can be null before insert,
 * and ArchiveDao then stores the new row id through setId.
 */
package com.belnonix.postmysms.db;

/**
 * Entity mapped to table "ARCHIVE" of the old SQLite store.
 */
public class Archive {

    private Long id;
    /**
     * These three may be null; ArchiveDao then leaves their slots unbound, so the columns store
     * NULL.
     */
    private String senderName;
    private String senderNumber;
    private String body;
    /**
     * Primitives matching the NOT NULL columns, so neither date can be null.
     */
    private long dateAdded;
    private long dateSent;

    public Archive(Long id, String senderName, String senderNumber, String body, long dateAdded, long dateSent) {
        this.id = id;
        this.senderName = senderName;
        this.senderNumber = senderNumber;
        this.body = body;
        this.dateAdded = dateAdded;
        this.dateSent = dateSent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderNumber() {
        return senderNumber;
    }

    public void setSenderNumber(String senderNumber) {
        this.senderNumber = senderNumber;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }
}
