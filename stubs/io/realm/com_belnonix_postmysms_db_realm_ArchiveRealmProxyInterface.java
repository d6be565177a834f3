// Stand-in for Realm (io.realm): the accessor interface Realm's annotation processor generates for Archive.
package io.realm;

public interface com_belnonix_postmysms_db_realm_ArchiveRealmProxyInterface {
    String realmGet$body();
    String realmGet$data();
    long realmGet$dateAdded();
    long realmGet$dateSent();
    Long realmGet$id();
    long realmGet$messageType();
    String realmGet$senderName();
    String realmGet$senderNumber();
    void realmSet$body(String body);
    void realmSet$data(String data);
    void realmSet$dateAdded(long dateAdded);
    void realmSet$dateSent(long dateSent);
    void realmSet$id(Long id);
    void realmSet$messageType(long messageType);
    void realmSet$senderName(String senderName);
    void realmSet$senderNumber(String senderNumber);
}
