package zing.com.zing.zing.core.realm;

/**
 * One device of the customer's home as the server reports it. state is "ACTIVE" when the device
 * works.
 */
public class SensorState {

    private String location;
    private String state;
    private Boolean beingUsed;

    public String getLocation() {
        return location;
    }

    public String getState() {
        return state;
    }

    public Boolean getBeingUsed() {
        return beingUsed;
    }
}
