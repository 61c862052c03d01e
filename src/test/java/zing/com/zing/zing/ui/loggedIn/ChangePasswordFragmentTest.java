/*
 * Drives the change-password form through a change that renews the session token, through checks
 * on the fields, and through the refusal in demo mode. Logging in through the login screen
 * matters: the old-password field is filled in from the password that screen kept. Each successful
 * change is confirmed by logging in again with the new password, and the changing test uses its
 * own account so the shared credentials stay valid.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import zing.com.zing.zing.R;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.ui.startActivities.LoginIdentifyActivity;

import static org.junit.Assert.assertEquals;

public class ChangePasswordFragmentTest extends LoggedInTestCase {
    /** An account of this class only (seed.json), as its password changes. */
    private static final String OWN_PHONE = "+33655500001", OWN_PASSWORD = "Ancien2024!";
    /**
     * The two passwords the account moves to, one after the other, in changesThePassword.
     */
    private static final String NEW_PASSWORD = "Nouveau2025?", NEWER_PASSWORD = "Nouveau2026?";

    /** Logs in through the login screen, which keeps the login and the password. */
    private static LoggedInActivity openScreen(String phone, String password) {
        LoginIdentifyActivity login = Robolectric.buildActivity(LoginIdentifyActivity.class).setup().visible().get();
        ((EditText) login.findViewById(R.id.login_field_in_login_page)).setText(phone);
        ((EditText) login.findViewById(R.id.password_field_in_login_page)).setText(password);
        tap(login.findViewById(R.id.validate_button));
        // Waits until the login answer has stored a user, so that mainScreen has a logged-in
        // session to open.
        idleUntil(() -> User.getLoggedInUser() != null);
        LoggedInActivity activity = mainScreen();
        openMenuItem(activity, R.string.change_password);
        return activity;
    }

    /**
     * Fills all three fields and taps validate; callers read the outcome afterwards through
     * alert().
     */
    private static void validate(LoggedInActivity activity, String old, String password, String confirmation) {
        ((EditText) activity.findViewById(R.id.old_password_field)).setText(old);
        ((EditText) activity.findViewById(R.id.new_password_field)).setText(password);
        ((EditText) activity.findViewById(R.id.new_password_confirmation_field)).setText(confirmation);
        tap(activity.findViewById(R.id._profile_validate_button));
    }

    @Test
    public void changesThePassword() {
        LoggedInActivity activity = openScreen(OWN_PHONE, OWN_PASSWORD);
        // the old password is filled in from the one the login kept
        assertEquals(OWN_PASSWORD, text(activity, R.id.old_password_field));
        // A successful change issues a new token, so the current one is kept to tell when the
        // answer has been handled.
        String token = User.getLoggedInUser().getToken();

        validate(activity, OWN_PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        idleUntil(() -> !token.equals(User.getLoggedInUser().getToken()));
        assertEquals(activity.getString(R.string.password_was_changed), alert());
        assertEquals(NEW_PASSWORD, text(activity, R.id.old_password_field));
        // After success the new password becomes the old-password field's value and the new field
        // is emptied, ready for another change.
        assertEquals("", text(activity, R.id.new_password_field));
        logIn(OWN_PHONE, NEW_PASSWORD);

        // changed again, the screen left before the answer: the new token is kept all the same
        String changed = User.getLoggedInUser().getToken();
        synchronized (server) { // answers nothing until the contact screen is opened
            validate(activity, NEW_PASSWORD, NEWER_PASSWORD, NEWER_PASSWORD);
            openMenuItem(activity, R.string.contact);
        }
        // The token still changes after the screen is replaced, so the answer is handled without
        // the fragment being shown.
        idleUntil(() -> !changed.equals(User.getLoggedInUser().getToken()));
        logIn(OWN_PHONE, NEWER_PASSWORD);
    }

    @Test
    public void checksTheFields() {
        // the checks stay on the phone: the regular account's password doesn't change
        LoggedInActivity activity = openScreen(PHONE, PASSWORD);
        // Each case is old password, new, confirmation and expected alert: a confirmation that
        // differs, a new password the app rejects, then a wrong old password with valid new
        // fields.
        String[][] cases = {
                {PASSWORD, NEW_PASSWORD, "Autre2025?", activity.getString(R.string.new_password_and_confirmation_missmatch)},
                {PASSWORD, "court", "court", activity.getString(R.string.not_valid_password)},
                {"Faux2024!", NEW_PASSWORD, NEW_PASSWORD, activity.getString(R.string.old_password_is_wrong)}};
        for (String[] c : cases) {
            validate(activity, c[0], c[1], c[2]);
            assertEquals(c[3], alert());
        }
    }

    @Test
    public void refusedInDemoMode() {
        logInDemo();
        LoggedInActivity activity = mainScreen();
        openMenuItem(activity, R.string.change_password);
        validate(activity, "Demo2024!", NEW_PASSWORD, NEW_PASSWORD);
        // The demo refusal uses the demo-mode string whose name refers to removing an alarm, not a
        // password-specific text.
        assertEquals(activity.getString(R.string.impossible_remove_alarm_on_the_mode_demonstartion), alert());
    }
}
