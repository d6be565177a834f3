// Stand-in for Realm (io.realm): the accessor interface Realm's annotation processor generates for ReplyMessageQueue.
package io.realm;

public interface com_belnonix_postmysms_db_realm_ReplyMessageQueueRealmProxyInterface {
    String realmGet$body();
    long realmGet$dateAdded();
    Long realmGet$id();
    Integer realmGet$messageForwardStatus();
    long realmGet$messageType();
    String realmGet$senderName();
    String realmGet$senderNumber();
    void realmSet$body(String body);
    void realmSet$dateAdded(long dateAdded);
    void realmSet$id(Long id);
    void realmSet$messageForwardStatus(Integer messageForwardStatus);
    void realmSet$messageType(long messageType);
    void realmSet$senderName(String senderName);
    void realmSet$senderNumber(String senderNumber);
}
