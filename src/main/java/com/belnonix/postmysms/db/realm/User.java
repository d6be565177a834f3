/*
 * Realm model holding only a String id, with no primary key, so Realm does not enforce uniqueness;
 * the one-argument constructor sets the id through realmSet$, and the accessors delegate the same
 * way.
 */
package com.belnonix.postmysms.db.realm;

import io.realm.RealmObject;
import io.realm.com_belnonix_postmysms_db_realm_UserRealmProxyInterface;

public class User extends RealmObject implements com_belnonix_postmysms_db_realm_UserRealmProxyInterface {
    private String id;

    public User(String id) {
        realmSet$id(id);
    }

    public User() {
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }
}
