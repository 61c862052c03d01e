/*
 * Stores alarm notifications in the default Realm, keyed by their time string, and tracks whether
 * each one has been seen. New instances start unseen, and saveInRealM inserts only times that are
 * not already stored. getNotSeenAlarms queries the unseen ones, and changeAlarmSeenState flips the
 * flag inside its own transaction.
 */
package zing.com.zing.zing.core.realm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class NotificationModel extends RealmObject {
  private Boolean seen;

  @PrimaryKey private String time;

  private String alarmType;

  /**
   * Defaulting seen to false makes every freshly built notification match the seen == false query
   * in getNotSeenAlarms.
   */
  public NotificationModel() {
    setSeen(false);
  }

  public Boolean getSeen() {
    return seen;
  }

  public void setSeen(Boolean seen) {
    this.seen = seen;
  }

  public String getTime() {
    return time;
  }

  public void setTime(String time) {
    this.time = time;
  }

  public String getAlarmType() {
    return alarmType;
  }

  public void setAlarmType(String alarmType) {
    this.alarmType = alarmType;
  }

  public static void saveInRealM(List<NotificationModel> myListOfItems) {
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    for (NotificationModel notificationModel : myListOfItems) {
      // Times that are already stored are skipped, so a repeated download never overwrites a
      // stored notification and resets its seen flag to false.
      if (getNotificationByPrimaryKey(notificationModel.getTime()) == null) {
        realm.copyToRealmOrUpdate(notificationModel);
      }
    }

    realm.commitTransaction();
  }

  public static List<NotificationModel> getAllNotifications() {
    Realm realm = Realm.getDefaultInstance();
    return realm.where(NotificationModel.class).findAll();
  }

  public static NotificationModel getNotificationByPrimaryKey(String time) {
    Realm realm = Realm.getDefaultInstance();
    return realm.where(NotificationModel.class).equalTo("time", time).findFirst();
  }

  public static List<NotificationModel> getNotSeenAlarms() {
    Realm realm = Realm.getDefaultInstance();
    return realm.where(NotificationModel.class).equalTo("seen", false).findAll();
  }

  public static void changeAlarmSeenState(
      NotificationModel notificationModel, boolean seenState) {
    Realm realm = Realm.getDefaultInstance();
    realm.beginTransaction();
    // The flag is set inside the transaction because a managed object may only be changed there;
    // copyToRealmOrUpdate then also stores an unmanaged object.
    notificationModel.setSeen(seenState);
    realm.copyToRealmOrUpdate(notificationModel);
    realm.commitTransaction();
  }
}
