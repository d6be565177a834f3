// Stand-in for Realm (io.realm): the stored classes, by simple class name, during a migration.
package io.realm;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RealmSchema {
    private final Map<String, List<JsonObject>> tables;

    RealmSchema(Map<String, List<JsonObject>> tables) {
        this.tables = tables;
    }

    /** The stored class of that name. */
    public RealmObjectSchema get(String className) {
        // An unknown class gets an empty table here; Realm returns null.
        return new RealmObjectSchema(tables.computeIfAbsent(className, k -> new ArrayList<>()));
    }
}
