// Stand-in for io.realm (Realm has no build that runs on a JVM): sort order of RealmResults.sort.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
