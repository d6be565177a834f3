// Stand-in for Realm (io.realm): the objects a query found, as a List.
package io.realm;

import java.util.ArrayList;

/**
 * Accepts add, unlike Realm's RealmResults, which throws UnsupportedOperationException.
 */
public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults() {
    }

    /** Deletes every found object (inside a transaction). */
    public boolean deleteAllFromRealm() {
        boolean any = !isEmpty();
        for (E object : this) {
            object.deleteFromRealm();
        }
        clear();
        return any;
    }

    /** Deletes the first found object (inside a transaction). */
    public boolean deleteFirstFromRealm() {
        if (isEmpty()) {
            return false;
        }
        remove(0).deleteFromRealm();
        return true;
    }
}
