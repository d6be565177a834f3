// Stand-in for Realm (io.realm): the untyped view of the stored tables a migration works on.
package io.realm;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class DynamicRealm {
    private final Map<String, List<JsonObject>> tables;

    DynamicRealm(Map<String, List<JsonObject>> tables) {
        this.tables = tables;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(tables);
    }
}
