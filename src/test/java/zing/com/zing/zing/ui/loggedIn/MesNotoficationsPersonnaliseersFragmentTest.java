/*
 * Tests the screen of personalised notification rules, reached from the main menu, against the
 * seeded account and the demo account. Every test logs in, opens the main screen, opens the menu
 * item and waits until the rules list shows its rows. It then works only through the views:
 * spinners pick the values of a new rule, the two add buttons create a rule of each type, and the
 * remove icon on a row asks for a confirmation before deleting. The small helpers below look the
 * views up again on every call and idle the main looper where a step posts work to it.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import zing.com.zing.zing.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MesNotoficationsPersonnaliseersFragmentTest extends LoggedInTestCase {

    /**
     * Looked up on each call rather than kept, so conditions polled by idleUntil read whichever
     * list the activity shows at that moment.
     */
    private static ListView rules(LoggedInActivity activity) {
        return activity.findViewById(R.id.notification_list_view);
    }

    /**
     * Reads the message text of the row at that child position; the asserts below show that a
     * newly added rule appears at position 0.
     */
    private static String row(LoggedInActivity activity, int position) {
        return ((TextView) rules(activity).getChildAt(position).findViewById(R.id.alarm_message_text_view)).getText().toString();
    }

    private static void select(LoggedInActivity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        // Idling runs the work the new selection posts to the main looper before the next step
        // reads or taps anything.
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the add button, then waits for the list reloaded with that many rules. */
    private static void add(LoggedInActivity activity, int button, int count) {
        tap(activity.findViewById(button));
        // The count is the total number of rows expected after the add, not the number of rows
        // added.
        idleUntil(() -> rules(activity).getChildCount() == count);
    }

    @Test
    public void listsAddsAndDeletesRules() {
        logIn(PHONE, PASSWORD);
        LoggedInActivity activity = mainScreen();
        openMenuItem(activity, R.string.mes_notification_personolizes);
        idleUntil(() -> rules(activity).getChildCount() == 2);
        String first = activity.getString(R.string.first_derneriers_notification_title);
        String second = activity.getString(R.string.second_derniers_notification_title);
        // Before anything is added, the second-type rule is at row 0 and the first-type rule of 3h
        // is at row 1.
        assertEquals(second + " " + activity.getString(R.string.location_kitchen) + " entre 02:00 et 05:00.", row(activity, 0));
        assertEquals(first + " 3h.", row(activity, 1));

        // Position 1 of the first spinner yields a rule of 2h, shown at row 0 just after it is
        // added.
        select(activity, R.id.first_spinner, 1);
        add(activity, R.id.add_notif_of_first_type, 3);
        assertEquals(first + " 2h.", row(activity, 0));
        select(activity, R.id.location_spinner, 3);
        // Start position 20 and end position 22 give the times 20:00 and 22:00 in the row text.
        select(activity, R.id.start_time_spinner, 20);
        select(activity, R.id.end_time_spinner, 22);
        add(activity, R.id.add_notif_of_second_type, 4);
        assertEquals(second + " " + activity.getString(R.string.location_livingroom) + " entre 20:00 et 22:00.", row(activity, 0));

        // at most ten rules
        for (int count = 5; count <= 10; count++)
            add(activity, R.id.add_notif_of_first_type, count);
        // At this point there are ten rules, two seeded and eight added, so an eleventh tap leaves
        // the list unchanged and only shows a toast.
        tap(activity.findViewById(R.id.add_notif_of_first_type));
        assertEquals(activity.getString(R.string.maximum_count_of_alarm_rules_is_filled), ShadowToast.getTextOfLatestToast());

        // each deletion is confirmed first; the eight added rules go
        for (int count = 9; count >= 2; count--) {
            // The top row is deleted every time; counts from 9 down to 2 make eight deletions,
            // which leave only the two seeded rules.
            rules(activity).getChildAt(0).findViewById(R.id.alarm_rule_remove_icon).performClick();
            assertEquals(activity.getString(R.string.do_you_really_want_to_delete_this_notification), alert());
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
            // The lambda needs an effectively final copy of count, since count changes on every
            // pass.
            int left = count;
            idleUntil(() -> rules(activity).getChildCount() == left);
        }
        assertEquals(first + " 3h.", row(activity, 1));
    }

    @Test
    public void reloadsWhileTheListIsShownAndAfterTheScreenIsLeft() {
        logIn(PHONE, PASSWORD);
        LoggedInActivity activity = mainScreen();
        openMenuItem(activity, R.string.mes_notification_personolizes);
        idleUntil(() -> rules(activity).getChildCount() == 2);
        add(activity, R.id.add_notif_of_first_type, 3);
        // Settling here means no earlier request is still running when the deletion starts.
        settle();

        // a rule deleted: while the reload after the deletion is under way, no row is left to tap
        rules(activity).getChildAt(0).findViewById(R.id.alarm_rule_remove_icon).performClick();
        // Only the confirmation runs while the server's lock is held; the tap on the remove icon
        // happens before it.
        synchronized (server) { // answers nothing meanwhile
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        }
        answered();
        synchronized (server) {
            // While the lock is still held, the reload cannot have been answered, so after 100 ms
            // the list has no rows.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals(0, rules(activity).getChildCount());
        }
        // Once the lock is released, the reload ends with the two rows that remain out of three.
        idleUntil(() -> rules(activity).getChildCount() == 2);

        // the screen opened again and left before the rules' answer
        synchronized (server) {
            openMenuItem(activity, R.string.mes_notification_personolizes);
            // Switching to the contact screen while the lock is held makes the rules' answer
            // arrive only after the list screen has been replaced; the settle that follows must
            // handle that answer without failing.
            openMenuItem(activity, R.string.contact);
        }
        settle();
    }

    @Test
    public void refusedInDemoMode() {
        logInDemo();
        LoggedInActivity activity = mainScreen();
        openMenuItem(activity, R.string.mes_notification_personolizes);
        // The demo account has a single rule.
        idleUntil(() -> rules(activity).getChildCount() == 1);
        String refused = activity.getString(R.string.impossible_remove_alarm_on_the_mode_demonstartion);

        tap(activity.findViewById(R.id.add_notif_of_first_type));
        assertEquals(refused, alert());
        // The same refusal message appears for deletion as for adding a rule.
        rules(activity).getChildAt(0).findViewById(R.id.alarm_rule_remove_icon).performClick();
        assertEquals(refused, alert());
    }
}
