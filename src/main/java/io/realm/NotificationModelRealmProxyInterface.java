/*
 * Declares get and set pairs for three fields; seen is a boxed Boolean and may be null.
 */
package io.realm;

public interface NotificationModelRealmProxyInterface {
    public String realmGet$alarmType();
    public void realmSet$alarmType(String value);
    public String realmGet$time();
    public void realmSet$time(String value);
    public Boolean realmGet$seen();
    public void realmSet$seen(Boolean value);
}
