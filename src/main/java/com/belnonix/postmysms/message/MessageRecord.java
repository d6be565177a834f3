/*
 * Gives a read-only view of a stored message for display, built from either an Archive row or a
 * MessageQueue row. The two static builders convert whole lists and drop rows whose message type
 * is 800. That is the type the welcome email is queued with in ReplyViaEmailPresenter, so such
 * messages never reach a record list. Getters expose the copied values, and nothing changes them
 * after construction.
 */
package com.belnonix.postmysms.message;

import android.util.Log;

import com.belnonix.postmysms.db.realm.Archive;
import com.belnonix.postmysms.db.realm.MessageQueue;

import java.util.ArrayList;
import java.util.List;

public class MessageRecord {

    private Long recordId;
    private String senderName;
    private String senderNumber;
    private String body;
    private long dateAdded;
    private long dateSent;
    /**
     * Boxed and filled only from a queue row, so getForwardStatus returns null for records built
     * from an Archive.
     */
    private Integer forwardStatus;
    private long messageType;
    private String data;

    public MessageRecord(Archive archive){
        this.recordId = archive.getId();
        this.senderName = archive.getSenderName();
        this.senderNumber = archive.getSenderNumber();
        this.body = archive.getBody();
        this.dateAdded = archive.getDateAdded();
        this.dateSent = archive.getDateSent();
        this.messageType = archive.getMessageType();
        this.data = archive.getData();
    }

    public MessageRecord(MessageQueue queue) {
        this.recordId = queue.getId();
        this.senderNumber = queue.getSenderNumber();
        this.senderName = queue.getSenderName();
        this.body = queue.getBody();
        this.dateAdded = queue.getDateAdded();
        // dateSent is filled from the queue row's dateAdded, so both dates are equal for queued
        // records.
        this.dateSent = queue.getDateAdded();
        this.forwardStatus = queue.getMessageForwardStatus();
        this.messageType = queue.getMessageType();
        this.data = queue.getData();
    }

    /**
     * Returns a new list in input order, minus the type-800 rows; an empty input gives an empty
     * list.
     */
    public static List<MessageRecord> fromArchives(List<Archive> archives){
        List<MessageRecord> records = new ArrayList<MessageRecord>();
        for(Archive archive: archives){
            if(archive.getMessageType() == 800L) continue;
            records.add(new MessageRecord(archive));
        }
        return records;
    }

    public static List<MessageRecord> fromMessageQueues(List<MessageQueue> messageQueues){
        List<MessageRecord> records = new ArrayList<MessageRecord>();
        for(MessageQueue q: messageQueues){
            // Logs the forward status of every row, including the type-800 rows that are skipped
            // below.
            Log.d("SMSLog", "MessageForwardStatus:" + q.getMessageForwardStatus());
            System.out.println("MessageForwardStatus:" + q.getMessageForwardStatus());
            if(q.getMessageType() == 800L) continue;
            records.add(new MessageRecord(q));
        }
        return records;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderNumber() {
        return senderNumber;
    }

    public String getBody() {
        return body;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public long getDateSent() {
        return dateSent;
    }

    public Integer getForwardStatus() {
        return forwardStatus;
    }

    public long getMessageType() {
        return messageType;
    }
}
