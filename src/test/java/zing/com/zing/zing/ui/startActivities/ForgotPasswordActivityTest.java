package zing.com.zing.zing.ui.startActivities;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;
import zing.com.zing.zing.AppTestCase;
import zing.com.zing.zing.R;
import zing.com.zing.zing.core.requestManagers.RequestSender;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.util.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class ForgotPasswordActivityTest extends AppTestCase {

    private static final String WAITING_PASSWORD = "Attente2024!";

    private static String alert() {
        Dialog alert = ShadowDialog.getLatestDialog();
        return alert == null || !alert.isShowing() ? null : ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void alertsOnEmptyOrMalformedNumber() {
        ForgotPasswordActivity screen = Robolectric.buildActivity(ForgotPasswordActivity.class,
                new Intent().putExtra("selectedCode", "")).setup().visible().get();
        tap(screen.findViewById(R.id.get_new_password_button));
        assertEquals(screen.getString(R.string.empty_login), alert());

        ((EditText) screen.findViewById(R.id.forgot_pass_phone_number_field)).setText("06123");
        tap(screen.findViewById(R.id.get_new_password_button));
        assertEquals(screen.getString(R.string.please_enter_phone_number_again), alert());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void newPasswordBySmsFillsLoginScreen() {
        ActivityController<LoginIdentifyActivity> login = Robolectric.buildActivity(LoginIdentifyActivity.class).setup().visible();
        EditText loginField = login.get().findViewById(R.id.login_field_in_login_page);
        loginField.setText(WAITING_PHONE);
        login.get().findViewById(R.id.forget_password_text_view).performClick();
        Intent forgotIntent = nextStarted(login.get());
        login.pause();
        loginField.setText("");

        String before = server.lastPassword(WAITING_PHONE);
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, forgotIntent).setup().visible().get();
        tap(forgot.findViewById(R.id.get_new_password_button));
        try {
            idleUntil(forgot::isFinishing);
            assertNotEquals(before, server.lastPassword(WAITING_PHONE));
            assertEquals(forgot.getString(R.string.new_password_was_sent_to_your_phone_number_by_sms), ShadowToast.getTextOfLatestToast());

            login.resume();
            assertEquals(WAITING_PHONE, loginField.getText().toString());
        } finally {
            restorePassword(before);
        }
    }

    /** Logs in with the password sent by SMS and sets the seed's password back, as other tests use it. */
    private static void restorePassword(String before) {
        if (server.lastPassword(WAITING_PHONE) == null || server.lastPassword(WAITING_PHONE).equals(before)) return;
        logIn(WAITING_PHONE, server.lastPassword(WAITING_PHONE));
        PreferenceUtils.writePreference(null, "PREF_CUSTOMER_LOGIN", WAITING_PHONE);
        boolean[] done = {false, false};
        RequestSender.getRequestSenderInstance().updatePassword(null, WAITING_PASSWORD, new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {
                done[0] = done[1] = true;
            }

            @Override
            public void fail(String error, int responseCode) {
                done[0] = true;
            }
        });
        idleUntil(() -> done[0]);
        assertTrue("password not restored", done[1]);
    }
}
