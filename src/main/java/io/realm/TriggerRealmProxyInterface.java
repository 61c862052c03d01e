/*
 * Getter and setter pairs for the string fields of a trigger record: location, event time and
 * customer id.
 */
package io.realm;

public interface TriggerRealmProxyInterface {
    public String realmGet$location();
    public void realmSet$location(String value);
    public String realmGet$eventTime();
    public void realmSet$eventTime(String value);
    public String realmGet$customerId();
    public void realmSet$customerId(String value);
}
