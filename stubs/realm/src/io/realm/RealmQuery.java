// Stand-in for io.realm (Realm has no build that runs on a JVM): a query over one class's rows.
package io.realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = new ArrayList<>(rows);
    }

    /** Keeps the rows whose field, read as a string, equals the value. */
    public RealmQuery<E> equalTo(String field, String value) {
        for (Iterator<E> it = rows.iterator(); it.hasNext(); ) {
            if (!Objects.equals(value, Realm.value(it.next(), field)))
                it.remove();
        }
        return this;
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }
}
