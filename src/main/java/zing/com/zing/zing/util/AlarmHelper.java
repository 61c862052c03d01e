/*
 * Mirrors the first alarm of Alarm.getAllAlarmsSorted() into shared preferences so other code can
 * read it without querying alarms. checkAlarm writes that alarm's expiry time, event time,
 * location, type and alarm time under five keys. disableAlarm blanks the same five keys. An empty
 * list clears the keys. If the first alarm's event time plus one hour has already passed,
 * checkAlarm returns and leaves the stored values as they were.
 */
package zing.com.zing.zing.util;

import android.content.Context;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import zing.com.zing.zing.core.realm.Alarm;
import zing.com.zing.zing.core.realm.User;

public class AlarmHelper {

    public static void checkAlarm( Context context ){

        List<Alarm> allAlarmsSorted = Alarm.getAllAlarmsSorted();

        if( allAlarmsSorted.size() == 0 ){
            disableAlarm( context );
        }else{
            // One hour in milliseconds: 60*60*1000 = 3,600,000, the grace period after the event
            // time during which the alarm is still kept.
            long removeAfter = 60*60*1000; // 1 hour

            Alarm nearstAlarm = allAlarmsSorted.get( 0 );

            Long ts = allAlarmsSorted.get( 0 ).getEventTime() + removeAfter;

            //if the alarm is more that 1 hour late just not show it
            if( ts < System.currentTimeMillis() ){
                // Returns without clearing, so whatever an earlier call stored stays in
                // preferences.
                return;
            }

            // Uses the logged-in user's time zone when there is one, otherwise the device default;
            // the zone only affects the calendar arithmetic below.
            TimeZone tz = User.getLoggedInUser() == null ? TimeZone.getDefault() : TimeZone.getTimeZone( User.getLoggedInUser().getTimezone() );
            Calendar c = Calendar.getInstance( tz );
            c.setTimeInMillis( nearstAlarm.getEventTime() );
            // The stored value is the event time shifted by one hour, kept as epoch milliseconds.
            c.add( Calendar.HOUR, 1 );

            PreferenceUtils.writePreference(context, "ALERT_WILL_DISSAPEAR_ON", c.getTime().getTime() );

            PreferenceUtils.writePreference( context, "ALERT_PRIMARY_KEY", String.valueOf( allAlarmsSorted.get( 0 ).getEventTime() ) );

            try {
                // With no logged-in user an empty string is stored; if this location lookup throws
                // anything, the catch retries with getLocationString().
                PreferenceUtils.writePreference(context, "LOCATION_FOR_ALARM", User.getLoggedInUser() == null ? "" : User.getLoggedInUser().getActualState().getLocation().toString());
            } catch (Throwable e) {
                PreferenceUtils.writePreference(context, "LOCATION_FOR_ALARM", User.getLoggedInUser() == null ? "" : User.getLoggedInUser().getActualState().getLocationString());
            }

            PreferenceUtils.writePreference( context, "ALARM_TYPE", allAlarmsSorted.get( 0 ).getAlarmType() );

            // The notification key gets the alarm time, while ALERT_PRIMARY_KEY above holds the
            // event time as text.
            PreferenceUtils.writePreference( context, Constants.NOTIFICATION_PRIMARY_KEY, nearstAlarm.getAlarmTime() );

        }
    }

    /**
     * Writes empty strings to all five keys checkAlarm sets, including the expiry key that
     * checkAlarm stores as a number.
     */
    public static void disableAlarm(Context context){
        PreferenceUtils.writePreference(context, "LOCATION_FOR_ALARM", "");
        PreferenceUtils.writePreference( context, "ALERT_PRIMARY_KEY", "" );
        PreferenceUtils.writePreference( context, Constants.NOTIFICATION_PRIMARY_KEY, "" );
        PreferenceUtils.writePreference(context, "ALERT_WILL_DISSAPEAR_ON", "");
        PreferenceUtils.writePreference( context, "ALARM_TYPE", "" );
    }
}
