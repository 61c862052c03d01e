package zing.com.zing.zing.ui.loggedIn;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import retrofit2.Response;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.requestManagers.LoginRequestManager;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.ui.startActivities.LoginIdentifyActivity;
import zing.com.zing.zing.util.PreferenceUtils;

import static org.junit.Assert.assertEquals;

public class ChangePasswordFragmentTest extends LoggedInTestCase {
    private static final String NEW_PASSWORD = "Nouveau2025?";

    /** Logs in through the login screen, which keeps the login and the password. */
    private static LoggedInActivity openScreen() {
        LoginIdentifyActivity login = Robolectric.buildActivity(LoginIdentifyActivity.class).setup().visible().get();
        ((EditText) login.findViewById(R.id.login_field_in_login_page)).setText(PHONE);
        ((EditText) login.findViewById(R.id.password_field_in_login_page)).setText(PASSWORD);
        tap(login.findViewById(R.id.validate_button));
        idleUntil(() -> User.getLoggedInUser() != null);
        LoggedInActivity activity = mainScreen();
        openMenuItem(activity, R.string.change_password);
        return activity;
    }

    private static String field(LoggedInActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static void validate(LoggedInActivity activity, String old, String password, String confirmation) {
        ((EditText) activity.findViewById(R.id.old_password_field)).setText(old);
        ((EditText) activity.findViewById(R.id.new_password_field)).setText(password);
        ((EditText) activity.findViewById(R.id.new_password_confirmation_field)).setText(confirmation);
        tap(activity.findViewById(R.id._profile_validate_button));
    }

    /** 200 when the app's login with that password succeeds, else the failure's code. */
    private static int login(String password) {
        int[] code = {0};
        new LoginRequestManager().login(PHONE, password, new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {
                code[0] = 200;
            }

            @Override
            public void fail(String error, int responseCode) {
                code[0] = responseCode;
            }
        });
        idleUntil(() -> code[0] != 0);
        return code[0];
    }

    @Test
    public void changesThePassword() {
        LoggedInActivity activity = openScreen();
        // the old password is filled in from the one the login kept
        assertEquals(PASSWORD, field(activity, R.id.old_password_field));
        String token = User.getLoggedInUser().getToken();

        validate(activity, PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        idleUntil(() -> !token.equals(User.getLoggedInUser().getToken()));
        assertEquals(activity.getString(R.string.password_was_changed), dialogMessage());
        assertEquals(NEW_PASSWORD, field(activity, R.id.old_password_field));
        assertEquals("", field(activity, R.id.new_password_field));

        // back to the first password with the new token, as the next change
        validate(activity, NEW_PASSWORD, PASSWORD, PASSWORD);
        idleUntil(() -> PASSWORD.equals(PreferenceUtils.readStringPreference(ZingApplication.getInstance(), "PREF_CUSTOMER_PASSWORD", "")));
        assertEquals(401, login(NEW_PASSWORD));
        assertEquals(200, login(PASSWORD));
    }

    @Test
    public void checksTheFields() {
        LoggedInActivity activity = openScreen();
        String[][] cases = {
                {PASSWORD, NEW_PASSWORD, "Autre2025?", activity.getString(R.string.new_password_and_confirmation_missmatch)},
                {PASSWORD, "court", "court", activity.getString(R.string.not_valid_password)},
                {"Faux2024!", NEW_PASSWORD, NEW_PASSWORD, activity.getString(R.string.old_password_is_wrong)}};
        for (String[] c : cases) {
            validate(activity, c[0], c[1], c[2]);
            assertEquals(c[3], dialogMessage());
        }
    }

    @Test
    public void refusedInDemoMode() {
        logInDemo();
        LoggedInActivity activity = mainScreen();
        openMenuItem(activity, R.string.change_password);
        validate(activity, "Demo2024!", NEW_PASSWORD, NEW_PASSWORD);
        assertEquals(activity.getString(R.string.impossible_remove_alarm_on_the_mode_demonstartion), dialogMessage());
    }
}
