package zing.com.zing.zing.core.realm;

/**
 * Whether the service is on ("ACTIVE") or off ("INACTIVE_CUSTOMER"), and when it comes back on,
 * as "yyyy-MM-dd'T'HH:mm".
 */
public class StateOfServiceModel {

    private String state;
    private String resetDate;

    public String getState() {
        return state;
    }

    public String getResetDate() {
        return resetDate;
    }
}
