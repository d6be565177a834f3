// Stand-in for Realm (io.realm): the schema migration callback of a RealmConfiguration.
package io.realm;

public interface RealmMigration {
    /** migrate: runs when the stored schema version is older than the configured one. */
    void a(DynamicRealm realm, long oldVersion, long newVersion);
}
