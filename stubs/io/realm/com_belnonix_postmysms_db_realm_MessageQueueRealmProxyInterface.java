// Stand-in for Realm (io.realm): the accessor interface Realm's annotation processor generates for MessageQueue.
package io.realm;

public interface com_belnonix_postmysms_db_realm_MessageQueueRealmProxyInterface {
    String realmGet$body();
    String realmGet$data();
    long realmGet$dateAdded();
    Long realmGet$id();
    Integer realmGet$messageForwardStatus();
    long realmGet$messageType();
    String realmGet$senderName();
    String realmGet$senderNumber();
    void realmSet$body(String body);
    void realmSet$data(String data);
    void realmSet$dateAdded(long dateAdded);
    void realmSet$id(Long id);
    void realmSet$messageForwardStatus(Integer messageForwardStatus);
    void realmSet$messageType(long messageType);
    void realmSet$senderName(String senderName);
    void realmSet$senderNumber(String senderNumber);
}
