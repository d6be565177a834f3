/*
 * Moves data from the older db model classes into the Realm models and also evolves the Realm
 * schema. runOnetimeMigration loads each kind of record through DataAccess, converts it with the
 * toRealm helpers, saves it back through the same DataAccess, and sends an analytics event after
 * each step. The presence of an old configuration gates the work, and clearing that configuration
 * at the end marks it done. migrateFrom is a separate entry point that adds fields to the dynamic
 * schema according to the stored version number it is given.
 */
package com.belnonix.postmysms.db.realm.migration;

import android.content.Context;

import com.belnonix.postmysms.util.AnalyticsTracker;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.realm.Archive;
import com.belnonix.postmysms.db.realm.Configuration;
import com.belnonix.postmysms.db.realm.Forward;
import com.belnonix.postmysms.db.realm.MessageQueue;
import com.belnonix.postmysms.db.realm.SenderInfo;
import com.google.android.gms.analytics.HitBuilders;

import io.realm.DynamicRealm;
import io.realm.RealmList;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.ArrayList;
import java.util.List;

public class RealmMigration {
    /**
     * Every analytics event from this class uses this category, with the action naming the step
     * reached.
     */
    private static final String analyticsCategory = "RealmMigration";

    /**
     * A run that finds no old configuration only reports Already Migrated. The steps run in a
     * fixed order: sender infos, forwards, configuration, archives, message queues, then
     * clearConfiguration. If any step throws, the remaining steps and clearConfiguration are
     * skipped, so the next call still finds the configuration and starts again from sender infos.
     * The exception is swallowed and only its message reaches analytics, so a caller cannot tell
     * success from failure.
     */
    public static void runOnetimeMigration(Context context) {
        DataAccess dataAccess = new DataAccess(context, true);

        try {
            if (dataAccess.hasConfiguration()) {

                AnalyticsTracker.getInstance(context).setUserDimension()
                        .sendHit(new HitBuilders.EventBuilder()
                                .setCategory(analyticsCategory)
                                .setAction("Migration Initiated")
                                .build());
                migrateSenderInfo(dataAccess);
                AnalyticsTracker.getInstance(context).setUserDimension()
                        .sendHit(new HitBuilders.EventBuilder()
                                .setCategory(analyticsCategory)
                                .setAction("Migrated SenderInfo")
                                .build());
                migrateForward(dataAccess);
                AnalyticsTracker.getInstance(context).setUserDimension()
                        .sendHit(new HitBuilders.EventBuilder()
                                .setCategory(analyticsCategory)
                                .setAction("Migrated Forwards")
                                .build());
                migrateConfiguration(dataAccess);
                AnalyticsTracker.getInstance(context).setUserDimension()
                        .sendHit(new HitBuilders.EventBuilder()
                                .setCategory(analyticsCategory)
                                .setAction("Migrated Configuration")
                                .build());
                migrateArchive(dataAccess);
                AnalyticsTracker.getInstance(context).setUserDimension()
                        .sendHit(new HitBuilders.EventBuilder()
                                .setCategory(analyticsCategory)
                                .setAction("Migrated Archive")
                                .build());
                migrateMessageQueue(dataAccess);
                AnalyticsTracker.getInstance(context).setUserDimension()
                        .sendHit(new HitBuilders.EventBuilder()
                                .setCategory(analyticsCategory)
                                .setAction("Migrated MessageQueue")
                                .build());
                // Must stay last, because clearing the configuration is what sends later calls
                // down the Already Migrated branch.
                dataAccess.clearConfiguration();
                AnalyticsTracker.getInstance(context).setUserDimension()
                        .sendHit(new HitBuilders.EventBuilder()
                                .setCategory(analyticsCategory)
                                .setAction("Migration Successful")
                                .build());
            } else {
                AnalyticsTracker.getInstance(context).setUserDimension()
                        .sendHit(new HitBuilders.EventBuilder()
                                .setCategory(analyticsCategory)
                                .setAction("Already Migrated")
                                .build());
            }
        } catch (Exception ex) {
            // Catches every exception, including a NullPointerException when any converter is
            // handed a null list.
            AnalyticsTracker.getInstance(context).setUserDimension()
                    .sendHit(new HitBuilders.EventBuilder()
                            .setCategory(analyticsCategory)
                            .setAction("Migration Failed:" + ex.getMessage())
                            .build());
        }
    }

    private static void migrateMessageQueue(DataAccess dataAccess) {
        List<com.belnonix.postmysms.db.MessageQueue> messageQueues = dataAccess.loadMessageQueues();
        dataAccess.saveMessageQueues(toRealmMessageQueues(messageQueues));
    }

    private static void migrateArchive(DataAccess dataAccess) {
        List<com.belnonix.postmysms.db.Archive> archives = dataAccess.loadArchives();
        List<Archive> realmArchives = toRealmArchives(archives);
        for (Archive ra : realmArchives) {
            // Every migrated archive is given message type 500 before saving, and archives are
            // saved one at a time rather than as a list.
            ra.setMessageType(500L);
            dataAccess.saveArchive(ra);
        }
    }

    private static void migrateConfiguration(DataAccess dataAccess) {
        com.belnonix.postmysms.db.Configuration configuration = dataAccess.loadConfiguration();
        dataAccess.saveConfiguration(toRealmConfiguration(configuration));
    }

    private static void migrateForward(DataAccess dataAccess) {
        List<com.belnonix.postmysms.db.Forward> forwards = dataAccess.loadForwards();
        dataAccess.saveForwards(toRealmForwards(forwards));
    }

    private static void migrateSenderInfo(DataAccess dataAccess) {
        List<com.belnonix.postmysms.db.SenderInfo> senderInfos = dataAccess.loadSenderInfos();
        dataAccess.saveSenderInfos(toRealmSenderInfos(senderInfos));
    }

    /**
     * Copies the id, number and thread id unchanged, so an old key maps to the same Realm key.
     */
    private static SenderInfo toRealmSenderInfo(com.belnonix.postmysms.db.SenderInfo senderInfo) {
        return new SenderInfo(senderInfo.getId(), senderInfo.getSenderNumber(), senderInfo.getThreadId());
    }

    private static List<SenderInfo> toRealmSenderInfos(List<com.belnonix.postmysms.db.SenderInfo> senderInfos) {
        List<SenderInfo> temp = new ArrayList<>();
        for (com.belnonix.postmysms.db.SenderInfo s : senderInfos) {
            temp.add(toRealmSenderInfo(s));
        }
        return temp;
    }

    private static MessageQueue toRealmMessageQueue(com.belnonix.postmysms.db.MessageQueue mq) {
        // Uses the six-value constructor, so no message type is passed; the old record supplies
        // none.
        return new MessageQueue(mq.getId(), mq.getSenderName(), mq.getSenderNumber(), mq.getBody(), mq.getDateAdded(), mq.getMessageForwardStatus());
    }

    private static List<MessageQueue> toRealmMessageQueues(List<com.belnonix.postmysms.db.MessageQueue> messageQueues) {
        List<MessageQueue> messageQueueList = new ArrayList<>();
        for (com.belnonix.postmysms.db.MessageQueue mq : messageQueues) {
            messageQueueList.add(toRealmMessageQueue(mq));
        }
        return messageQueueList;
    }

    private static Archive toRealmArchive(com.belnonix.postmysms.db.Archive archive) {
        // Carries over both the date added and the date sent; the message type is set afterwards
        // in migrateArchive.
        return new Archive(archive.getId(), archive.getSenderName(), archive.getSenderNumber(), archive.getBody(), archive.getDateAdded(), archive.getDateSent());
    }

    private static List<Archive> toRealmArchives(List<com.belnonix.postmysms.db.Archive> archives) {
        List<Archive> archiveList = new ArrayList<>();
        for (com.belnonix.postmysms.db.Archive a : archives) {
            archiveList.add(toRealmArchive(a));
        }
        return archiveList;
    }

    private static Forward toRealmForward(com.belnonix.postmysms.db.Forward forward) {
        return new Forward(forward.getId(), forward.getValue(), forward.getType(), forward.getConfigurationId());
    }

    /**
     * Builds an unmanaged RealmList, the type accepted both by saveForwards and by
     * Configuration.setForwards; an empty input gives an empty list, and a null input throws.
     */
    private static RealmList<Forward> toRealmForwards(List<com.belnonix.postmysms.db.Forward> forwards) {
        RealmList<Forward> forwardList = new RealmList<>();
        for (com.belnonix.postmysms.db.Forward f : forwards) {
            forwardList.add(toRealmForward(f));
        }
        return forwardList;
    }

    /**
     * Forwards are converted twice during a run: once in migrateForward, and again here as new
     * Forward objects built from the configuration's own list.
     */
    private static Configuration toRealmConfiguration(com.belnonix.postmysms.db.Configuration oldConfiguration) {
        Configuration configuration = new Configuration(oldConfiguration.getId(), oldConfiguration.getFromEmail());
        configuration.setForwards(toRealmForwards(oldConfiguration.getForwards()));
        return configuration;
    }

    /**
     * Schema steps are cumulative. The version-0 block increments oldVersion, so a database at
     * version 0 receives both steps, one at version 1 receives only the FilterMessage step, and
     * any later version receives none. A new step placed after the version-1 block would need that
     * block to increment oldVersion as well. schema.get returns null for a missing class, which
     * would make addField throw, and Realm also rejects adding a field that already exists.
     */
    public static void migrateFrom(long oldVersion, DynamicRealm realm) {
        RealmSchema schema = realm.getSchema();

        if (oldVersion == 0) {
            RealmObjectSchema archive = schema.get("Archive");
            RealmObjectSchema messageQueue = schema.get("MessageQueue");
            archive.addField("data", String.class);
            messageQueue.addField("data", String.class);
            oldVersion++;
        }

        if (oldVersion == 1) {
            schema.get("FilterMessage").addField("data", String.class);
        }
    }
}
