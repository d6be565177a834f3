// Stand-in for Realm (io.realm): a small object store. Each model class is a table of rows (the
// model's non-transient fields, as JSON by gson), kept with the schema version in default.realm in
// the app's files folder and written on every commit. Objects read back are plain copies of the
// model class, so changing them outside a transaction changes nothing stored.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Type TABLES = new TypeToken<HashMap<String, ArrayList<JsonObject>>>() {}.getType();
    static Context context;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<File, Store> STORES = new HashMap<>();

    /** The committed tables of one file, by simple class name; one writer at a time. */
    private static class Store {
        final File file;
        final ReentrantLock writeLock = new ReentrantLock();
        volatile Map<String, List<JsonObject>> tables = new HashMap<>();
        long version;

        Store(File file) {
            this.file = file;
        }

        void save() {
            JsonObject json = new JsonObject();
            json.addProperty("version", version);
            json.add("tables", GSON.toJsonTree(tables, TABLES));
            try {
                Files.write(file.toPath(), GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    private final Store store;
    /** The tables being changed by this Realm's open transaction, else null. */
    private Map<String, List<JsonObject>> pending;

    private Realm(Store store) {
        this.store = store;
    }

    /** Remembers the context and sets a default configuration (version 0, no migration). */
    public static synchronized void init(Context context) {
        Realm.context = context.getApplicationContext();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    /** Its file is read afresh (and migrated) on the next open. */
    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
        STORES.remove(configuration.file);
    }

    /** IllegalStateException before init. */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(context) before using Realm");
        }
        Store store = STORES.get(defaultConfiguration.file);
        if (store == null) {
            store = open(defaultConfiguration);
            STORES.put(defaultConfiguration.file, store);
        }
        return new Realm(store);
    }

    /** Reads the file; an older stored version is migrated and the new version stored. */
    private static Store open(RealmConfiguration conf) {
        Store store = new Store(conf.file);
        store.version = conf.schemaVersion;
        if (conf.file.exists()) {
            JsonObject json;
            try {
                json = JsonParser.parseString(new String(Files.readAllBytes(conf.file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            store.tables = GSON.fromJson(json.get("tables"), TABLES);
            long version = json.get("version").getAsLong();
            // A stored version newer than the configured one is accepted and kept, while Realm
            // throws IllegalArgumentException when the configured schema version is lower than the
            // stored one.
            if (version >= conf.schemaVersion) {
                store.version = version;
                return store;
            }
            // Without a migration the rows stay as they are and only the version rises, while
            // Realm throws RealmMigrationNeededException when the schema changed and no migration
            // is set.
            if (conf.migration != null) {
                conf.migration.migrate(new DynamicRealm(store.tables), version, conf.schemaVersion);
            }
        }
        store.save();
        return store;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Reads always see the last commit, so there is nothing to do. */
    public void refresh() {
    }

    /** Waits while another Realm writes. */
    public void beginTransaction() {
        // A second begin on the same Realm re-enters the lock and rebuilds pending, while Realm
        // throws IllegalStateException when a write transaction is already open.
        store.writeLock.lock();
        pending = new HashMap<>();
        for (Map.Entry<String, List<JsonObject>> table : store.tables.entrySet()) {
            pending.put(table.getKey(), new ArrayList<>(table.getValue()));
        }
    }

    /** The changes become visible and are written to the file. */
    public void commitTransaction() {
        store.tables = pending;
        pending = null;
        try {
            store.save();
        } finally {
            store.writeLock.unlock();
        }
    }

    /** An unfinished transaction is dropped. */
    public void close() {
        if (pending != null) {
            pending = null;
            store.writeLock.unlock();
        }
    }

    /** Stores a copy, replacing the row with the same @PrimaryKey value. */
    public void copyToRealmOrUpdate(RealmObject object) {
        // Returns nothing, and for a class without @PrimaryKey appends a row, while Realm returns
        // the managed object and throws IllegalArgumentException when there is no primary key.
        List<JsonObject> rows = table(object.getClass());
        JsonObject row = GSON.toJsonTree(object).getAsJsonObject();
        String key = primaryKey(object.getClass());
        for (int i = 0; key != null && i < rows.size(); i++) {
            if (RealmQuery.compare(RealmQuery.value(rows.get(i), key), RealmQuery.value(row, key)) == 0) {
                rows.set(i, row);
                return;
            }
        }
        rows.add(row);
    }

    /** Removes every stored object of the class. */
    public void delete(Class<? extends RealmObject> clazz) {
        table(clazz).clear();
    }

    /** A copy tied to no Realm. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        // Any object is copied, even one never read from a Realm, while Realm throws
        // IllegalArgumentException for an unmanaged object.
        return (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
    }

    /** Copies of a list (e.g. RealmResults). */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    /** The rows this Realm reads: its open transaction's, else the last commit's. */
    List<JsonObject> rows(Class<?> clazz) {
        List<JsonObject> rows = (pending != null ? pending : store.tables).get(clazz.getSimpleName());
        return rows != null ? rows : Collections.<JsonObject>emptyList();
    }

    /** An object made from a stored row, remembering the row for deleteFromRealm. */
    <E extends RealmObject> E object(Class<E> clazz, JsonObject row) {
        E object = GSON.fromJson(row, clazz);
        object.realm = this;
        object.row = row;
        return object;
    }

    void remove(Class<?> clazz, JsonObject row) {
        table(clazz).removeIf(r -> r == row);
    }

    /** The table the open transaction changes. */
    private List<JsonObject> table(Class<?> clazz) {
        if (pending == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
        return pending.computeIfAbsent(clazz.getSimpleName(), k -> new ArrayList<>());
    }

    private static String primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field.getName();
            }
        }
        return null;
    }
}
