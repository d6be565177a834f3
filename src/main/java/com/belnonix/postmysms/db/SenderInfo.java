/*
 * Pairs a sender number with a thread id, both kept as strings; id is a Long so it can be null
 * before the row exists.
 */
package com.belnonix.postmysms.db;

/**
 * Entity mapped to table "SENDER_INFO" of the old SQLite store.
 */
public class SenderInfo {

    private Long id;
    private String senderNumber;
    /**
     * A String, not a number, so it is stored and compared as text.
     */
    private String threadId;

    public SenderInfo(Long id, String senderNumber, String threadId) {
        this.id = id;
        this.senderNumber = senderNumber;
        this.threadId = threadId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSenderNumber() {
        return senderNumber;
    }

    public void setSenderNumber(String senderNumber) {
        this.senderNumber = senderNumber;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }
}
