package zing.com.zing.zing.core.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Stored event keyed by eventTime. Writing another Trigger with the same eventTime string replaces
 * the stored one.
 */
public class Trigger extends RealmObject {

  @PrimaryKey private String eventTime;
  private String customerId;
  private String location;

  public Trigger() {}

  public String getEventTime() {
    return eventTime;
  }

  public void setEventTime(String eventTime) {
    this.eventTime = eventTime;
  }

  public String getCustomerId() {
    return customerId;
  }

  public void setCustomerId(String customerId) {
    this.customerId = customerId;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }
}
