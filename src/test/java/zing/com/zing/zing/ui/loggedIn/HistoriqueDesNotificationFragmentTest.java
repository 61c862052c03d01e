/*
 * Checks the latest-notifications screen against the seed's alarms and against the periodic alarms
 * poll. The first test matches the date, message and icon of each of the five newest alarms,
 * newest first, in Paris time. The second test empties the stored alarms, opens the list empty,
 * and waits for the next poll to fill it while the screen stays open.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import zing.com.zing.zing.R;
import zing.com.zing.zing.core.realm.Alarm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HistoriqueDesNotificationFragmentTest extends LoggedInTestCase {

    /**
     * Today in Paris moved by offset days, in the list's date format; day(-1) is yesterday.
     */
    private static String day(int offset) {
        return LocalDate.now(ZoneId.of("Europe/Paris")).plusDays(offset).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    @Test
    public void listsTheNewestAlarms() {
        logIn(PHONE, PASSWORD);
        LoggedInActivity activity = mainScreen();
        openMenuItem(activity, R.string.derneriers_notifications);
        shadowOf(getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.dernerier_notif_list_view);
        // six alarms in the seed: the oldest (day -6) is left out
        Object[][] newest = {
                {day(-1) + " 23:50", "Jeanne s'est levée la nuit", R.drawable.abnormal_alert_icon_big},
                {day(-1) + " 15:40", "Jeanne est restée longtemps dans la chambre", R.drawable.personolized_alert_icon},
                {day(-2) + " 09:10", "Activité inhabituelle dans la cuisine", R.drawable.abnormal_alert_icon_big},
                {day(-4) + " 18:30", "Alerte SMS de Jeanne", R.drawable.panic_alert_icon},
                {day(-5) + " 08:20", "Jeanne est restée longtemps dans la salle de bain", R.drawable.personolized_alert_icon}};
        assertEquals(newest.length, list.getChildCount());
        // Rows are compared by position, so the order must be newest first. Each icon is checked
        // by the resource it was created from, which differs between panic, personalised and
        // abnormal alarms.
        for (int i = 0; i < newest.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(newest[i][0], ((TextView) row.findViewById(R.id.alarm_date_text_view)).getText().toString());
            assertEquals(newest[i][1], ((TextView) row.findViewById(R.id.alarm_message_text_view)).getText().toString());
            ImageView icon = row.findViewById(R.id.alarm_icon);
            assertEquals(newest[i][2], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.no_notification_text_view).getVisibility());
    }

    @Test
    public void openListFollowsTheAlarmsPoll() {
        // polls[1] counts the reports of the poll this test treats as the alarms poll; the first
        // one must have stored alarms before they are removed.
        int[] polls = countPolls();
        logIn(PHONE, PASSWORD);
        LoggedInActivity activity = mainScreen();
        idleUntil(() -> polls[1] == 1);

        // Removed after that first poll, so the screen opens on an empty adapter and shows its
        // empty message.
        Alarm.removeAllAlarms();
        openMenuItem(activity, R.string.derneriers_notifications);
        ListView list = activity.findViewById(R.id.dernerier_notif_list_view);
        View empty = activity.findViewById(R.id.no_notification_text_view);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // the next poll stores the alarms again
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(241));
        idleUntil(() -> polls[1] == 2);
        assertTrue(list.getAdapter().getCount() > 0);
        assertEquals(View.GONE, empty.getVisibility());
    }
}
