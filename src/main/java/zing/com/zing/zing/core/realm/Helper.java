/*
 * Realm-persisted contact with a name, id and phone number, keyed by phone number, with static
 * helpers that bulk-save and read all contacts through the default Realm.
 */
package zing.com.zing.zing.core.realm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class Helper extends RealmObject {

    @PrimaryKey
    String phoneNumber;
    String id;
    String name;

    /**
     * Realm needs a public no-argument constructor to create managed instances.
     */
    public Helper() {
    }

    public Helper(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Writes all helpers in one transaction; a helper whose phone number is already stored
     * replaces that record instead of adding another.
     */
    public static void saveHelpersInRealM(List<Helper> helpers) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (Helper helper : helpers) {
            realm.copyToRealmOrUpdate(helper);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns results from the default Realm, and that instance is left open for them.
     */
    public static List<Helper> getHelpers() {
        return Realm.getDefaultInstance()
                .where(Helper.class)
                .findAll();
    }
}
