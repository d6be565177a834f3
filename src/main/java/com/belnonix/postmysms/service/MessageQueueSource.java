/*
 * Stores incoming messages in the forward queue or in the archive through DataAccess, and loads
 * the forward queue for EmailDispatchService.
 */
package com.belnonix.postmysms.service;

import android.content.Context;

import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.Archive;
import com.belnonix.postmysms.db.realm.MessageQueue;
import com.belnonix.postmysms.message.FilteredMessage;
import com.belnonix.postmysms.message.IncomingMessage;

public class MessageQueueSource implements DispatchQueue {

    private Context context;

    public MessageQueueSource(Context context) {
        this.context = context;
    }

    @Override
    public void saveQueueItem(Object element){
        // The element must be an IncomingMessage or the cast throws ClassCastException. It is
        // stored with status 100, which the dispatch loop replaces with 101 when sending fails.
        MessageQueue queue = ((IncomingMessage)element).toMessageQueue();
        queue.setMessageForwardStatus(100);
        DataAccess dao = new DataAccess<>(this.context);
        dao.saveMessageQueue(queue);
    }

    @Override
    public Object loadQueue(){
        // A new DataAccess is made on each call; the result is returned as Object and callers cast
        // it to List<MessageQueue>.
        DataAccess dao = new DataAccess<>(this.context);
        return dao.loadRealmMessageQueues();
    }

    /**
     * This method is not part of DispatchQueue. It takes an IncomingMessage (a FilteredMessage
     * keeps its filter type) and stores it as an archive entry.
     */
    public void saveArchive(Object element){
        Archive archive = ((IncomingMessage)element).toArchive();
        DataAccess dao = new DataAccess<>(this.context);
        dao.saveArchive(archive);
    }

}
