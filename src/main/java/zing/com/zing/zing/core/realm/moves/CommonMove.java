/*
 * Base holder for the customer id and event time shared by the room and outside move records that
 * extend it.
 */
package zing.com.zing.zing.core.realm.moves;

public class CommonMove {

    private Float customerId;
    private Long eventTime;


    public float getCustomerId() {
        return customerId;
    }

    public void setCustomerId(float customerId) {
        this.customerId = customerId;
    }

    public Long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }
}
