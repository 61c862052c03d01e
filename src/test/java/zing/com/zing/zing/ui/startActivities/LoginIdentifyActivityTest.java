/*
 * Exercises the login screen against the fake server. It covers the field checks that raise
 * alerts, the show-password box, and routing to the welcome screen for an installed account or to
 * the waiting screen for one not installed. It also checks the data a login stores: user, helpers,
 * events, alarms and preferences. open() gives each test a fresh screen; submit fills both fields
 * and taps validate; routedTo waits for the next activity and checks that the screen finishes.
 */
package zing.com.zing.zing.ui.startActivities;

import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import zing.com.zing.zing.AppTestCase;
import zing.com.zing.zing.R;
import zing.com.zing.zing.core.realm.Alarm;
import zing.com.zing.zing.core.realm.Helper;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.ui.loggedIn.WaitingScreenActivity;
import zing.com.zing.zing.util.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginIdentifyActivityTest extends AppTestCase {

    /**
     * Kept so a test can drive the screen's lifecycle, as the last test does by destroying it
     * mid-login.
     */
    private ActivityController<LoginIdentifyActivity> controller;
    private LoginIdentifyActivity screen;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(LoginIdentifyActivity.class).setup().visible();
        screen = controller.get();
    }

    /** Fills the fields, taps "validate" and returns the message of the alert showing last, if any. */
    private String submit(String phone, String password) {
        ((EditText) screen.findViewById(R.id.login_field_in_login_page)).setText(phone);
        ((EditText) screen.findViewById(R.id.password_field_in_login_page)).setText(password);
        tap(screen.findViewById(R.id.validate_button));
        return alert();
    }

    /**
     * Waits for the asynchronous login answer to start an activity, requires the screen to be
     * finishing, and returns the started class name.
     */
    private String routedTo() {
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTrue(screen.isFinishing());
        return nextStarted(screen).getComponent().getClassName();
    }

    @Test
    public void logsInWithCountryCodeAndMergesFollowUps() {
        ((Spinner) screen.findViewById(R.id.country_codes_spinner_login)).setSelection(4); // France (+33)
        CheckBox show = screen.findViewById(R.id.show_password_check_box);
        EditText password = screen.findViewById(R.id.password_field_in_login_page);
        // Checking the box shows the password as plain text, and unchecking restores the password
        // variation on top of TYPE_CLASS_TEXT.
        show.setChecked(true);
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        show.setChecked(false);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        // The local number "0612345678" is saved together with the selected country code, so the
        // stored login equals PHONE.
        assertNull(submit("0612345678", PASSWORD));
        assertEquals(WellComeScreen.class.getName(), routedTo());
        assertEquals(PHONE, PreferenceUtils.readPreference(screen, "PREF_CUSTOMER_LOGIN", ""));
        assertFalse((Boolean) PreferenceUtils.readPreference(screen, "IS_IN_DEMO_MODE", true));

        // The login merges the account's follow-up data: user info, actual state, one last event,
        // the current helper "h-1" and two helpers.
        User user = User.getLoggedInUser();
        assertEquals(1001L, (long) user.getCustomerId());
        assertEquals("Jeanne", user.getUserInfo().getFirstName());
        assertNotNull(user.getActualState());
        assertEquals(1, user.getLastEvens().size());
        assertEquals("h-1", PreferenceUtils.readPreference(screen, "CURRENT_HELPER_ID", ""));
        assertEquals(2, Helper.getHelpers().size());
    }

    @Test
    public void alertsOnEmptyFieldsAndWrongPassword() {
        assertEquals(screen.getString(R.string.empty_login_and_password), submit("", ""));
        assertEquals(screen.getString(R.string.empty_password), submit(PHONE, ""));
        // "12" is too short to be a number and gets the same alert as an empty login field.
        assertEquals(screen.getString(R.string.empty_login), submit("12", PASSWORD));
        submit(PHONE, "Faux2024!");
        // The wrong-password alert only comes with the server's answer, so the test waits for it
        // instead of reading alert() right away.
        idleUntil(() -> screen.getString(R.string.wrong_login_or_password).equals(alert()));
        assertFalse(screen.isFinishing());
        assertNull(User.getLoggedInUser());
    }

    @Test
    public void accountNotInstalledGoesToWaitingScreen() {
        assertNull(submit(WAITING_PHONE, "Attente2024!"));
        assertEquals(WaitingScreenActivity.class.getName(), routedTo());
        assertEquals("Attente2024!", PreferenceUtils.readPreference(screen, "password", ""));
    }

    /**
     * Alarms are built from the notifications the server returns. The count must come out the same
     * when none come back and when there is one more notification than alarms.
     */
    @Test
    public void savesTheAlarmsWhateverTheNotificationsCount() throws Exception {
        // no notification at all, then one more than alarms (raised between the two requests)
        withNotifications(notifications -> new ArrayList<>(), () -> logIn(PHONE, PASSWORD));
        int alarms = Alarm.getAllAlarms().size();
        assertTrue(alarms > 0);
        // Cleared so the second login's count starts from zero and can be compared with the first.
        Alarm.removeAllAlarms();
        withNotifications(notifications -> {
            // Duplicating the first notification yields one more notification than the first login
            // gave alarms.
            notifications.add(notifications.get(0));
            return notifications;
        }, () -> logIn(PHONE, PASSWORD));
        assertEquals(alarms, Alarm.getAllAlarms().size());
    }

    @Test
    public void answerAfterTheScreenIsDestroyedStillRoutes() {
        assertNull(submit(WAITING_PHONE, "Attente2024!"));
        // The screen is gone before the answer comes, yet the login must still start the waiting
        // screen.
        controller.pause().stop().destroy(); // e.g. turned while the login is under way
        assertEquals(WaitingScreenActivity.class.getName(), routedTo());
    }
}
