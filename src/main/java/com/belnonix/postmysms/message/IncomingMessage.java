/*
 * Carries one message between the app's stores. It can be built from a MessageQueue or
 * ReplyMessageQueue row, or from a raw sender and text, and converted back into a MessageQueue,
 * ReplyMessageQueue, Archive or SenderInfo. Each conversion copies the same core fields and adds
 * what the target needs: a forward status of 0 for queue rows, and a sent time of now for
 * archives. FilteredMessage extends this class and overrides toArchive to replace the message
 * type.
 */
package com.belnonix.postmysms.message;

import com.belnonix.postmysms.db.realm.Archive;
import com.belnonix.postmysms.db.realm.MessageQueue;
import com.belnonix.postmysms.db.realm.ReplyMessageQueue;
import com.belnonix.postmysms.db.realm.SenderInfo;

public class IncomingMessage {
    private String senderName;
    private String senderNumber;
    private String body;
    private long dateAdded;
    /**
     * Boxed so it can stay null for a message that was never read from a queue row;
     * toMessageQueue, toReplyMessageQueue and toArchive pass it through as it is.
     */
    private Long messageId;
    private long messageType;
    /**
     * Only the MessageQueue path carries this value; the ReplyMessageQueue constructor and
     * toReplyMessageQueue neither read nor write it.
     */
    private String data;

    public IncomingMessage(){
    }

    /**
     * Leaves dateAdded at 0, messageId null and messageType 0, so callers such as the
     * welcome-email path must set the date and type afterwards.
     */
    public IncomingMessage(String senderName, String senderNumber, String message){
        this.senderName = senderName;
        this.senderNumber = senderNumber;
        this.body = message;
    }

    public IncomingMessage(MessageQueue queue){
        this.senderName = queue.getSenderName();
        this.senderNumber = queue.getSenderNumber();
        this.body = queue.getBody();
        this.dateAdded = queue.getDateAdded();
        this.messageId = queue.getId();
        this.messageType = queue.getMessageType();
        this.data = queue.getData();
    }

    public IncomingMessage(ReplyMessageQueue queue){
        this.senderName = queue.getSenderName();
        this.senderNumber = queue.getSenderNumber();
        this.body = queue.getBody();
        this.dateAdded = queue.getDateAdded();
        this.messageId = queue.getId();
        this.messageType = queue.getMessageType();
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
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

    /**
     * Each call returns a new row with the forward status reset to 0, whatever status the message
     * was read with.
     */
    public MessageQueue toMessageQueue(){
        MessageQueue messageQueue = new MessageQueue();
        messageQueue.setSenderName(this.senderName);
        messageQueue.setSenderNumber(this.senderNumber);
        messageQueue.setBody(this.body);
        messageQueue.setDateAdded(this.dateAdded);
        messageQueue.setMessageForwardStatus(0);
        messageQueue.setId(this.messageId);
        messageQueue.setMessageType(this.messageType);
        messageQueue.setData(this.data);
        return messageQueue;
    }

    /**
     * Same mapping as toMessageQueue, also with forward status 0, but without the data field.
     */
    public ReplyMessageQueue toReplyMessageQueue(){
        ReplyMessageQueue messageQueue = new ReplyMessageQueue();
        messageQueue.setSenderName(this.senderName);
        messageQueue.setSenderNumber(this.senderNumber);
        messageQueue.setBody(this.body);
        messageQueue.setDateAdded(this.dateAdded);
        messageQueue.setMessageForwardStatus(0);
        messageQueue.setId(this.messageId);
        messageQueue.setMessageType(this.messageType);
        return messageQueue;
    }

    /**
     * dateSent is stamped with the clock at the moment of conversion, so two calls on the same
     * message give different sent times, while dateAdded keeps its original value.
     */
    public Archive toArchive(){
        Archive archive = new Archive();
        archive.setId(this.messageId);
        archive.setSenderName(this.senderName);
        archive.setSenderNumber(this.senderNumber);
        archive.setBody(this.body);
        archive.setDateAdded(this.dateAdded);
        archive.setDateSent(System.currentTimeMillis());
        archive.setMessageType(this.messageType);
        archive.setData(this.data);
        return archive;
    }

    /**
     * Only the sender number and the given thread id are stored; the sender name is not copied.
     */
    public SenderInfo createSenderInfo(String threadId){
        SenderInfo info = new SenderInfo();
        info.setSenderNumber(this.senderNumber);
        info.setThreadId(threadId);
        return info;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getMessageType() {
        return messageType;
    }

    public void setMessageType(long messageType) {
        this.messageType = messageType;
    }

    /**
     * Labels the body as text= and leaves out the message type and data.
     */
    @Override
    public String toString() {
        return "IncomingMessage{" +
                "id=" + messageId +
                ", senderName='" + senderName + '\'' +
                ", senderNumber='" + senderNumber + '\'' +
                ", text='" + body + '\'' +
                ", dateAdded=" + dateAdded +
                '}';
    }
}
