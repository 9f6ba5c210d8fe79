// Stand-in for io.realm (Realm has no build that runs on a JVM): base class of stored rows.
package io.realm;

public abstract class RealmObject {

    /** True while this object is a stored row. */
    public boolean isValid() {
        Realm.LOCK.lock();
        try {
            return Realm.rows(getClass()).contains(this);
        } finally {
            Realm.LOCK.unlock();
        }
    }

    /** Rows are plain objects in memory: nothing to load. */
    public void load() {
    }

    /** Deletes this row; call it inside a transaction. */
    public void removeFromRealm() {
        Realm.rows(getClass()).remove(this);
    }
}
