/*
 * Gives the app one place to read and write its stored data, across two stores. A few loaders use
 * the greenDAO SQLite session inherited from BaseDatabase, which only the two-argument constructor
 * opens; the rest use Realm. Each Realm method gets an instance through getRealm, runs its query
 * or a single transaction, and closes the instance before returning; loaders return copies made
 * with copyFromRealm, so callers can use them after the close. Most saves fill a null id from the
 * current time in milliseconds, then insert or update by primary key.
 */
package com.belnonix.postmysms.database;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.belnonix.postmysms.db.Archive;
import com.belnonix.postmysms.db.Configuration;
import com.belnonix.postmysms.db.Forward;
import com.belnonix.postmysms.db.MessageQueue;
import com.belnonix.postmysms.db.SenderInfo;
import com.belnonix.postmysms.db.realm.FilterMessage;
import com.belnonix.postmysms.db.realm.ReplyMessageQueue;
import com.belnonix.postmysms.db.realm.User;
import com.belnonix.postmysms.message.IncomingMessage;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

public class DataAccess<T> extends BaseDatabase {

    private Context context;

    /**
     * Leaves daoSession null, so the greenDAO loaders (loadForwards through loadSenderInfos) must
     * not be called on an instance built this way; the Realm methods work either way.
     */
    public DataAccess(Context context) {
        this.context = context;
    }

    /**
     * Opens the SQLite session before anything else; the boolean is never read, and only the
     * choice of overload matters.
     */
    public DataAccess(Context context, boolean openSqlite) {
        super.open(context);
        this.context = context;
    }

    public List<Forward> loadForwards() {
        return daoSession.getForwardDao().queryBuilder().list();
    }

    /**
     * Returns the first row greenDAO lists, or null when the table is empty.
     */
    public Configuration loadConfiguration() {
        List<Configuration> configurations = daoSession.getConfigurationDao().queryBuilder().list();
        Configuration configuration = null;

        if (configurations != null && configurations.size() > 0) {
            configuration = configurations.get(0);
        }
        return configuration;
    }

    public List<MessageQueue> loadMessageQueues() {
        return daoSession.getMessageQueueDao().loadAll();
    }

    public List<Archive> loadArchives() {
        return daoSession.getArchiveDao().loadAll();
    }

    public boolean hasConfiguration() {
        return daoSession.getConfigurationDao().count() > 0;
    }

    public void clearConfiguration() {
        daoSession.getConfigurationDao().deleteAll();
    }

    public List<SenderInfo> loadSenderInfos() {
        return daoSession.getSenderInfoDao().loadAll();
    }

    public List<com.belnonix.postmysms.db.realm.Forward> loadRealmForwards() {
        Realm realm = getRealm();
        List<com.belnonix.postmysms.db.realm.Forward> forwards = realm.copyFromRealm(realm.where(com.belnonix.postmysms.db.realm.Forward.class).findAll());
        realm.close();
        return forwards;
    }

    /**
     * Returns a detached copy of the first stored forward; MainPresenter calls it only after
     * hasRealmConfiguration returns true.
     */
    public com.belnonix.postmysms.db.realm.Forward loadFirstRealmForward() {
        Realm realm = getRealm();
        com.belnonix.postmysms.db.realm.Forward forward = realm.copyFromRealm(realm.where(com.belnonix.postmysms.db.realm.Forward.class).findFirst());
        realm.close();
        return forward;
    }

    /**
     * Counts Realm configurations without copying any; the result is true as soon as one exists.
     */
    public boolean hasRealmConfiguration() {
        Realm realm = getRealm();
        boolean hasConfig = realm.where(com.belnonix.postmysms.db.realm.Configuration.class).count() > 0;
        realm.close();
        return hasConfig;
    }

    /**
     * On any thread other than the main one, refresh() brings the instance up to the latest
     * committed data before the query; on the main thread the instance is queried as it is.
     * Returns a detached copy of the first configuration, or null when none is stored.
     */
    public com.belnonix.postmysms.db.realm.Configuration loadRealmConfiguration() {
        Log.v("BaseDBService", "MainThread?:" + (Looper.myLooper() == Looper.getMainLooper()));
        Realm realm = getRealm();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.v("BaseDBService", "Refreshing realm");
            realm.refresh();
        }
        com.belnonix.postmysms.db.realm.Configuration configurationResult = realm.where(com.belnonix.postmysms.db.realm.Configuration.class).findFirst();
        if (configurationResult != null) {
            configurationResult = realm.copyFromRealm(configurationResult);
            realm.close();
            return configurationResult;
        }
        realm.close();
        return null;
    }

    /**
     * Returns detached copies of all queued messages; LogPresenter merges these with the archives.
     */
    public List<com.belnonix.postmysms.db.realm.MessageQueue> loadRealmMessageQueues() {
        Realm realm = getRealm();
        List<com.belnonix.postmysms.db.realm.MessageQueue> messageQueues = realm.copyFromRealm(realm.where(com.belnonix.postmysms.db.realm.MessageQueue.class).findAll());
        realm.close();
        return messageQueues;
    }

    public List<ReplyMessageQueue> loadReplyMessageQueues() {
        Realm realm = getRealm();
        List<ReplyMessageQueue> replyMessageQueues = realm.copyFromRealm(realm.where(ReplyMessageQueue.class).findAll());
        realm.close();
        return replyMessageQueues;
    }

    public List<com.belnonix.postmysms.db.realm.Archive> loadRealmArchives() {
        Realm realm = getRealm();
        List<com.belnonix.postmysms.db.realm.Archive> archives = realm.copyFromRealm(realm.where(com.belnonix.postmysms.db.realm.Archive.class).findAll());
        realm.close();
        return archives;
    }

    public void saveForwards(List<com.belnonix.postmysms.db.realm.Forward> forwards) {
        Realm realm = getRealm();
        realm.beginTransaction();
        // A null id becomes the current time in milliseconds, counted up by one per item so
        // that items saved together keep distinct ids.
        long nextId = System.currentTimeMillis();
        for (com.belnonix.postmysms.db.realm.Forward forward : forwards) {
            if (forward.getId() == null) {
                forward.setId(nextId++);
            }
            // copyToRealmOrUpdate replaces any stored forward with the same id, so saving an
            // edited list again updates rows in place.
            realm.copyToRealmOrUpdate(forward);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * An existing id is kept, so saving a copy loaded earlier updates that row instead of adding
     * one.
     */
    public void saveArchive(com.belnonix.postmysms.db.realm.Archive archive) {
        Realm realm = getRealm();
        realm.beginTransaction();
        if (archive.getId() == null) {
            archive.setId(System.currentTimeMillis());
        }
        realm.copyToRealmOrUpdate(archive);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Assigns ids the same way as saveForwards, so two queued messages saved in one call get
     * consecutive ids such as 1000 and 1001.
     */
    public void saveMessageQueues(List<com.belnonix.postmysms.db.realm.MessageQueue> messageQueues) {
        Realm realm = getRealm();
        realm.beginTransaction();
        long nextId = System.currentTimeMillis();
        for (com.belnonix.postmysms.db.realm.MessageQueue messageQueue : messageQueues) {
            if (messageQueue.getId() == null) {
                messageQueue.setId(nextId++);
            }
            realm.copyToRealmOrUpdate(messageQueue);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Same id scheme as saveForwards, applied to sender infos; an empty list commits an empty
     * transaction.
     */
    public void saveSenderInfos(List<com.belnonix.postmysms.db.realm.SenderInfo> senderInfos) {
        Realm realm = getRealm();
        realm.beginTransaction();
        long nextId = System.currentTimeMillis();
        for (com.belnonix.postmysms.db.realm.SenderInfo senderInfo : senderInfos) {
            if (senderInfo.getId() == null) {
                senderInfo.setId(nextId++);
            }
            realm.copyToRealmOrUpdate(senderInfo);
        }
        realm.commitTransaction();
        realm.close();
    }

    public void saveSenderInfo(com.belnonix.postmysms.db.realm.SenderInfo senderInfo) {
        Realm realm = getRealm();
        realm.beginTransaction();
        if (senderInfo.getId() == null) {
            senderInfo.setId(System.currentTimeMillis());
        }
        realm.copyToRealmOrUpdate(senderInfo);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Example: with a@x stored, saving b@x deletes a@x and leaves only b@x, while saving a@x again
     * with a changed field leaves the stored row unchanged. The delete and the insert run in the
     * same transaction.
     */
    public void saveConfiguration(com.belnonix.postmysms.db.realm.Configuration configuration) {
        Realm realm = getRealm();
        List<com.belnonix.postmysms.db.realm.Configuration> results = realm.copyFromRealm(realm.where(com.belnonix.postmysms.db.realm.Configuration.class).equalTo("fromEmail", configuration.getFromEmail()).findAll());
        /**
         * Only save when no configuration with this sender email exists yet
         */
        if (results == null || results.size() <= 0) {
            /**
             * We want only one configuration so clear previous ones
             */
            realm.beginTransaction();
            realm.delete(com.belnonix.postmysms.db.realm.Configuration.class);
            if (configuration.getId() == null) {
                configuration.setId(System.currentTimeMillis());
            }
            realm.copyToRealmOrUpdate(configuration);
            realm.commitTransaction();
        }
        realm.close();
    }

    public void saveMessageQueue(com.belnonix.postmysms.db.realm.MessageQueue messageQueue) {
        Realm realm = getRealm();
        realm.beginTransaction();
        if (messageQueue.getId() == null) {
            messageQueue.setId(System.currentTimeMillis());
        }
        realm.copyToRealmOrUpdate(messageQueue);
        realm.commitTransaction();
        realm.close();
    }

    public void saveReplyMessageQueue(ReplyMessageQueue messageQueue) {
        Realm realm = getRealm();
        realm.beginTransaction();
        if (messageQueue.getId() == null) {
            messageQueue.setId(System.currentTimeMillis());
        }
        realm.copyToRealmOrUpdate(messageQueue);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Same as saveMessageQueue: the stored entry with a matching id is overwritten in place, and a
     * null id creates a new row.
     */
    public void updateMessageQueue(com.belnonix.postmysms.db.realm.MessageQueue messageQueue) {
        saveMessageQueue(messageQueue);
    }

    public void updateReplyMessageQueue(ReplyMessageQueue messageQueue) {
        saveReplyMessageQueue(messageQueue);
    }

    /**
     * Matches only by id and removes at most one row; no other field of the passed object is
     * compared.
     */
    public void deleteMessageQueue(com.belnonix.postmysms.db.realm.MessageQueue messageQueue) {
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.where(com.belnonix.postmysms.db.realm.MessageQueue.class)
                .equalTo("id", messageQueue.getId())
                .findAll()
                .deleteFirstFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Same as deleteMessageQueue, but for the reply queue.
     */
    public void deleteReplyMessageQueue(ReplyMessageQueue messageQueue) {
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.where(ReplyMessageQueue.class)
                .equalTo("id", messageQueue.getId())
                .findAll()
                .deleteFirstFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    public boolean hasArchives() {
        Realm realm = getRealm();
        boolean hasArchives = realm.where(com.belnonix.postmysms.db.realm.Archive.class).count() > 0;
        realm.close();
        return hasArchives;
    }

    /**
     * True while any MessageQueue row exists; LogPresenter uses it to tell pending entries apart
     * from archived ones.
     */
    public boolean hasPendingMessages() {
        Realm realm = getRealm();
        boolean hasArchives = realm.where(com.belnonix.postmysms.db.realm.MessageQueue.class).count() > 0;
        realm.close();
        return hasArchives;
    }

    /**
     * Deletes every Archive row and nothing else, so queued messages stay.
     */
    public void clearArchives() {
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.where(com.belnonix.postmysms.db.realm.Archive.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * The archive comes from message.toArchive(); its id is kept if set, and otherwise the current
     * time is used.
     */
    public void saveSmsArchive(IncomingMessage message) {
        com.belnonix.postmysms.db.realm.Archive archive = message.toArchive();
        Realm realm = getRealm();
        realm.beginTransaction();
        if (archive.getId() == null) {
            archive.setId(System.currentTimeMillis());
        }
        realm.copyToRealmOrUpdate(archive);
        realm.commitTransaction();
        realm.close();
    }

    public void archiveAndDequeueSms(IncomingMessage message) {
        saveSmsArchive(message);
        deleteReplyMessageQueue(message.toReplyMessageQueue());
    }

    public void archiveAndDequeueReply(IncomingMessage message) {
        saveSmsArchive(message);
        deleteMessageQueue(message.toMessageQueue());
    }

    /**
     * Check that forwarding is set up: a configuration and at least one forward exist.
     *
     * @return true if the forwarding has been configured.
     */
    public boolean isForwardingConfigured() {
        com.belnonix.postmysms.db.realm.Configuration configuration = loadRealmConfiguration();
        List forwards = loadRealmForwards();
        return configuration != null && forwards != null && forwards.size() > 0;
    }

    /**
     * Builds the SenderInfo from the message and the given sender, then stores it under
     * saveSenderInfo's id rule.
     */
    public void saveSmsWithSender(IncomingMessage incomingMessage, String from) {
        com.belnonix.postmysms.db.realm.SenderInfo senderInfo = incomingMessage.createSenderInfo(from);
        saveSenderInfo(senderInfo);
    }

    /**
     * Unlike the other saves, no id is filled in; the User is stored with whatever key it was
     * built with.
     */
    public void saveUser(User user) {
        Realm realm = getRealm();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Ids are filled as in saveForwards; each filter whose value and type match a different stored
     * filter is skipped, and the rest are written in one transaction. The method always returns
     * true, even when every item was skipped.
     */
    public boolean saveFilters(List<FilterMessage> filterMessages) {
        Realm realm = getRealm();
        realm.beginTransaction();
        long nextId = System.currentTimeMillis();
        for (FilterMessage filterMessage : filterMessages) {
            if (filterMessage.getId() == null) {
                filterMessage.setId(nextId++);
            }
            if (!filterExists(filterMessage)) {
                realm.copyToRealmOrUpdate(filterMessage);
            }
        }
        realm.commitTransaction();
        realm.close();
        return true;
    }

    /**
     * The id is set before the duplicate check because filterExists leaves out the filter's own
     * id. Returns true when the filter is written, and false when another filter with the same
     * value and type exists; in that case the realm is closed without opening a transaction.
     */
    public boolean saveFilter(FilterMessage filterMessage) {
        Realm realm = getRealm();
        if (filterMessage.getId() == null) {
            filterMessage.setId(System.currentTimeMillis());
        }
        boolean filterExists = filterExists(filterMessage);

        if (!filterExists) {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(filterMessage);
            realm.commitTransaction();
            realm.close();
            return true;
        }
        realm.close();
        return false;
    }

    /**
     * Looks for a stored filter with equal filterValue and filterType but a different id, so
     * saving a filter again under its own id is not a duplicate. Example: with {id 5, value v,
     * type t} stored, checking {id 7, v, t} finds it, while checking {id 5, v, t} does not.
     */
    public boolean filterExists(FilterMessage filterMessage) {
        Realm realm = getRealm();
        FilterMessage filterMessageResult = realm.where(FilterMessage.class)
                .equalTo("filterValue", filterMessage.getFilterValue()).and()
                .equalTo("filterType", filterMessage.getFilterType()).and()
                .notEqualTo("id", filterMessage.getId())
                .findFirst();
        realm.close();
        return filterMessageResult != null;
    }

    /**
     * Sorted by id, highest first; with time-based ids the filter saved last comes first.
     */
    public List<FilterMessage> loadAllFilters() {
        Realm realm = getRealm();
        List<FilterMessage> filterMessages = realm.copyFromRealm(realm.where(FilterMessage.class).sort("id", Sort.DESCENDING).findAll());
        realm.close();
        return filterMessages;
    }

    /**
     * Same descending order, limited to one filterType.
     */
    public List<FilterMessage> loadFiltersByType(int type) {
        Realm realm = getRealm();
        List<FilterMessage> filterMessages = realm.copyFromRealm(realm.where(FilterMessage.class)
                .equalTo("filterType", type)
                .sort("id", Sort.DESCENDING).findAll());
        realm.close();
        return filterMessages;
    }

    /**
     * Deletes the first stored filter with the same value and type, whatever the passed filter's
     * id is.
     */
    public void deleteFilter(FilterMessage filterMessagePassed) {
        Realm realm = getRealm();
        realm.beginTransaction();
        FilterMessage filterMessage = realm.where(FilterMessage.class)
                .equalTo("filterValue", filterMessagePassed.getFilterValue()).and()
                .equalTo("filterType", filterMessagePassed.getFilterType())
                .findFirst();
        filterMessage.deleteFromRealm();
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns a detached copy of the first stored user, or null when there is none.
     */
    public User getUser() {
        User user;
        Realm realm = getRealm();
        user = realm.where(User.class).findFirst();
        if (user != null) {
            user = realm.copyFromRealm(user);
            realm.close();
        } else {
            realm.close();
            return null;
        }

        return user;
    }

    /**
     * On IllegalStateException, Realm.init(context) runs and the lookup is retried once. A second
     * failure goes to the caller.
     */
    private Realm getRealm() {
        Realm realm;
        try {
            realm = Realm.getDefaultInstance();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Realm.init(context);
            realm = Realm.getDefaultInstance();
        }
        return realm;
    }
}
