// Stand-in for Realm's io.realm.Sort: the served Realm needs a native library built for Android
// devices and a Gradle bytecode transform, so it can't run on a JVM.
package io.realm;

/**
 * Sort direction for RealmQuery.sort.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
