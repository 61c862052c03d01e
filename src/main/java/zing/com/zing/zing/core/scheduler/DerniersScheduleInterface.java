/*
 * A callback that takes an updated list of Alarm objects.
 */
package zing.com.zing.zing.core.scheduler;

import java.util.List;

import zing.com.zing.zing.core.realm.Alarm;

public interface DerniersScheduleInterface {
    public void updateAlarms(List<Alarm> dernierList);
}
