// Stand-in for io.realm (Realm has no build that runs on a JVM): the rows a query found.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> rows) {
        super(rows);
    }

    /** Sorts in place by the field's value compared as a string. */
    public void sort(final String field, Sort sort) {
        Comparator<E> byField = new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                return String.valueOf(Realm.value(a, field)).compareTo(String.valueOf(Realm.value(b, field)));
            }
        };
        Collections.sort(this, sort == Sort.DESCENDING ? Collections.reverseOrder(byField) : byField);
    }

    /** Rows are plain objects in memory: nothing to load. */
    public void load() {
    }
}
