/*
 * Robolectric tests of App.onCreate moving rows from the SQLite store, read through the DaoMaster
 * and DaoSession classes, into Realm, and of upgrading an older Realm store file. Each test learns
 * what a start did by counting analytics log lines whose message carries a matching &ea= action.
 * Rows are inserted into the old store, onCreate is run again, and DataAccess then reads the Realm
 * copies. A later start must report "Already Migrated", and a failed move must leave the old
 * configuration in place.
 */
package com.belnonix.postmysms.db.realm.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.belnonix.postmysms.App;
import com.belnonix.postmysms.database.DataAccess;
import com.belnonix.postmysms.db.Archive;
import com.belnonix.postmysms.db.ArchiveDao;
import com.belnonix.postmysms.db.Configuration;
import com.belnonix.postmysms.db.DaoMaster;
import com.belnonix.postmysms.db.DaoSession;
import com.belnonix.postmysms.db.Forward;
import com.belnonix.postmysms.db.MessageQueue;
import com.belnonix.postmysms.db.SenderInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RealmMigrationTest {
    /**
     * Robolectric has already run onCreate once before each test, and the first counts in
     * oldDataMovedIntoRealmOnce come from that start.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * Reads the Realm side. The form built with true, used below, reports on the old store: false
     * after a successful move and true after a failed one.
     */
    private final DataAccess<Object> data = new DataAccess<>(app);

    @Test
    public void oldDataMovedIntoRealmOnce() {
        // The start found no old configuration: nothing was moved.
        assertEquals(1, hits("Already Migrated"));
        assertEquals(0, hits("Migration Initiated"));
        assertFalse(data.hasRealmConfiguration());

        DaoSession old = oldStore();
        old.getConfigurationDao().insert(new Configuration(1L, "me@gmail.com"));
        old.getForwardDao().insert(new Forward(2L, "to@example.com", 1, 1L));
        old.getSenderInfoDao().insert(new SenderInfo(3L, "+100", "thread-1"));
        old.getArchiveDao().insert(new Archive(4L, "Ann", "+100", "hi", 10L, 20L));
        old.getMessageQueueDao().insert(new MessageQueue(5L, "Bob", "+200", "yo", 30L, 101));
        // Runs the start-up migration again, this time against the five rows just inserted.
        app.onCreate();
        assertEquals("to@example.com", data.loadRealmConfiguration().getForwards().get(0).getValue());
        assertEquals("me@gmail.com", data.loadRealmConfiguration().getFromEmail());
        assertEquals(Long.valueOf(2L), data.loadFirstRealmForward().getId());
        assertEquals("thread-1", Realm.getDefaultInstance().where(com.belnonix.postmysms.db.realm.SenderInfo.class).findFirst().getThreadId());
        // The migrated archive row carries message type 500.
        assertEquals(500L, data.loadRealmArchives().get(0).getMessageType());
        assertEquals("yo", data.loadRealmMessageQueues().get(0).getBody());
        // After a successful move the old configuration is gone, so the next start finds nothing
        // to migrate.
        assertFalse(new DataAccess<Object>(app, true).hasConfiguration());
        assertEquals(1, hits("Migration Successful"));

        // The second start adds one "Already Migrated" hit to the one left by the start before the
        // test.
        app.onCreate();
        assertEquals(2, hits("Already Migrated"));
    }

    @Test
    public void failedMoveReportedAndOldDataKept() {
        DaoSession old = oldStore();
        old.getConfigurationDao().insert(new Configuration(1L, "me@gmail.com"));
        // With the archive table dropped, the move stops after the configuration step: one
        // "Migrated Configuration", one failure and no success.
        ArchiveDao.dropTable(old.getDatabase(), false);
        app.onCreate();
        assertEquals(1, hits("Migrated Configuration"));
        assertEquals(1, hits("Migration Failed:"));
        assertEquals(0, hits("Migration Successful"));
        assertTrue(new DataAccess<Object>(app, true).hasConfiguration());
    }

    @Test
    public void olderStoreUpgradedStepByStep() throws Exception {
        // The store file is written as JSON with a version number and rows for each table, and
        // onCreate must rewrite it at version 2.
        File store = new File(app.getFilesDir(), "default.realm");
        // Version 0 must gain a data field on Archive, MessageQueue and FilterMessage rows, while
        // version 1 gains it only on FilterMessage. This shows that each upgrade step runs from
        // the file's own version upward.
        for (int version = 0; version <= 1; version++) {
            Files.write(store.toPath(), ("{\"version\":" + version + ",\"tables\":{\"Archive\":[{\"id\":1}],"
                    + "\"MessageQueue\":[{\"id\":2}],\"FilterMessage\":[{\"id\":3}]}}").getBytes());
            app.onCreate();
            JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(store.toPath()))).getAsJsonObject();
            JsonObject tables = json.getAsJsonObject("tables");
            assertEquals(2, json.get("version").getAsLong());
            assertEquals(version == 0, row(tables, "Archive").has("data"));
            assertEquals(version == 0, row(tables, "MessageQueue").has("data"));
            assertTrue(row(tables, "FilterMessage").has("data"));
        }
    }

    @Test
    public void newRowsSavedTogetherKeepOneEach() {
        // Two rows built with no values set and saved in one call must both be kept, for each of
        // the three kinds, as the counts below check.
        data.saveForwards(Arrays.asList(new com.belnonix.postmysms.db.realm.Forward(),
                new com.belnonix.postmysms.db.realm.Forward()));
        data.saveMessageQueues(Arrays.asList(new com.belnonix.postmysms.db.realm.MessageQueue(),
                new com.belnonix.postmysms.db.realm.MessageQueue()));
        data.saveSenderInfos(Arrays.asList(new com.belnonix.postmysms.db.realm.SenderInfo(),
                new com.belnonix.postmysms.db.realm.SenderInfo()));
        assertEquals(2, data.loadRealmForwards().size());
        assertEquals(2, data.loadRealmMessageQueues().size());
        assertEquals(2, Realm.getDefaultInstance().where(com.belnonix.postmysms.db.realm.SenderInfo.class).count());
    }

    private DaoSession oldStore() {
        // Opens the SQLite database under this name through greenDAO's DevOpenHelper, which
        // creates the generated tables in a new database.
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(app, "com.example.postmysms.db", null).getWritableDatabase();
        return new DaoMaster(db).newSession();
    }

    private static JsonObject row(JsonObject tables, String table) {
        // Returns the first row of the named table. It throws if the table is absent or has no
        // rows.
        return tables.getAsJsonArray(table).get(0).getAsJsonObject();
    }

    /**
     * Counts the analytics log lines for one action. The contains check lets "Migration Failed:"
     * match whatever text follows the colon, and hits pile up across every onCreate in one test.
     */
    private static int hits(String action) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            count += item.msg.contains("&ea=" + action) ? 1 : 0;
        }
        return count;
    }
}
