// Stand-in for Realm (io.realm): the accessor interface Realm's annotation processor generates for FilterMessage.
package io.realm;

public interface com_belnonix_postmysms_db_realm_FilterMessageRealmProxyInterface {
    String realmGet$comparisonType();
    String realmGet$data();
    Integer realmGet$filterType();
    String realmGet$filterValue();
    Long realmGet$id();
    void realmSet$comparisonType(String comparisonType);
    void realmSet$data(String data);
    void realmSet$filterType(Integer filterType);
    void realmSet$filterValue(String filterValue);
    void realmSet$id(Long id);
}
