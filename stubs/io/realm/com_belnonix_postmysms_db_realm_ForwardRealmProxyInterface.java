// Stand-in for Realm (io.realm): the accessor interface Realm's annotation processor generates for Forward.
package io.realm;

public interface com_belnonix_postmysms_db_realm_ForwardRealmProxyInterface {
    long realmGet$configurationId();
    Long realmGet$id();
    Integer realmGet$type();
    String realmGet$value();
    void realmSet$configurationId(long configurationId);
    void realmSet$id(Long id);
    void realmSet$type(Integer type);
    void realmSet$value(String value);
}
