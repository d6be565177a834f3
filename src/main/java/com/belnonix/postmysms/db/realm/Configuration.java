/*
 * Holds a Realm-stored configuration keyed by id, with a fromEmail string and a RealmList of
 * Forward objects. As in the other Realm models, getters and setters delegate to realmGet$ and
 * realmSet$ methods that a proxy subclass can override. Each constructor injects the object
 * context first when the instance is a proxy.
 */
package com.belnonix.postmysms.db.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_belnonix_postmysms_db_realm_ConfigurationRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

    public class Configuration extends RealmObject implements com_belnonix_postmysms_db_realm_ConfigurationRealmProxyInterface {
    @PrimaryKey
    private Long id;
    private String fromEmail;
    /**
     * No constructor assigns this, so on a plain instance getForwards returns null until
     * setForwards is called.
     */
    private RealmList<Forward> forwards;

    public Configuration() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Configuration(Long id) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
    }

    public Configuration(Long id, String fromEmail) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$fromEmail(fromEmail);
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getFromEmail() {
        return realmGet$fromEmail();
    }

    public void setFromEmail(String fromEmail) {
        realmSet$fromEmail(fromEmail);
    }

    public RealmList<Forward> getForwards() {
        return realmGet$forwards();
    }

    public void setForwards(RealmList<Forward> forwards) {
        realmSet$forwards(forwards);
    }

    /**
     * The raw RealmList matches the proxy interface's signature; getForwards hands it back with
     * the Forward element type.
     */
    @Override
    public RealmList realmGet$forwards() {
        return this.forwards;
    }

    @Override
    public String realmGet$fromEmail() {
        return this.fromEmail;
    }

    @Override
    public Long realmGet$id() {
        return this.id;
    }

    @Override
    public void realmSet$forwards(RealmList forwards) {
        this.forwards = forwards;
    }

    @Override
    public void realmSet$fromEmail(String fromEmail) {
        this.fromEmail = fromEmail;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }
}
