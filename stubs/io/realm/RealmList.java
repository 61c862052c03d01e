// Stand-in for Realm's io.realm.RealmList: a plain list of linked objects. The public no-arg
// constructor lets Gson build it for a field of this type.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
