/*
 * Signs a user in with a password and a phone number assembled from the typed login and a country
 * calling code picked in a spinner. The validate button or the password field's done action checks
 * the network, validates both fields, stores the credentials in preferences and sends the login
 * request behind a loading overlay, while isLoading blocks back navigation. On success, the user's
 * customer id and device state decide between the welcome screen and a waiting screen. The
 * forgot-password link hands the typed login to ForgotPasswordActivity, and onResume restores
 * whatever that screen saved in preferences.
 */
package zing.com.zing.zing.ui.startActivities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import retrofit2.Response;

import zing.com.zing.zing.BuildConfig;
import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.requestManagers.LoginRequestManager;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.ui.BaseActivity;
import zing.com.zing.zing.ui.loggedIn.WaitingScreenActivity;
import zing.com.zing.zing.util.Constants;
import zing.com.zing.zing.util.GeneralHelper;
import zing.com.zing.zing.util.KeypadManager;
import zing.com.zing.zing.util.MixpanelHelper;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.util.Validation;
import zing.com.zing.zing.util.network.NetworkHelper;
import zing.com.zing.zing.views.customViews.BackButton;
import zing.com.zing.zing.views.customViews.CustomButton;
import zing.com.zing.zing.views.customViews.CustomButtonsInterface;
import zing.com.zing.zing.views.customViews.CustomEditText;
import zing.com.zing.zing.views.customViews.CustomEditTextInterface;
import zing.com.zing.zing.views.customViews.CustomTextView;

/**
 * Class LoginIdentifyActivity is used for describing app functionality of screen with LogIn tab.
 */
public class LoginIdentifyActivity extends BaseActivity implements CustomButtonsInterface, CustomEditTextInterface {

    private CustomEditText loginField;
    private CustomEditText passwordField;
    private CustomButton identifyButton;
    private BackButton backButton;
    private CustomTextView forgotPassword;
    private CheckBox showPasswordCheckBox;
    /**
     * Phone number returned by Validation.isValidPhoneNumber during the last validation; it is
     * empty when invalid, and otherwise it is sent to the server and saved as PREF_CUSTOMER_LOGIN.
     */
    private String loginToSend;
    private String logText;
    /**
     * Calling code cut from the selected spinner entry and passed with the typed login to phone
     * validation.
     */
    private String selectedCode;

    private RelativeLayout root;

    private LinearLayout linearLayout;
    private Spinner spinner;
    /**
     * Spinner position, set by the language lookup, the selection listener and onResume; it is
     * used to derive selectedCode.
     */
    private int selectedIndex;

    /**
     * Flag which responds whether some loading is now happening
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_identify);
        configView();
    }

    /**
     * Configure view is used for configure the screen
     */
    private void configView() {
        root = (RelativeLayout) findViewById(R.id.root_layout);
        linearLayout = (LinearLayout) findViewById(R.id.root_linear);
        backButton = (BackButton) findViewById(R.id.identify_page_back_button);
        // Routes through onBackPressed, so the on-screen back button is also ignored while a login
        // request is running.
        backButton.setOnClickListener(view -> onBackPressed());


        loginField = (CustomEditText) findViewById(R.id.login_field_in_login_page);
        passwordField = (CustomEditText) findViewById(R.id.password_field_in_login_page);

        identifyButton = (CustomButton) findViewById(R.id.validate_button);
        identifyButton.setButtonInterface(this);

        if (BuildConfig.FLAVOR.equals("iris_bienveillance")) {
            findViewById(R.id.app_title).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        forgotPassword = (CustomTextView) findViewById(R.id.forget_password_text_view);
        forgotPassword.setOnClickListener(view -> onForgotPasswordClickActionPerformed());
        // Only the password field reports the keyboard done action, which starts a login attempt.
        passwordField.setEditTextInterface(this);
        showPasswordCheckBox = (CheckBox) findViewById(R.id.show_password_check_box);
        showPasswordCheckBox.setOnCheckedChangeListener((view, isChecked) -> showPasswordCheckedChangeActionPerformed(isChecked));

        spinner = (Spinner) findViewById(R.id.country_codes_spinner_login);
        String[] codes=getResources().getStringArray(R.array.country_names_and_codes);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_country_code_item, codes);

        spinner.setAdapter(adapter);
        // Entries must contain the code between parentheses, so "Country (+33)" gives "+33"; the
        // first entry is only a default until the language-based index below replaces it.
        selectedCode = codes[0].substring(codes[0].indexOf('(') + 1, codes[0].indexOf(')'));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCode=codes[position].substring(codes[position].indexOf('(') + 1, codes[position].indexOf(')'));
                selectedIndex = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // setSelection may deliver onItemSelected only after layout, so selectedCode is derived
        // right away from the index the language lookup chose.
        getCodeOfTheCountryByLanguageKey();
        selectedCode = codes[selectedIndex].substring(codes[selectedIndex].indexOf('(') + 1, codes[selectedIndex].indexOf(')'));
    }

    @Override
    public void onBackPressed() {
        // While a login request is outstanding, back presses are dropped, and the screen stays
        // until a callback clears isLoading.
        if (!isLoading) {
            super.onBackPressed();
        }
    }

    private void getCodeOfTheCountryByLanguageKey() {
        selectedIndex = GeneralHelper.getPositionOfCountryCodeByLangCode();
        spinner.setSelection(selectedIndex);
    }


    /**
     * Show password checked change action performed method is used to show native password.
     *
     * @param isChecked whether the password should be shown
     */
    private void showPasswordCheckedChangeActionPerformed(boolean isChecked) {
        // Plain text shows the password; adding TYPE_TEXT_VARIATION_PASSWORD masks it again.
        if (isChecked) {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can reset the field's typeface and cursor, so the login field's
        // typeface is copied over and the cursor is moved to the end of the text.
        passwordField.setTypeface(loginField.getTypeface());
        passwordField.setSelection(passwordField.getText().toString().length());
    }

    /**
     * OnForgotPasswordClickActionPerformed method is called in case if pressed "FORGOT_PASSWORD" button.
     */
    private void onForgotPasswordClickActionPerformed() {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        // Despite its key, the extra holds the typed login, which ForgotPasswordActivity puts into
        // its own field.
        intent.putExtra("selectedCode",loginField.getText().toString());
        // A negative request code means no result is delivered back; the forgot screen's login and
        // country index return through the preferences read in onResume instead.
        startActivityForResult(intent, -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These values are written by ForgotPasswordActivity when it goes back or succeeds; the
        // cast requires the stored country index to be an Integer.
        String loginFromPreference = (String) PreferenceUtils.readPreference(ZingApplication.getInstance(), Constants.USR_LOGIN_FGP, "");
        int countryIndex = (Integer) PreferenceUtils.readPreference(ZingApplication.getInstance(), Constants.USR_CTRY_CODE_FGP, 0);
        // Restores the values only when a login was saved, then resets both keys to empty and 0,
        // so they are applied once and a later resume keeps what the user typed here.
        if (loginFromPreference != null && !loginFromPreference.isEmpty()) {
            loginField.setText(loginFromPreference);
            spinner.setSelection(countryIndex);

            PreferenceUtils.writePreference(
                    ZingApplication.getInstance(), Constants.USR_LOGIN_FGP,
                    "");
            PreferenceUtils.writePreference(ZingApplication.getInstance(),
                    Constants.USR_CTRY_CODE_FGP, 0);
        }
    }

    /**
     * Validate login and password method is used for phone number and password validation
     *
     * @return true if both the phone number and the password are valid
     */
    private boolean validateLoginAndPassword() {
        // The message is overwritten in order, so the last failing check wins: an empty password
        // alone gives empty_password, an invalid login gives empty_login, and both failing
        // together give empty_login_and_password.
        String message = "";
        // Validation runs on the text before any field is cleared below, and its result decides
        // both the login check and the value that is sent.
        loginToSend = Validation.isValidPhoneNumber(loginField.getText().toString(),selectedCode);

        if (passwordField.getText().toString().isEmpty()) {
            message = getString(R.string.empty_password);
            passwordField.setErrorBackground();
            // Clearing the text lets the error hint show in place of the entry.
            passwordField.setText("");
            passwordField.setHint(message);
        } else {
            passwordField.setDefaultBackground();
            passwordField.setHint(getString(R.string.login_password));
        }

        if (loginField.getText().toString().isEmpty() || loginToSend.isEmpty()) {
            message = getString(R.string.empty_login);
            loginField.setErrorBackground();
            // A rejected login is erased as well, so the user has to type it again.
            loginField.setText("");
            loginField.setHint(message);
        } else {
            loginField.setDefaultBackground();
            loginField.setHint(getString(R.string.login_phoneNumber));
        }
        if (passwordField.getText().toString().isEmpty() && (loginField.getText().toString().isEmpty() || loginToSend.isEmpty())) {
            message = getResources().getString(R.string.empty_login_and_password);
            loginField.setHint(getResources().getString(R.string.empty_login));
            passwordField.setHint(getResources().getString(R.string.empty_password));
        } else {
            loginField.setHint(getResources().getString(R.string.login_phoneNumber));
            passwordField.setHint(getResources().getString(R.string.login_password));
        }

        if (!message.isEmpty()) {
            showAlert("", message, "OK");
            return false;
        }
        return true;
    }

    @Override
    public void onClickActionPerformed(View view) {
        // The back_button_title case lets a view with that id reuse the same guarded back
        // handling.
        switch (view.getId()) {
            case R.id.validate_button:
                validateButtonActionPerformed(view);
                break;
            case R.id.back_button_title:
                onBackPressed();
                break;
        }
    }

    /**
     * Actions that are happened on validate button
     *
     * @param view the clicked view
     */
    private void validateButtonActionPerformed(final View view) {
        if (!NetworkHelper.isNetworkAvailable()) {
            Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
            return;
        }

        if (!validateLoginAndPassword()) {
            return;
        }

        // Credentials are stored before the request, so they remain in preferences even if the
        // login then fails.
        PreferenceUtils.writePreference(this, "PREF_CUSTOMER_LOGIN", loginToSend);
        PreferenceUtils.writePreference(this, "PREF_CUSTOMER_PASSWORD", passwordField.getText().toString());
        // kept for the answer, which can come after onDestroy has cleared the fields
        final String password = passwordField.getText().toString();

        KeypadManager.closeKeypad(this, view);


        getRequestLoadingMontion().show();
        // Set right after the overlay is shown and cleared in both callbacks; until then,
        // onBackPressed does nothing.
        isLoading = true;
        new LoginRequestManager().login(loginToSend, passwordField.getText().toString(), new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {
                MixpanelHelper.mixpanelClick(LoginIdentifyActivity.this, "LOG IN");
                isLoading = false;

                PreferenceUtils.writePreference(ZingApplication.getInstance(), "IS_IN_DEMO_MODE", false);
                User user = (User) object;
                // This state, together with the customer id, picks the next screen.
                String dodStatus = user.getUserInfo().getState();

                // A customer id other than -1 with any state besides those three goes to the
                // welcome screen without storing the password. A customer id of -1, or a state of
                // NOT_INSTALLED, INSTALLED or INACTIVE, goes to the waiting screen with the
                // password stored. SplashActivity likewise sends users with customer id -1 to the
                // waiting screen.
                if (user.getCustomerId() != -1 && !dodStatus.equals("NOT_INSTALLED") &&
                        !dodStatus.equals("INSTALLED") &&
                        !dodStatus.equals("INACTIVE")) {
                    startActivity(new Intent(LoginIdentifyActivity.this, WellComeScreen.class));
                    finish();
                    getRequestLoadingMontion().hide();
                    return;
                }
                // Save the password to preferences
                PreferenceUtils.writePreference(ZingApplication.getInstance(), "password", password);
                // Go to a waiting screen
                startActivity(new Intent(LoginIdentifyActivity.this, WaitingScreenActivity.class));

                getRequestLoadingMontion().hide();
                finish();
            }

            @Override
            public void fail(String errorMessage, int errorCode) {
                // Every failure, whatever its error code, is reported as a wrong login or
                // password.
                isLoading = false;
                showAlert("", getResources().getString(R.string.wrong_login_or_password), "OK");
                getRequestLoadingMontion().hide();
            }
        });
    }

    @Override
    public void doneButtonActionPerformed(View view) {
        // The password field's done key starts the same checks and request as the validate button.
        validateButtonActionPerformed(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginField = null;
        passwordField = null;
        identifyButton = null;
        backButton = null;
        forgotPassword = null;
        showPasswordCheckBox = null;
        logText = null;
    }
}
