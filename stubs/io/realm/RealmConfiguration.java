// Stand-in for Realm's io.realm.RealmConfiguration: the in-memory store has nothing to configure,
// so the builder only accepts the calls the app makes.
package io.realm;

public class RealmConfiguration {

    public static class Builder {

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
