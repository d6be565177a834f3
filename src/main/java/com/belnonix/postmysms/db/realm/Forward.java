/*
 * Stores one forwarding entry in Realm, keyed by id, with a string value, an integer type and a
 * configurationId number. Its getters and setters delegate to realmGet$ and realmSet$, so a Realm
 * proxy subclass can redirect them to the stored object. Each constructor injects the object
 * context first when the instance is a proxy. Configuration holds a list of these, while
 * configurationId is a separate plain field that nothing in these classes fills from that list.
 */
package com.belnonix.postmysms.db.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_belnonix_postmysms_db_realm_ForwardRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

    public class Forward extends RealmObject implements com_belnonix_postmysms_db_realm_ForwardRealmProxyInterface  {

    @PrimaryKey
    private Long id;
    private String value;
    /**
     * A nullable boxed Integer: getType can return null, and unboxing that result then throws.
     */
    private Integer type;
    /**
     * A primitive long, so it reads 0 on any instance built without the four-argument constructor
     * or setConfigurationId.
     */
    private long configurationId;

    public Forward() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Forward(Long id) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
    }

    public Forward(Long id, String value, Integer type, long configurationId) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$value(value);
        realmSet$type(type);
        realmSet$configurationId(configurationId);
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    public Integer getType() {
        return realmGet$type();
    }

    public void setType(Integer type) {
        realmSet$type(type);
    }

    public long getConfigurationId() {
        return realmGet$configurationId();
    }

    public void setConfigurationId(long configurationId) {
        realmSet$configurationId(configurationId);
    }

    @Override
    public long realmGet$configurationId() {
        return this.configurationId;
    }

    @Override
    public Long realmGet$id() {
        return this.id;
    }

    @Override
    public Integer realmGet$type() {
        return this.type;
    }

    @Override
    public String realmGet$value() {
        return this.value;
    }

    @Override
    public void realmSet$configurationId(long configurationId) {
        this.configurationId = configurationId;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$type(Integer type) {
        this.type = type;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
