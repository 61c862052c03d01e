/*
 * Getter and setter pairs for the string fields of a user info record: account id, first and last
 * name, organization, state, phone number, sex and life habits status; every value, state and sex
 * included, is held as a String.
 */
package io.realm;

public interface UserInfoRealmProxyInterface {
    public String realmGet$accountId();
    public void realmSet$accountId(String value);
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
    public String realmGet$organization();
    public void realmSet$organization(String value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public String realmGet$phoneNumber();
    public void realmSet$phoneNumber(String value);
    public String realmGet$sex();
    public void realmSet$sex(String value);
    public String realmGet$lifeHabitsStatus();
    public void realmSet$lifeHabitsStatus(String value);
}
