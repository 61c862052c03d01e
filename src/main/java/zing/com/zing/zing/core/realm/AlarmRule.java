package zing.com.zing.zing.core.realm;

/**
 * A personalised alarm rule, sent to and read from the server. Not a RealmObject. ruleId 1 alerts
 * after duration minutes without activity; ruleId 2 alerts on presence in location between start
 * and end. A null id means the rule is not on the server yet.
 */
public class AlarmRule {

    private String id;
    private Integer ruleId;
    private Boolean active;
    private Long amount;
    private Long customerId;
    private String destination;
    private Integer duration;
    private Long days;
    private String start;
    private String end;
    private String location;
    private String mode;
    private String type;
    private AlarmRuleTimeSlot timeSlot;

    public String getId() {
        return id;
    }

    public Integer getRuleId() {
        return ruleId;
    }

    public void setRuleId(Integer ruleId) {
        this.ruleId = ruleId;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setDays(Long days) {
        this.days = days;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTimeSlot(AlarmRuleTimeSlot timeSlot) {
        this.timeSlot = timeSlot;
    }
}
