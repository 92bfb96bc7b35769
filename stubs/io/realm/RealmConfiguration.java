// Stand-in for Realm's io.realm.RealmConfiguration: the served Realm needs a native library built
// for Android devices and a Gradle bytecode transform, so it can't run on a JVM. The stand-in
// store has a single schema, so the configuration only carries the version it was given.
package io.realm;

/**
 * Settings passed to Realm.getInstance.
 */
public class RealmConfiguration {

    private final long schemaVersion;

    private RealmConfiguration(Builder builder) {
        this.schemaVersion = builder.schemaVersion;
    }

    public static class Builder {

        private long schemaVersion;

        public Builder() {
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
