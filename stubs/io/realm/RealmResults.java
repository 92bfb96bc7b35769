// Stand-in for Realm's io.realm.RealmResults: the served Realm needs a native library built for
// Android devices and a Gradle bytecode transform, so it can't run on a JVM. Here a query's
// results are a plain list of the stored objects.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Rows found by RealmQuery.findAll, in query order.
 */
public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<E> rows) {
        super(rows);
    }
}
