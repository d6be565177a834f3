// Stand-in for Realm (io.realm): one stored class during a migration.
package io.realm;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;

public class RealmObjectSchema {
    private final List<JsonObject> rows;

    RealmObjectSchema(List<JsonObject> rows) {
        this.rows = rows;
    }

    /** Every stored row gets the field, empty; a row that has it already keeps it. */
    public RealmObjectSchema addField(String fieldName, Class<?> type) {
        for (JsonObject row : rows) {
            if (!row.has(fieldName)) {
                row.add(fieldName, JsonNull.INSTANCE);
            }
        }
        return this;
    }
}
