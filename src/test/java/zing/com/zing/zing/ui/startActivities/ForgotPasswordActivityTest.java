/*
 * Drives the forgot-password screen. Empty or malformed numbers only raise an alert and keep the
 * screen open. A valid number makes the fake server issue a new password, shows a toast, closes
 * the screen and leaves the number in the login screen's field once that screen resumes. The
 * second test starts from the login screen, so the intent under test is the one that screen
 * actually sends.
 */
package zing.com.zing.zing.ui.startActivities;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import zing.com.zing.zing.AppTestCase;
import zing.com.zing.zing.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class ForgotPasswordActivityTest extends AppTestCase {

    /** An account of this test only (seed.json), as its password changes. */
    private static final String FORGETFUL_PHONE = "+33655500004";

    @Test
    public void alertsOnEmptyOrMalformedNumber() {
        // Opened with an empty selectedCode extra, so no country code is chosen. With the field
        // still empty, the first tap gets the empty-login alert.
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class,
                new Intent().putExtra("selectedCode", "")).setup().visible().get();
        tap(screen.findViewById(R.id.get_new_password_button));
        assertEquals(screen.getString(R.string.empty_login), alert());

        ((EditText) screen.findViewById(R.id.forgot_pass_phone_number_field)).setText("06123");
        tap(screen.findViewById(R.id.get_new_password_button));
        // A five-digit number such as "06123" is refused as malformed, and neither alert closes
        // the screen.
        assertEquals(screen.getString(R.string.please_enter_phone_number_again), alert());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void newPasswordBySmsFillsLoginScreen() {
        ActivityController<LoginIdentifyActivity> login = Robolectric.buildActivity(LoginIdentifyActivity.class).setup().visible();
        EditText loginField = login.get().findViewById(R.id.login_field_in_login_page);
        loginField.setText(FORGETFUL_PHONE);
        login.get().findViewById(R.id.forget_password_text_view).performClick();
        // The intent the forget-password link starts carries the typed number; it is reused to
        // build the forgot-password screen.
        Intent forgotIntent = nextStarted(login.get());
        // The login screen is paused and its field emptied, so any number it shows after resume
        // must come back through the forgot-password flow.
        login.pause();
        loginField.setText("");

        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, forgotIntent).setup().visible().get();
        tap(forgot.findViewById(R.id.get_new_password_button));
        // The answer arrives asynchronously. Waiting until the screen finishes lets the server
        // record the new password and the toast appear first.
        idleUntil(forgot::isFinishing);
        assertNotNull(server.lastPassword(FORGETFUL_PHONE));
        assertEquals(forgot.getString(R.string.new_password_was_sent_to_your_phone_number_by_sms), ShadowToast.getTextOfLatestToast());

        login.resume();
        assertEquals(FORGETFUL_PHONE, loginField.getText().toString());
    }
}
