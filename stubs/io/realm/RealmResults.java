// Stand-in for Realm's io.realm.RealmResults: a snapshot of the rows a query matched, so deleting
// rows while iterating it still visits (and can delete) every row.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    RealmResults(Collection<E> rows) {
        super(rows);
    }

    public void deleteAllFromRealm() {
        for (E row : this) {
            row.deleteFromRealm();
        }
    }
}
