// Stand-in for Realm (io.realm): the objects a query found, as a List.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults() {
    }

    /** deleteAllFromRealm: deletes every found object (inside a transaction). */
    public boolean a() {
        boolean any = !isEmpty();
        for (E object : this) {
            object.deleteFromRealm();
        }
        clear();
        return any;
    }

    /** deleteFirstFromRealm (inside a transaction). */
    public boolean b() {
        if (isEmpty()) {
            return false;
        }
        remove(0).deleteFromRealm();
        return true;
    }
}
