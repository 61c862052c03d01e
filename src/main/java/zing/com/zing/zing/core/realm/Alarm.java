/*
 * Realm-persisted alarm message with its event time, type, trigger and customer, plus static
 * helpers that open the default Realm to bulk-save, query, look up and delete alarms. The writing
 * helpers wrap their work in one transaction and close the instance afterwards. The query helpers
 * return results from an instance they leave open. setNotificationToAlarm copies the time and type
 * from a NotificationModel and writes this alarm back.
 */
package zing.com.zing.zing.core.realm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class Alarm extends RealmObject {
    /**
     * The message text is the primary key, so two alarms with identical messages collapse into one
     * record on copyToRealmOrUpdate.
     */
    @PrimaryKey
    private String message;
    private Long eventTime;
    private String messageType;
    private String alertTrigger;
    private Long customerId;
    private String alarmType;
    private String alarmTime;

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getAlertTrigger() {
        return alertTrigger;
    }

    public void setAlertTrigger(String alertTrigger) {
        this.alertTrigger = alertTrigger;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * Inserts or updates every alarm in one transaction, matching existing records by message.
     */
    public static void saveInRealMForTheFirstTime(List<Alarm> alarms) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (Alarm alarm : alarms) {
            realm.copyToRealmOrUpdate(alarm);
        }
        realm.commitTransaction();
        realm.close();
    }


    public static void saveInRealM(List<Alarm> alarms) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (Alarm alarm : alarms) {
            // only store alarms whose event time is not yet known
            Alarm _alarm = realm.where(Alarm.class).equalTo("eventTime", alarm.getEventTime()).findFirst();
            // An alarm is skipped when any stored alarm has the same event time, even if its
            // message differs. Otherwise a stored alarm with the same message is overwritten.
            // Example: with {A, 10} stored, incoming {B, 10} is skipped and incoming {A, 20}
            // replaces the stored record.
            if (_alarm == null) {
                realm.copyToRealmOrUpdate(alarm);
            }
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Newest first by eventTime; the Realm instance stays open because the returned results are
     * backed by it.
     */
    public static List<Alarm> getAllAlarmsSorted() {
        return Realm.getDefaultInstance()
                .where(Alarm.class)
                .findAllSorted("eventTime", Sort.DESCENDING);
    }

    public static List<Alarm> getAllAlarms() {
        return Realm.getDefaultInstance()
                .where(Alarm.class)
                .findAll();
    }

    /**
     * Searches by eventTime, not by the message key. Long.valueOf throws NumberFormatException on
     * non-numeric text, and null is returned when nothing matches.
     */
    public static Alarm getAlarmsByPrimaryKey(String primaryKeyValue) {
        return Realm.getDefaultInstance()
                .where(Alarm.class)
                .equalTo("eventTime", Long.valueOf(primaryKeyValue))
                .findFirst();
    }

    /**
     * Deletes every stored alarm in a single transaction.
     */
    public static void removeAllAlarms() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<Alarm> l = realm.where(Alarm.class).findAll();
        for (Alarm alarm : l) {
            if (alarm != null) {
                alarm.deleteFromRealm();
            }
        }

        realm.commitTransaction();
        realm.close();
    }


    /**
     * The setters run inside a write transaction, which Realm requires if this object is already
     * managed. copyToRealmOrUpdate then stores or replaces the record keyed by message.
     */
    public void setNotificationToAlarm(NotificationModel notificationModel) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        setAlarmTime(notificationModel.getTime());
        setAlarmType(notificationModel.getAlarmType());
        realm.copyToRealmOrUpdate(this);
        realm.commitTransaction();
        realm.close();
    }

    @Override
    public String toString() {
        return "eventTime : " + eventTime + "\n" +
                "message : " + message + "\n" +
                "messageType : " + messageType + "\n" +
                "trigger : " + alertTrigger + "\n" +
                "notificationModel : " + "{\n alarmType : " + alarmType + " \n alarmTime" + alarmTime + "}";
    }
}
