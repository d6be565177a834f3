// Stand-in for Realm (io.realm): the schema migration callback of a RealmConfiguration.
package io.realm;

public interface RealmMigration {
    /** Runs when the stored schema version is older than the configured one. */
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
