/*
 * Realm-persisted latest known state of each device, keyed by device id, with static helpers to
 * save, list and delete these states through the default Realm. Saving and deleting each run
 * inside a single write transaction.
 */
package zing.com.zing.zing.core.realm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class LastDeviceState extends RealmObject {

    @PrimaryKey
    private String deviceId;
    private String frameType;
    private Long eventTime;
    private String location;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFrameType() {
        return frameType;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public void setEventTime(Long eventTime) {
        this.eventTime = eventTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public static void saveInRealM(List<LastDeviceState> lastDeviceStates) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (LastDeviceState state : lastDeviceStates) {
            // only store states whose event time is not yet known
            LastDeviceState _state = realm.where(LastDeviceState.class).equalTo("eventTime",state.getEventTime()).equalTo("deviceId", state.getDeviceId()).findFirst();
            // A state is skipped only when a record has both the same event time and the same
            // device id. Otherwise copyToRealmOrUpdate replaces the device's stored state, so an
            // older time still overwrites a newer one. Example: with {dev1, 50} stored, incoming
            // {dev1, 50} is skipped and incoming {dev1, 40} replaces it.
            if (_state == null) {
                realm.copyToRealmOrUpdate(state);
            }
        }
        realm.commitTransaction();
    }
    public static List<LastDeviceState> getAllLastDeviceStates() {
        return Realm.getDefaultInstance()
                .where(LastDeviceState.class)
                .findAll();
    }


    public static void removeAllLastDeviceStates() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Raw RealmResults, hence the cast when each element is read.
        RealmResults l = realm.where(LastDeviceState.class).findAll();
        // Walks from the last index down so that, if deleting shrinks the live results, the
        // indexes still to be visited stay valid; with 3 results it deletes index 2, then 1, then
        // 0.
        for (int i = l.size() - 1; i >= 0; i--) {
            LastDeviceState state = (LastDeviceState) l.get(i);
            state.deleteFromRealm();
        }

        realm.commitTransaction();
    }
}
