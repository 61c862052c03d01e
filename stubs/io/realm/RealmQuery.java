// Stand-in for Realm's io.realm.RealmQuery: filters a snapshot of one table of the in-memory
// store. Each equalTo narrows the rows at once; the find methods return the stored instances.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = new ArrayList<>(rows);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, value);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        for (Iterator<E> it = rows.iterator(); it.hasNext(); ) {
            if (!Objects.equals(Realm.valueOf(it.next(), fieldName), value)) {
                it.remove();
            }
        }
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(rows);
    }

    /** Nulls come first in ascending order, last in descending order. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        RealmResults<E> results = findAll();
        Collections.sort(results, (a, b) -> {
            Comparable x = (Comparable) Realm.valueOf(a, fieldName);
            Comparable y = (Comparable) Realm.valueOf(b, fieldName);
            int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
            return sortOrder == Sort.DESCENDING ? -c : c;
        });
        return results;
    }

    /** The first matching row in insertion order, or null. */
    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }
}
