// Stand-in for Realm (io.realm): the accessor interface Realm's annotation processor generates for User.
package io.realm;

public interface com_belnonix_postmysms_db_realm_UserRealmProxyInterface {
    String realmGet$id();
    void realmSet$id(String id);
}
