// Stand-in for Realm (io.realm): the accessor interface Realm's annotation processor generates for SenderInfo.
package io.realm;

public interface com_belnonix_postmysms_db_realm_SenderInfoRealmProxyInterface {
    Long realmGet$id();
    String realmGet$senderNumber();
    String realmGet$threadId();
    void realmSet$id(Long id);
    void realmSet$senderNumber(String senderNumber);
    void realmSet$threadId(String threadId);
}
