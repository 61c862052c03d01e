package zing.com.zing.zing.core.realm;

/**
 * This is not a RealmObject, so Realm does not store it on its own. Per the names, the slot
 * excludes its start and includes its end.
 */
public class AlarmRuleTimeSlot {

    private String startExclusive;
    private String endInclusive;

    /**
     * @return The startExclusive
     */
    public String getStartExclusive() {
        return startExclusive;
    }

    /**
     * @param startExclusive The startExclusive
     */
    public void setStartExclusive(String startExclusive) {
        this.startExclusive = startExclusive;
    }

    /**
     * @return The endInclusive
     */
    public String getEndInclusive() {
        return endInclusive;
    }

    /**
     * @param endInclusive The endInclusive
     */
    public void setEndInclusive(String endInclusive) {
        this.endInclusive = endInclusive;
    }


}
