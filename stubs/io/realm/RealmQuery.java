// Stand-in for Realm (io.realm): a query on one model class; conditions all have to hold.
package io.realm;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<JsonObject>> conditions = new ArrayList<>();
    private Comparator<JsonObject> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        JsonElement wanted = Realm.GSON.toJsonTree(value);
        conditions.add(row -> compare(value(row, field), wanted) == 0);
        return this;
    }

    public RealmQuery<E> notEqualTo(String field, Object value) {
        JsonElement unwanted = Realm.GSON.toJsonTree(value);
        conditions.add(row -> compare(value(row, field), unwanted) != 0);
        return this;
    }

    /** Conditions are always joined by "and", so this only reads as the joint. */
    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(String field, Sort sort) {
        Comparator<JsonObject> byField = (x, y) -> compare(value(x, field), value(y, field));
        order = sort == Sort.DESCENDING ? byField.reversed() : byField;
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (JsonObject row : rows()) {
            results.add(realm.object(clazz, row));
        }
        return results;
    }

    /** Null when nothing matches. */
    public E findFirst() {
        List<JsonObject> rows = rows();
        return rows.isEmpty() ? null : realm.object(clazz, rows.get(0));
    }

    public long count() {
        return rows().size();
    }

    private List<JsonObject> rows() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : realm.rows(clazz)) {
            if (conditions.stream().allMatch(condition -> condition.test(row))) {
                rows.add(row);
            }
        }
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    static JsonElement value(JsonObject row, String field) {
        // A field the row lacks reads as null, so equalTo(field, null) matches it, while Realm
        // throws IllegalArgumentException for a field the class does not have.
        JsonElement value = row.get(field);
        return value != null ? value : JsonNull.INSTANCE;
    }

    /** Orders stored values: empty first, numbers by value, the rest by their text. */
    static int compare(JsonElement a, JsonElement b) {
        if (a.isJsonNull() || b.isJsonNull()) {
            return Boolean.compare(!a.isJsonNull(), !b.isJsonNull());
        }
        JsonPrimitive x = a.getAsJsonPrimitive();
        JsonPrimitive y = b.getAsJsonPrimitive();
        if (x.isNumber() && y.isNumber()) {
            return x.getAsBigDecimal().compareTo(y.getAsBigDecimal());
        }
        return x.getAsString().compareTo(y.getAsString());
    }
}
