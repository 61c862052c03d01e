/*
 * Tests the SMS-code screen of registration against the fake server. securityScreen first sends
 * the account request that issues a code, waits for a new one, then opens the screen. validate
 * types a code, taps validate, and returns either the alert's message or the started class name.
 * The tests cover a wrong code, a right code routing a new account to the waiting screen and an
 * active one to the welcome screen, resend moving the deadline later, and expiry closing the
 * screen with a single alert.
 */
package zing.com.zing.zing.ui.startActivities.register;

import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import retrofit2.Response;
import zing.com.zing.zing.AppTestCase;
import zing.com.zing.zing.R;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.requestManagers.RequestSender;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.ui.loggedIn.WaitingScreenActivity;
import zing.com.zing.zing.ui.startActivities.WellComeScreen;
import zing.com.zing.zing.util.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SecurityActivityTest extends AppTestCase {

    /** The account request of the registration screen (which sends the SMS code), then this screen. */
    private static SecurityActivity securityScreen(String phone, String password) {
        // The screen is built with no intent; the login and password it sends come from these
        // preferences.
        PreferenceUtils.writePreference(null, "PREF_CUSTOMER_LOGIN", phone);
        PreferenceUtils.writePreference(null, "PREF_CUSTOMER_PASSWORD", password);
        // The earlier code is kept so the wait below ends only on a code issued by this request,
        // as with PHONE, which may already have one.
        String before = server.lastCode(phone);
        // Both callbacks are empty: the request's effect is observed through the code the server
        // records.
        RequestSender.getRequestSenderInstance().createAccount(phone, password, "fr", new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {
            }

            @Override
            public void fail(String error, int responseCode) {
            }
        });
        idleUntil(() -> server.lastCode(phone) != null && !server.lastCode(phone).equals(before));
        return Robolectric.buildActivity(SecurityActivity.class).setup().visible().get();
    }

    private static String validate(SecurityActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.code_edit_text)).setText(code);
        tap(screen.findViewById(R.id.validate_button));
        // A wrong code answers with an alert and a right one with a start, so either ends the
        // wait.
        idleUntil(() -> alert() != null || shadowOf(screen).peekNextStartedActivity() != null);
        // An alert takes precedence, so a dialog left showing would hide a start; hence the
        // dismiss after the wrong code.
        return alert() != null ? alert() : nextStarted(screen).getComponent().getClassName();
    }

    /** The end of the minute the code may be entered in (real time, as the screen reads it). */
    private static Field deadline() throws Exception {
        // Read to see that resend moves the deadline later, and set into the past to force expiry
        // without waiting a minute.
        Field field = SecurityActivity.class.getDeclaredField("timestampe");
        field.setAccessible(true);
        return field;
    }

    @Test
    public void codeLogsInAndRoutesByState() {
        String phone = "+33700000071";
        SecurityActivity screen = securityScreen(phone, "Nouveau2024!");
        String code = server.lastCode(phone);
        // The wrong code is "0000", or "1111" when the real code happens to be "0000".
        assertEquals(screen.getString(R.string.wrong_inserted_secure_code_or_left_no_second),
                validate(screen, code.equals("0000") ? "1111" : "0000"));
        ShadowDialog.getLatestDialog().dismiss();

        // The new account has no installed state yet, so it goes to the waiting screen with state
        // NOT_INSTALLED and itself as helper.
        assertEquals(WaitingScreenActivity.class.getName(), validate(screen, code));
        assertTrue(screen.isFinishing());
        User user = User.getLoggedInUser();
        assertEquals("NOT_INSTALLED", user.getUserInfo().getState());
        assertNotNull(user.getActualState());
        assertEquals(phone, user.getHelper().getPhoneNumber());

        // A fresh code is requested for the active account PHONE, which routes to the welcome
        // screen instead.
        SecurityActivity active = securityScreen(PHONE, PASSWORD);
        assertEquals(WellComeScreen.class.getName(), validate(active, server.lastCode(PHONE)));
    }

    @Test
    public void resendRestartsMinuteAndExpiryCloses() throws Exception {
        String phone = "+33700000072";
        PreferenceUtils.writePreference(null, "PREF_CUSTOMER_LOGIN", phone);
        PreferenceUtils.writePreference(null, "PREF_CUSTOMER_PASSWORD", "Nouveau2024!");
        SecurityActivity screen = Robolectric.buildActivity(SecurityActivity.class).setup().visible().get();
        long first = deadline().getLong(screen);
        // The 5 ms sleep makes a deadline restarted from the current time strictly greater than
        // the first one.
        Thread.sleep(5);

        tap(screen.findViewById(R.id.resend_code_button));
        idleUntil(() -> {
            try {
                return deadline().getLong(screen) > first;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertNotNull(server.lastCode(phone));
        assertFalse(screen.isFinishing());

        // With the deadline in the past, 1100 ms of main-looper time lets the screen's timer see
        // it and close the screen with the expiry alert.
        deadline().setLong(screen, System.currentTimeMillis() - 1); // the minute is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.wrong_inserted_secure_code_or_left_no_second), alert());
    }

    @Test
    public void expiryAlertShowsOnce() throws Exception {
        // Only the login is written, since expiry needs no password.
        PreferenceUtils.writePreference(null, "PREF_CUSTOMER_LOGIN", "+33700000073");
        SecurityActivity screen = Robolectric.buildActivity(SecurityActivity.class).setup().visible().get();
        deadline().setLong(screen, System.currentTimeMillis() - 1); // the minute is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(screen.isFinishing());
        // A single shown dialog after the timer has run means the expiry alert is not raised
        // again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
