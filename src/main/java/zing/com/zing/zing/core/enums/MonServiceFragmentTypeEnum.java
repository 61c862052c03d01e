/*
 * Names the screens of a service menu, each with a display string and an id from 0 to 5; toString
 * returns that string and equals(String) matches against it.
 */
package zing.com.zing.zing.core.enums;

public enum MonServiceFragmentTypeEnum {
    MES_NOTIFICATIONS("MES_NOTIFICATIONS", 0),
    MON_PROFILE("MON_PROFILE", 1),
    CHANGE_PASSWORD("CHANGE_PASSWORD", 2),
    CONTACT("CONTACT", 3),
    /**
     * The stored name here has trailing parentheses, so toString and equals(String) use
     * "DISABLE_THE_SERVICE()" rather than the constant's own name.
     */
    DISABLE_THE_SERVICE("DISABLE_THE_SERVICE()", 4),
    SECURITY_MODE("SECURITY_MODE", 5);


    private final String name;
    private int id;

    MonServiceFragmentTypeEnum(String s, int id) {
        name = s;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public boolean equals(String otherName) {
        return otherName != null && name.equals(otherName);
    }
}
