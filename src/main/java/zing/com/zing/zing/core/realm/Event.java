/*
 * Realm-persisted record of a device event with its time, frame type and location, all as strings.
 * The device id is the primary key, so only one event per device can exist as a record. A later
 * event for the same device replaces the earlier one when written with copyToRealmOrUpdate.
 */
package zing.com.zing.zing.core.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

@RealmClass
public class Event extends RealmObject implements Serializable {

    @PrimaryKey
    private String deviceId;
    private String eventTime;
    private String frameType;
    private String location;

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
