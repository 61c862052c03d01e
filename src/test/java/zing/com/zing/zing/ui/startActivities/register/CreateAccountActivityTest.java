/*
 * Tests the registration screen. Each field check (terms box, password rule, matching
 * confirmation, number format) stops with its alert before any request. A valid form makes the
 * fake server send a code and opens the security screen with the login and password saved. An
 * answer that comes after back and destroy starts nothing. Each test uses its own number, so
 * server.lastCode tells its request apart from the others.
 */
package zing.com.zing.zing.ui.startActivities.register;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import zing.com.zing.zing.AppTestCase;
import zing.com.zing.zing.R;
import zing.com.zing.zing.util.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CreateAccountActivityTest extends AppTestCase {

    private ActivityController<CreateAccountActivity> controller;
    private CreateAccountActivity screen;

    @Before
    public void open() {
        controller = Robolectric.buildActivity(CreateAccountActivity.class).setup().visible();
        screen = controller.get();
    }

    /** Fills the fields, taps "validate" and returns the message of the alert showing last, if any. */
    private String submit(String phone, String password, String confirmation) {
        ((EditText) screen.findViewById(R.id.register_phone_number_field)).setText(phone);
        ((EditText) screen.findViewById(R.id.register_password_field)).setText(password);
        ((EditText) screen.findViewById(R.id.register_repeat_password_field)).setText(confirmation);
        tap(screen.findViewById(R.id.validate_button));
        return alert();
    }

    @Test
    public void fieldChecksStopTheRequest() {
        // With the terms box still unchecked, the terms alert comes first even though every field
        // is valid.
        String phone = "+33700000051", password = "Nouveau2024!";
        assertEquals(screen.getString(R.string.error_message_checkbox_term_of_use), submit(phone, password, password));
        ((CheckBox) screen.findViewById(R.id.terms_and_conditions_checkbox)).setChecked(true);
        // "nouveau2024" breaks the password rule that "Nouveau2024!" meets.
        assertEquals(screen.getString(R.string.not_valid_password), submit(phone, "nouveau2024", "nouveau2024"));
        assertEquals(screen.getString(R.string.repeat_password_does_not_match_with_password), submit(phone, password, "Nouveau2025!"));
        // a malformed number is cleared, so the alert then tells of an empty field
        EditText phoneField = screen.findViewById(R.id.register_phone_number_field);
        assertEquals(screen.getString(R.string.one_or_more_fields_are_empty), submit("0612", password, password));
        // The cleared field shows the re-enter request as its hint.
        assertEquals(screen.getString(R.string.please_enter_phone_number_again), phoneField.getHint().toString());
        assertNull(shadowOf(screen).peekNextStartedActivity());
        // No code for this number proves that none of the refused forms reached the server.
        assertNull(server.lastCode(phone));
    }

    @Test
    public void requestOpensSecurityScreen() {
        String phone = "+33700000052", password = "Nouveau2024!";
        ((CheckBox) screen.findViewById(R.id.terms_and_conditions_checkbox)).setChecked(true);
        assertNull(submit(phone, password, password));
        // The account request is answered asynchronously; the security screen is started only with
        // the answer.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(SecurityActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertNotNull(server.lastCode(phone));
        // The login and password are left in preferences, where the security screen's tests also
        // put them before opening it.
        assertEquals(phone, PreferenceUtils.readPreference(screen, "PREF_CUSTOMER_LOGIN", ""));
        assertEquals(password, PreferenceUtils.readPreference(screen, "PREF_CUSTOMER_PASSWORD", ""));
        // The loading indicator is hidden again once the answer has been handled.
        assertEquals(View.INVISIBLE, screen.getRequestLoadingMontion().getVisibility());
    }

    @Test
    public void answerAfterBackIsIgnored() {
        String phone = "+33700000053", password = "Nouveau2024!";
        ((CheckBox) screen.findViewById(R.id.terms_and_conditions_checkbox)).setChecked(true);
        ((EditText) screen.findViewById(R.id.register_phone_number_field)).setText(phone);
        ((EditText) screen.findViewById(R.id.register_password_field)).setText(password);
        ((EditText) screen.findViewById(R.id.register_repeat_password_field)).setText(password);
        screen.onClickActionPerformed(screen.findViewById(R.id.validate_button)); // the button's tap
        // Back and destroy happen while the request is still pending, so its answer reaches a
        // screen that is gone.
        screen.onBackPressed();
        controller.pause().stop().destroy();
        // Waits until the server has issued the code and OkHttp's dispatcher has no call left
        // running, so the answer has come back.
        idleUntil(() -> server.lastCode(phone) != null
                && dispatcher().runningCallsCount() == 0);
        // Running the main looper's pending tasks lets any callback posted by the answer run
        // before the check that nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).peekNextStartedActivity());
    }
}
