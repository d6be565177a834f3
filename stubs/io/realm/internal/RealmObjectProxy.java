// Stand-in for Realm (io.realm): the interface of Realm's generated proxy classes. The stand-in
// makes no proxies, so the models' "this instanceof RealmObjectProxy" branches never run.
package io.realm.internal;

/**
 * Declares only realm$injectObjectContext, unlike Realm's own RealmObjectProxy, which also
 * declares realmGet$proxyState.
 */
public interface RealmObjectProxy {
    /** Ties a new proxy to its Realm. */
    void realm$injectObjectContext();
}
