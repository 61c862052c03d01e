// Stand-in for Realm's io.realm.RealmObject: the base of the stored models. Its bookkeeping field
// is transient and declared here, so neither the store's field copy nor the app's Gson touches it.
package io.realm;

public abstract class RealmObject {

    transient boolean deleted;

    public void deleteFromRealm() {
        Realm.getDefaultInstance().delete(this);
    }

    /** True for stored and unmanaged objects, false once deleted from the store. */
    public boolean isValid() {
        return !deleted;
    }
}
