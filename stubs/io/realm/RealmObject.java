// Stand-in for Realm (io.realm): base class of the models. An object read from a Realm remembers
// the stored row it came from, so deleteFromRealm can remove that row.
package io.realm;

import com.google.gson.JsonObject;

public abstract class RealmObject {
    transient Realm realm;
    transient JsonObject row;

    /** Deletes the stored row this object was read from (inside a transaction). */
    public final void deleteFromRealm() {
        // Throws NullPointerException for an object never read from a Realm, while Realm throws
        // IllegalArgumentException.
        realm.remove(getClass(), row);
    }
}
