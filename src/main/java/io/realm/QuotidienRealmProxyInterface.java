/*
 * Declares get and set pairs for eight fields: an index, three Boolean flags, start and end Long
 * values, and two strings.
 */
package io.realm;

public interface QuotidienRealmProxyInterface {
    /**
     * Only index is primitive; the other seven fields take boxed or reference types, so they can
     * hold null.
     */
    public int realmGet$index();
    public void realmSet$index(int value);
    public Boolean realmGet$blocked();
    public void realmSet$blocked(Boolean value);
    public Boolean realmGet$normal();
    public void realmSet$normal(Boolean value);
    public Boolean realmGet$alarmed();
    public void realmSet$alarmed(Boolean value);
    public Long realmGet$start();
    public void realmSet$start(Long value);
    public Long realmGet$end();
    public void realmSet$end(Long value);
    public String realmGet$customerId();
    public void realmSet$customerId(String value);
    public String realmGet$location();
    public void realmSet$location(String value);
}
