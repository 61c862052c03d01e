/*
 * Lets the user request a new password by SMS for a phone number built from a typed login and a
 * country calling code picked in a spinner. onCreate prefills the login field from the
 * "selectedCode" extra, which the login screen fills with its typed login. The button or the
 * keyboard done action validates the number and sends the recovery request. A success, or an error
 * id of -1 or 403, saves the login and spinner index to preferences and closes the screen.
 * Pressing back saves the same two values, so the login screen can restore them when it resumes.
 */
package zing.com.zing.zing.ui.startActivities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import retrofit2.Response;

import zing.com.zing.zing.BuildConfig;
import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.requestManagers.RequestSender;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.ui.BaseActivity;
import zing.com.zing.zing.util.Constants;
import zing.com.zing.zing.util.GeneralHelper;
import zing.com.zing.zing.util.KeypadManager;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.util.Validation;
import zing.com.zing.zing.views.customViews.BackButton;
import zing.com.zing.zing.views.customViews.CustomButton;
import zing.com.zing.zing.views.customViews.CustomButtonsInterface;
import zing.com.zing.zing.views.customViews.CustomEditText;
import zing.com.zing.zing.views.customViews.CustomEditTextInterface;

/**
 * Class ForgotPasswordActivity that describes functionality of ForgotPassword screen of entrance role.
 */
public class ForgotPasswordActivity extends BaseActivity implements CustomButtonsInterface, CustomEditTextInterface {

    private CustomEditText loginField;
    private BackButton backButton;
    private CustomButton getNewPasswordBtn;
    /**
     * Calling code cut from the selected spinner entry; it is passed with the typed login to phone
     * validation.
     */
    private String selectedCode;
    private Spinner spinner;
    /**
     * Spinner position; unlike selectedCode, this index is what gets saved to preferences for the
     * login screen.
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        configViews();
        // Despite its key, the extra holds the typed login, not a country code; getExtras() is
        // read without a check, so callers must start this screen with extras.
        String login = (String) getIntent().getExtras().get("selectedCode");
        if (login != null && !login.isEmpty()) {
            loginField.setText(login);
        }
    }

    /**
     * Configure View method is used to configure views on the activity.
     */
    private void configViews() {
        loginField = (CustomEditText) findViewById(R.id.forgot_pass_phone_number_field);
        backButton = (BackButton) findViewById(R.id.forgot_password_page_back_button);
        backButton.setOnClickListener(view -> onBackClickActionPerformed(view));
        getNewPasswordBtn = (CustomButton) findViewById(R.id.get_new_password_button);
        getNewPasswordBtn.setButtonInterface(this);
        loginField.setEditTextInterface(this);
        if (BuildConfig.FLAVOR.equals("iris_bienveillance")) {
            findViewById(R.id.app_title).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        spinner = (Spinner) findViewById(R.id.country_codes_spinner_forget_password);
        String[] codes = getResources().getStringArray(R.array.country_names_and_codes);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_country_code_item, codes);
        spinner.setAdapter(adapter);
        // Each array entry must hold the calling code between parentheses: an entry such as
        // "Country (+33)" yields "+33", and an entry lacking '(' or ')' makes substring throw. The
        // first entry is only a default here.
        selectedCode = codes[0].substring(codes[0].indexOf('(') + 1, codes[0].indexOf(')'));
        // Keeps selectedCode and selectedIndex in step with the user's choice, so the number is
        // validated against whichever code is showing.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCode = codes[position].substring(codes[position].indexOf('(') + 1, codes[position].indexOf(')'));
                selectedIndex = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // setSelection may deliver onItemSelected only once the spinner lays out, so selectedCode
        // is derived again right after from the index the language lookup chose, instead of
        // waiting for the listener.
        getCodeOfTheCountryByLanguageKey();
        selectedCode = codes[selectedIndex].substring(codes[selectedIndex].indexOf('(') + 1, codes[selectedIndex].indexOf(')'));
    }

    private void getCodeOfTheCountryByLanguageKey() {
        // The returned position must lie within the codes array, because it is used directly to
        // index that array when selectedCode is derived.
        selectedIndex = GeneralHelper.getPositionOfCountryCodeByLangCode();
        spinner.setSelection(selectedIndex);
    }

    /**
     * OnBackClickActionPerformed method in onBackPressed called in case of pressed "BACK" button.
     */
    private void onBackClickActionPerformed(View view) {
        // Saving before leaving lets LoginIdentifyActivity.onResume restore the login and spinner
        // position the user had on this screen.
        saveLoginAndCountryCodeInPreference();
        onBackPressed();
        KeypadManager.closeKeypad(this, view);
    }

    @Override
    public void onClickActionPerformed(View view) {
        if(view.getId() == R.id.get_new_password_button) {
            onGetNewPasswordBtnClickActionPerformed();
        }
    }

    /**
     * OnGetNewPasswordBtnClickActionPerformed method is called in case of pressed "GET_NEW_PASSWORD" button.
     */
    private void onGetNewPasswordBtnClickActionPerformed() {
        // An empty field is reported through an error background, an error hint and an alert; a
        // non-empty one resets both to their defaults before the stricter check below.
        if (loginField.getText().toString().isEmpty()) {
            String message = getResources().getString(R.string.empty_login);
            loginField.setErrorBackground();
            loginField.setHint(message);
            showAlert("", message, "OK");
            return;
        } else {
            loginField.setDefaultBackground();
            loginField.setHint(getResources().getString(R.string.login_phoneNumber));
        }

        // The returned string is the login to send; an empty result is the only failure signal
        // checked here, meaning the number and selected code were not accepted.
        String login = Validation.isValidPhoneNumber(loginField.getText().toString(),selectedCode);

        if (login.isEmpty() ) {
            String message = getResources().getString(R.string.please_enter_phone_number_again);
            loginField.setErrorBackground();
            loginField.setHint(message);
            showAlert("", message, "OK");
            return;
        } else {
            loginField.setDefaultBackground();
            loginField.setHint(getResources().getString(R.string.login_phoneNumber));
        }

        // The request runs asynchronously, and both callbacks reach back into this activity to
        // save preferences, finish it or show an alert.
        RequestSender.getRequestSenderInstance().recoverPasswordBySms(login, new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {
                successRecoverPasswordActionPerformed();
            }

            @Override
            public void fail(String errorMessage, int errorId) {
                // Error ids -1 and 403 are treated as a successful request
                if (errorId == -1 || errorId == 403) {
                    successRecoverPasswordActionPerformed();
                } else {
                    showAlert("", getResources().getString(R.string.resend_password_request_error), "OK");
                }
            }
        });
    }

    /**
     * SuccessRecoverPasswordActionPerformed method that is called only if request for generation new password is successful.
     */
    private void successRecoverPasswordActionPerformed() {
        // Preferences are written before finish(), so they are already stored when the login
        // screen comes back to the front and runs onResume.
        saveLoginAndCountryCodeInPreference();
        finish();
        Toast.makeText(ForgotPasswordActivity.this, R.string.new_password_was_sent_to_your_phone_number_by_sms, Toast.LENGTH_LONG).show();
    }

    /**
     * Save data from login field and spinner to SharedPreference
     */
    private void saveLoginAndCountryCodeInPreference() {
        // Stores the raw typed text rather than the validated number, and the spinner index rather
        // than the code string; LoginIdentifyActivity reads both on resume and then resets them to
        // empty and 0.
        PreferenceUtils.writePreference(
                ZingApplication.getInstance(), Constants.USR_LOGIN_FGP,
                loginField.getText().toString());
        PreferenceUtils.writePreference(ZingApplication.getInstance(),
                Constants.USR_CTRY_CODE_FGP, selectedIndex);
    }
    @Override
    public void doneButtonActionPerformed(View view) {
        // The keyboard done action on the login field runs the same validation and request as the
        // button.
        onGetNewPasswordBtnClickActionPerformed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginField = null;
        backButton = null;
        getNewPasswordBtn = null;
    }
}
