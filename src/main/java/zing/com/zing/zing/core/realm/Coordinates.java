/*
 * Realm-persisted pair of latitude and longitude held as strings, with longitude as the primary
 * key, so two points sharing a longitude cannot be stored as separate records.
 */
package zing.com.zing.zing.core.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

@RealmClass
public class Coordinates extends RealmObject implements Serializable {

    @PrimaryKey
    private String longitude;
    private String latitude;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
