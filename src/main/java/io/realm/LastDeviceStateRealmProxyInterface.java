/*
 * Declares get and set accessor pairs for four fields: three strings and one time value.
 */
package io.realm;

public interface LastDeviceStateRealmProxyInterface {
    public String realmGet$deviceId();
    public void realmSet$deviceId(String value);
    public String realmGet$location();
    public void realmSet$location(String value);
    /**
     * Boxed Long, so null is allowed here.
     */
    public Long realmGet$eventTime();
    public void realmSet$eventTime(Long value);
    public String realmGet$frameType();
    public void realmSet$frameType(String value);
}
