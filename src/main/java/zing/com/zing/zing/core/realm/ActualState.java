/*
 * Realm-persisted snapshot of a household's state, keyed by request time, holding a mood phrase,
 * alarm state, location, presence flag and helper as plain values. Location is kept as a string so
 * it can be stored, and is turned into an EnumLocation on read. toString puts each field on its
 * own line.
 */
package zing.com.zing.zing.core.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

import zing.com.zing.zing.core.enums.EnumLocation;

@RealmClass
public class ActualState extends RealmObject implements Serializable {

    /**
     * As the primary key, this allows only one stored state per request time.
     */
    @PrimaryKey
    private Long requestDateTime;
    private String moodPhrase;
    private String alarmState;
    private String location;
    private Boolean inHouse;
    private String proHelper;

    public Long getRequestDateTime() {
        return requestDateTime;
    }

    public void setRequestDateTime(Long requestDateTime) {
        this.requestDateTime = requestDateTime;
    }

    public String getMoodPhrase() {
        return moodPhrase;
    }

    public void setMoodPhrase(String moodPhrase) {
        this.moodPhrase = moodPhrase;
    }

    public String getAlarmState() {
        return alarmState;
    }

    public void setAlarmState(String alarmState) {
        this.alarmState = alarmState;
    }

    /**
     * valueOf needs the text to equal a constant name exactly, so null, unknown or differently
     * cased text falls back to OUTSIDE. Each EnumLocation's toString equals its constant name, so
     * any value written by setLocation(EnumLocation) converts back unchanged.
     */
    public EnumLocation getLocation() {
        try {
            return EnumLocation.valueOf(location);
        } catch (Throwable ignore) {
            return EnumLocation.OUTSIDE;
        }
    }

    /**
     * Returns the raw stored text, which, unlike getLocation, may be null or match no constant.
     */
    public String getLocationString() {
        return this.location;
    }

    /**
     * Stores the enum's name text; a null argument throws NullPointerException here.
     */
    public void setLocation(EnumLocation location) {
        this.location = location.toString();
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Boolean getInHouse() {
        return inHouse;
    }

    public void setInHouse(Boolean inHouse) {
        this.inHouse = inHouse;
    }

    public String getProHelper() {
        return proHelper;
    }

    public void setProHelper(String proHelper) {
        this.proHelper = proHelper;
    }

    @Override
    public String toString() {
        return "requestDateTime : " + requestDateTime + "\n" +
                "moodPhrase : " + moodPhrase + "\n" +
                "alarmState : " + alarmState + "\n" +
                "location : " + location + "\n" +
                "inHouse : " + inHouse + "\n" +
                "proHelper : " + proHelper;
    }
}
