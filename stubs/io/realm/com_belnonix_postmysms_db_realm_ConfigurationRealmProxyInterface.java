// Stand-in for Realm (io.realm): the accessor interface Realm's annotation processor generates for Configuration.
package io.realm;

public interface com_belnonix_postmysms_db_realm_ConfigurationRealmProxyInterface {
    RealmList realmGet$forwards();
    String realmGet$fromEmail();
    Long realmGet$id();
    void realmSet$forwards(RealmList forwards);
    void realmSet$fromEmail(String fromEmail);
    void realmSet$id(Long id);
}
