/*
 * Same queue contract for outgoing SMS replies: items go into the reply queue with status 100 and
 * are loaded back for SMSDispatchService.
 */
package com.belnonix.postmysms.service;

import android.content.Context;

import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.ReplyMessageQueue;
import com.belnonix.postmysms.message.IncomingMessage;

public class ReplyMessageQueueSource implements DispatchQueue{
    private Context context;

    public ReplyMessageQueueSource(Context context)
    {
        this.context = context;
    }

    @Override
    public void saveQueueItem(Object element) {
        // Any element that is not an IncomingMessage fails the cast with ClassCastException.
        ReplyMessageQueue queue = ((IncomingMessage)element).toReplyMessageQueue();
        queue.setMessageForwardStatus(100);
        DataAccess dao = new DataAccess<>(this.context);
        dao.saveReplyMessageQueue(queue);
    }

    @Override
    public Object loadQueue() {
        // Returned as Object; SMSDispatchService casts it to List<ReplyMessageQueue>.
        DataAccess dao = new DataAccess<>(this.context);
        return dao.loadReplyMessageQueues();
    }
}
