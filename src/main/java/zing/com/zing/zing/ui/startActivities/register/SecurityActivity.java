/*
 * Second registration step where the user enters a four-character code received for the stored
 * login within one minute. The credentials come from the preferences written by
 * CreateAccountActivity. A self-reposting runnable checks the deadline every second on a shared
 * Handler; pausing stops the ticks and resuming restarts them, and an expired deadline shows an
 * alert and closes the screen. Resending calls createAccount again and restarts the minute on
 * success or error -1. A valid code sends an active customer to the welcome screen and any other
 * customer to the waiting screen, each time clearing the task.
 */
package zing.com.zing.zing.ui.startActivities.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Response;

import zing.com.zing.zing.BuildConfig;
import zing.com.zing.zing.R;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.requestManagers.LoginRequestManager;
import zing.com.zing.zing.core.requestManagers.RequestSender;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.ui.BaseActivity;
import zing.com.zing.zing.ui.loggedIn.WaitingScreenActivity;
import zing.com.zing.zing.ui.startActivities.WellComeScreen;
import zing.com.zing.zing.util.LocaleHelper;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.views.customViews.CustomButton;
import zing.com.zing.zing.views.customViews.CustomEditText;

public class SecurityActivity extends BaseActivity {
    private CustomButton resendButton;
    private CustomEditText codeEditText;
    private String login, password;
    /**
     * Deadline in epoch milliseconds; zero until setTimer runs.
     */
    private long timestampe = 0;
    /**
     * Replaced by a new Handler on each setTimer call, so callbacks must be removed from the
     * current one before it is replaced.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        if (BuildConfig.FLAVOR.equals("iris_bienveillance")) {
            View appTitle = findViewById(R.id.app_title);
            ViewGroup.LayoutParams layoutParams = appTitle.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Both default to an empty string when nothing was stored.
        login = (String)PreferenceUtils.readPreference(this, "PREF_CUSTOMER_LOGIN", "");
        password = (String)PreferenceUtils.readPreference(this, "PREF_CUSTOMER_PASSWORD", "");
        codeEditText = findViewById(R.id.code_edit_text);
        CustomButton validateButton = findViewById(R.id.validate_button);
        CustomButton resendCodeButton = findViewById(R.id.resend_code_button);
        resendCodeButton.setPressedBackground(R.drawable.empty_background);
        resendCodeButton.setDefaultBackground(R.drawable.empty_background);
        resendCodeButton.setDefaultTextColor(R.color.custom_button_pressed_text_color);
        resendCodeButton.setButtonInterface(view -> onResendCodeButtonClickActionPeformed(view));
        validateButton.setButtonInterface(this::validateCodeButton);
        setTimer();
    }

    private void onResendCodeButtonClickActionPeformed(View view) {
        // Repeats the account creation with the stored credentials, which is how a new code is
        // requested.
        RequestSender.getRequestSenderInstance().createAccount(login, password, LocaleHelper.getLocale(),
                new ResponseCallback() {
                    @Override
                    public void success(Object data, Response response) {
                        setTimerAtFirst();
                    }

                    @Override
                    public void fail(String errorDescription, int errorCode) {
                        // Error -1 counts as sent and restarts the timer; other errors show only a
                        // server description, and nothing appears when there is none.
                        if (errorCode == -1) {
                            setTimerAtFirst();
                        } else {
                            if (errorDescription != null && !errorDescription.isEmpty()) {
                                showAlert("", errorDescription, "OK");
                            }
                        }
                    }
                });
    }

    private void setTimerAtFirst() {
        // Removing the pending tick before setTimer creates a new Handler stops the old chain,
        // otherwise two chains would tick at once.
        if (handler != null) handler.removeCallbacks(runnable);
        setTimer();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Stops the ticks, which would otherwise keep checking the deadline after the screen is
        // left.
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    // the code may be entered for one minute, checked every second
    private void setTimer() {
        // Deadline is now plus one minute; for example, starting at 10:00:00 gives 10:01:00, and
        // the first check runs 1000 ms later.
        Calendar calendar = Calendar.getInstance();
        int okMin = 1;
        calendar.add(Calendar.MINUTE, okMin);
        Date date = calendar.getTime();
        timestampe = date.getTime();
        handler = new Handler();
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Expiry is checked once on pause, then the ticks stop so none run while the screen is
        // hidden.
        checkingTimeToCloseSecureFragment();
        if (handler != null)
            handler.removeCallbacks(runnable);
    }

    private void checkingTimeToCloseSecureFragment() {
        // Reaching the deadline exactly counts as expired.
        if (System.currentTimeMillis() >= timestampe) {
            showAlert("", getResources().getString(R.string.wrong_inserted_secure_code_or_left_no_second), "OK");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // handler is null only before setTimer, so the first resume after onCreate already has a
        // running chain; removing before posting keeps a single chain.
        if (handler != null) {
            checkingTimeToCloseSecureFragment();
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1000);
        }
    }

    public void validateCodeButton(View view) {
        // Anything other than exactly four characters is ignored without a message.
        if (codeEditText.getText().toString().length() != 4)
            return;
        getRequestLoadingMontion().show();
        LoginRequestManager loginRequestManager = new LoginRequestManager();
        loginRequestManager.validateCodeAndPhoneNumber(login, codeEditText.getText().toString(), new ResponseCallback() {
            @Override
            public void success(Object data, Response response) {
                User result = (User)data;
                // Only a customer id other than -1 with state "ACTIVE" reaches the welcome screen;
                // every other result goes to the waiting screen.
                if ((result.getCustomerId() != -1) && (result.getUserInfo().getState().equals("ACTIVE"))) {
                    Intent intent = new Intent(SecurityActivity.this, WellComeScreen.class);
                    // These flags clear the task, so Back cannot return to the registration
                    // screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    getRequestLoadingMontion().hide();
                } else {
                    Intent intent = new Intent(SecurityActivity.this, WaitingScreenActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    getRequestLoadingMontion().hide();
                }
            }

            @Override
            public void fail(String errorDescription, int errorCode) {
                getRequestLoadingMontion().hide();
                // Any failure shows the same message as an expired code; the screen stays open for
                // another try.
                showAlert("", getResources().getString(R.string.wrong_inserted_secure_code_or_left_no_second), "OK");
            }
        });
    }

    public void securityScreenBackButtonClick(View view) {
        // The ticks stop in onPause, which runs as the activity finishes.
        finish();
    }
    /**
     * Checks the deadline, then reposts itself after one second on the current handler; the chain
     * ends only through removeCallbacks in setTimerAtFirst, onBackPressed or onPause.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            checkingTimeToCloseSecureFragment();
            handler.postDelayed(this, 1000);
        }
    };
}
