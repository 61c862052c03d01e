/*
 * Generic helpers over the default Realm that upsert one object, read the first or all objects of
 * a class, and delete every object of a class. removeAllFromRealMDatBase chains these with the
 * model classes' own removal methods to clear stored user, alarm, device-state, helper and
 * notification data.
 */
package zing.com.zing.zing.core.realm;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.List;

public class RealMHelper {

  public static void removeAllFromRealMDatBase() {
    // The logged-in user is removed through removeUser, which also deletes its linked UserInfo and
    // ActualState and returns early when no user is stored.
    User.removeUser(User.getLoggedInUser());
    Alarm.removeAllAlarms();
    LastDeviceState.removeAllLastDeviceStates();
    removeObjects(Helper.class);
    removeObjects(NotificationModel.class);
    removeObjects(LastDeviceState.class);
  }

  public static void saveObjectInRealM(RealmObject realmObject) {
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    realm.copyToRealmOrUpdate(realmObject);
    realm.commitTransaction();
    realm.close();
  }

  public static RealmObject getObjectByClass(Class<? extends RealmObject> clazz) {
    Realm realm = Realm.getDefaultInstance();
    return realm.where(clazz).findFirst();
  }

  public static List<? extends RealmObject> getAllObjectByClass(Class<? extends RealmObject> clazz) {
    Realm realm = Realm.getDefaultInstance();
    return realm.where(clazz).findAll();
  }

  public static void removeObjects(Class<? extends RealmObject> clazz) {
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    List<? extends RealmObject> objectList = realm.where(clazz).findAll();
    for (RealmObject obj : objectList) {
      if (obj != null) {
        obj.deleteFromRealm();
      }
    }
    realm.commitTransaction();
    realm.close();
  }
}
