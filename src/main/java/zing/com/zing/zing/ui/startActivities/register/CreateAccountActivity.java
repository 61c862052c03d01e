/*
 * Registration form that takes a phone number with a country dial code, a password and its
 * confirmation, checks them locally, then sends a createAccount request. The dial code comes from
 * the spinner entry's text between parentheses, and the starting entry is picked from the locale.
 * On success, or on error code -1 or 403, the login and password are written to preferences, where
 * SecurityActivity reads them back, and the next screen opens. The flavor check decides both where
 * terms agreement is asked and which screen follows: this screen's checkbox and then
 * SecurityActivity, or a terms button here and then TermsOfUseActivity. onDestroy nulls the view
 * fields, and late network answers test passwordField against null before acting.
 */
package zing.com.zing.zing.ui.startActivities.register;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.InputType;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import retrofit2.Response;

import zing.com.zing.zing.BuildConfig;
import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.requestManagers.RequestSender;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.ui.BaseActivity;
import zing.com.zing.zing.ui.loggedIn.CGUWebViewActivity;
import zing.com.zing.zing.util.GeneralHelper;
import zing.com.zing.zing.util.HelperFunctions;
import zing.com.zing.zing.util.KeypadManager;
import zing.com.zing.zing.util.LocaleHelper;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.util.Validation;
import zing.com.zing.zing.views.customViews.BackButton;
import zing.com.zing.zing.views.customViews.CustomButton;
import zing.com.zing.zing.views.customViews.CustomButtonsInterface;
import zing.com.zing.zing.views.customViews.CustomEditText;
import zing.com.zing.zing.views.customViews.CustomEditTextInterface;
import zing.com.zing.zing.views.customViews.CustomTextView;

public class CreateAccountActivity extends BaseActivity implements CustomButtonsInterface, CustomEditTextInterface {
    private CustomButton validateButton, termsOfUseButton;
    private CustomEditText loginPhoneNumberField, passwordField, confirmPasswordField;
    /**
     * Set only by the agreement checkbox; validateFields reads it only when
     * flavorDifferentFromZing() is false.
     */
    private boolean isAgree = false;
    private RelativeLayout root, agreementLayout;
    /**
     * selectedCode holds the dial code of the chosen spinner entry; loginToSend is rebuilt by
     * validateFields and reused by the network callbacks.
     */
    private String selectedCode, loginToSend;
    private Spinner spinner;
    /**
     * Position of the chosen country in the codes array, kept in step with the spinner.
     */
    private int selectedIndex;
    private BackButton backButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        configViews();
    }

    private void configViews() {
        // Screen size in pixels, used below to size the form.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        agreementLayout = findViewById(R.id.terms_and_condition_layout);
        termsOfUseButton = findViewById(R.id.terms_of_use_button);
        // Flavor decides where agreement is asked: a separate terms screen reached by this button,
        // or the inline checkbox layout.
        if(flavorDifferentFromZing()) {
            agreementLayout.setVisibility(View.GONE);
            termsOfUseButton.setVisibility(View.VISIBLE);
            termsOfUseButton.setButtonInterface(this);
            termsOfUseButton.setDefaultBackground(R.drawable.transparent_and_black_underline_and_padding);
            termsOfUseButton.setDefaultTextColor(R.color.black);
            termsOfUseButton.setPressedBackground(R.drawable.transparent_and_black_underline_and_padding);
            termsOfUseButton.setPressedTextColor(R.color.black);
        }
        else {
            agreementLayout.setVisibility(View.VISIBLE);
            termsOfUseButton.setVisibility(View.GONE);
        }

        // the form fills the screen height minus the status bar
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        RelativeLayout relativeLayout = findViewById(R.id.create_account_linear);
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        // The existing params object is changed in place; this runs in onCreate before the first
        // layout, so the new height is used when the view is measured. Example: size.y 1920 and a
        // 72 px status bar give a 1848 px form.
        params.height = size.y - statusBarHeight;

        // Runs before the listeners below so selectedCode and selectedIndex hold a value before
        // any validation.
        countryCodesSpinnerConfigs();
        backButton = findViewById(R.id.create_account_back_layout);
        backButton.setOnClickListener(v -> onBackPressed());


        // Makes the terms link inside the agreement text open the terms web page.
        spannableTextConfigs();
        CheckBox checkBox = findViewById(R.id.terms_and_conditions_checkbox);
        checkBox.setOnCheckedChangeListener((button, isChecked) -> {
            onAgreementCheckedActionPerformed(isChecked);
        });

        validateButton = findViewById(R.id.validate_button);
        validateButton.setButtonInterface(this);

        loginPhoneNumberField = findViewById(R.id.register_phone_number_field);
        passwordField = findViewById(R.id.register_password_field);
        confirmPasswordField = findViewById(R.id.register_repeat_password_field);
        // Only the confirmation field gets this interface, so its keyboard done action triggers
        // doneButtonActionPerformed.
        confirmPasswordField.setEditTextInterface(this);

        // For this flavor the title view is stretched to the full width; the change is applied at
        // the first layout.
        if(BuildConfig.FLAVOR.equals("iris_bienveillance")){
            View appTitle = findViewById(R.id.app_title);
            ViewGroup.LayoutParams layoutParams = appTitle.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        CheckBox showPwdsCheckBox = findViewById(R.id.show_pwds_chkbox_register_page);
        showPwdsCheckBox.setOnCheckedChangeListener((button, isChecked) -> {
            showPasswordCheckedChangeActionPerformed(isChecked);
        });//for making the password show or not
    }

    private void spannableTextConfigs() {
        String text = getResources().getString(R.string.cgu_link_text);
        CustomTextView termsTextView = findViewById(R.id.agreement_title_text);
        // The span is built over the text view's whole text, not over the link string alone.
        SpannableString ss = new SpannableString(termsTextView.getText().toString());
        // Link span that opens the terms page when tapped and draws in the link color, underlined.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                onCguLinkClickActionPerformed();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(CreateAccountActivity.this, R.color.terms_of_use_agreement_link_color));
                ds.setUnderlineText(true);
            }
        };
        ss.setSpan(clickableSpan, termsTextView.getText().toString().indexOf(text), termsTextView.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsTextView.setText(ss);
        // LinkMovementMethod is needed for taps on a ClickableSpan to reach onClick.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the colored box shown while the link is pressed.
        termsTextView.setHighlightColor(Color.TRANSPARENT);
    }

    private void onAgreementCheckedActionPerformed(boolean checked) {
        this.isAgree = checked;
    }

    private void onCguLinkClickActionPerformed() {
        Intent cguIntent = new Intent(CreateAccountActivity.this, CGUWebViewActivity.class);
        startActivity(cguIntent);
    }

    private void showPasswordCheckedChangeActionPerformed(boolean checked) {
        // show the passwords as plain text if the show password cb is checked
        if (checked) {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
            confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            // Password variation masks the characters again.
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Changing the input type can switch a field to a monospace face, so both fields copy the
        // phone field's typeface to keep the fonts matching.
        passwordField.setTypeface(loginPhoneNumberField.getTypeface());
        confirmPasswordField.setTypeface(loginPhoneNumberField.getTypeface());
        // Moves the cursor to the end of the text after the input type change.
        passwordField.setSelection(passwordField.getText().toString().length());
        confirmPasswordField.setSelection(confirmPasswordField.getText().toString().length());
    }

    private void countryCodesSpinnerConfigs() {

        spinner = findViewById(R.id.country_codes_spinner);
        final String[] codes = getResources().getStringArray(R.array.country_names_and_codes);
        // The dial code is the text between the first '(' and the first ')' of an entry; for an
        // entry shaped like "Name (+12)" this gives "+12". Every entry in the array is expected to
        // contain both characters.
        selectedCode = codes[0].substring(codes[0].indexOf('(') + 1, codes[0].indexOf(')'));
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_country_code_item, codes);

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                selectedCode = codes[position].substring(codes[position].indexOf('(') + 1, codes[position].indexOf(')'));
                selectedIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Selects the entry matching the current language, which sets selectedIndex.
        getCodeOfTheCountryByLanguageKey();
        // Recomputed directly here rather than waiting for the listener, so selectedCode matches
        // the locale-chosen entry even before onItemSelected runs.
        selectedCode = codes[selectedIndex].substring(codes[selectedIndex].indexOf('(') + 1, codes[selectedIndex].indexOf(')'));
    }

    private void getCodeOfTheCountryByLanguageKey() {
        selectedIndex = GeneralHelper.getPositionOfCountryCodeByLangCode();
        spinner.setSelection(selectedIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClickActionPerformed(View view) {

        // Both buttons close the soft keyboard before acting.
        switch (view.getId()) {
            case R.id.terms_of_use_button:
                KeypadManager.closeKeypad(this, view);
                onCguLinkClickActionPerformed();
                break;
            case R.id.validate_button:
                KeypadManager.closeKeypad(this, view);
                validateButtonActionPerformed();
                break;
        }
    }

    private void validateButtonActionPerformed() {
        // Nothing is sent unless validateFields passes; it has already shown any alert itself.
        if (validateFields()) {
            getRequestLoadingMontion().show();
            // loginToSend was just rebuilt by validateFields from the phone text and selectedCode.
            RequestSender.getRequestSenderInstance().createAccount(loginToSend, passwordField.getText().toString(), LocaleHelper.getLocale(), new ResponseCallback() {
                @Override
                public void success(Object data, Response response) {
                    getRequestLoadingMontion().hide();
                    succesRegister(loginToSend);
                }

                @Override
                public void fail(String errorDescription, int errorCode) {
                    getRequestLoadingMontion().hide();
                    // Error codes -1 and 403 are handled like success and move on to the next
                    // registration step.
                    if (errorCode == -1 || errorCode == 403) {
                        succesRegister(loginToSend);
                    } else {
                        // The server's description is shown when present, otherwise a generic
                        // server error text.
                        if (errorDescription != null && !errorDescription.isEmpty()) {
                            showAlert("", errorDescription, "OK");
                            return;
                        }
                        showAlert("", getResources().getString(R.string.server_error), "OK");
                    }
                }
            });
        }
    }

    private void sendSmsRequest() {
        String login = HelperFunctions.modifyLoginToSendRequest(loginPhoneNumberField.getText().toString(), selectedCode);
        RequestSender.getRequestSenderInstance().getCodeForRegistration(login, new ResponseCallback() {
            @Override
            public void success(Object data, Response response) {
                succesRegister(login);
            }

            @Override
            public void fail(String errorDescription, int errorCode) {
                if (errorCode == -1) {
                    succesRegister(login);
                } else {
                    if (errorDescription != null && !errorDescription.isEmpty()) {
                        Toast.makeText(CreateAccountActivity.this, errorDescription, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void succesRegister(String login) {
        if (passwordField == null) return; // the screen was closed before the answer came
        // Clears the demo flag and stores the credentials; SecurityActivity reads the same two
        // keys, so they must match there.
        PreferenceUtils.writePreference(ZingApplication.getInstance(), "IS_IN_DEMO_MODE", false);
        PreferenceUtils.writePreference(this, "PREF_CUSTOMER_LOGIN", login);
        PreferenceUtils.writePreference(this, "PREF_CUSTOMER_PASSWORD", passwordField.getText().toString());
        // Same flavor test as configViews: the terms screen follows when agreement was not asked
        // here.
        if (flavorDifferentFromZing()) {
            openTermsOfUseScreen();
        } else {
            openSecurityScreen();
        }
    }

    private void openTermsOfUseScreen() {
        Intent next = new Intent(CreateAccountActivity.this, TermsOfUseActivity.class);
        startActivity(next);
    }

    private void openSecurityScreen() {
        Intent security = new Intent(CreateAccountActivity.this, SecurityActivity.class);
        startActivity(security);
    }

    /**
     * All checks run on every call so each field's background is updated; each failing check
     * overwrites errorMessage, so only the last failing check's message is shown. Example:
     * agreement unticked and both passwords empty sets the agreement, mismatch and invalid
     * password messages in turn, and the empty fields message wins.
     */
    private boolean validateFields() {

        String errorMessage = "";
        String password = passwordField.getText().toString();
        String confirmPass = confirmPasswordField.getText().toString();
        // An empty result means the number is not valid for the selected dial code.
        loginToSend = Validation.isValidPhoneNumber(loginPhoneNumberField.getText().toString(), selectedCode);

        // Agreement is checked here only when it is asked on this screen.
        if (!flavorDifferentFromZing() && !isAgree) {
            errorMessage = getResources().getString(R.string.error_message_checkbox_term_of_use);
        }

        if (confirmPass.isEmpty() || !password.equals(confirmPass)) {
            errorMessage = getString(R.string.repeat_password_does_not_match_with_password);
            // A mismatching or empty confirmation is cleared so it must be typed again.
            confirmPasswordField.setText("");
            confirmPasswordField.setErrorBackground();
        } else {
            confirmPasswordField.setDefaultBackground();
            confirmPasswordField.setHint(getString(R.string.login_password_repeat));
        }
        if (loginPhoneNumberField.getText().toString().isEmpty() || loginToSend.isEmpty()) {
            errorMessage = getString(R.string.please_enter_phone_number_again);
            loginPhoneNumberField.setErrorBackground();
            // The invalid number is cleared and the error is shown as the hint.
            loginPhoneNumberField.setText("");
            loginPhoneNumberField.setHint(errorMessage);
        } else {
            loginPhoneNumberField.setDefaultBackground();
            loginPhoneNumberField.setHint(getString(R.string.login_phoneNumber));
        }
        // Re-read after the possible clearing above, so an invalid number keeps the error
        // background.
        if (loginPhoneNumberField.getText().toString().isEmpty()) {
            loginPhoneNumberField.setErrorBackground();
        } else {
            loginPhoneNumberField.setDefaultBackground();
        }

        if (password.isEmpty() || !Validation.isValidPassword(password)) {
            errorMessage = getResources().getString(R.string.not_valid_password);
            passwordField.setErrorBackground();
        } else {
            passwordField.setDefaultBackground();
        }


        // Because an invalid phone number was cleared above, it also lands here. Example: phone
        // "12" fails validation, the field is emptied, and the empty fields message replaces the
        // phone message.
        if (loginPhoneNumberField.getText().toString().isEmpty() || password.isEmpty() || confirmPass.isEmpty()) {
            errorMessage = getString(R.string.one_or_more_fields_are_empty);
        }
        if (!errorMessage.isEmpty()) {
            showAlert("", errorMessage, "OK");
            return false;
        } else
            return true;
    }

    @Override
    public void doneButtonActionPerformed(View view) {
        validateButtonActionPerformed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the views lets succesRegister detect, through passwordField, that the screen is
        // gone when a late answer arrives.
        backButton = null;
        validateButton = null;
        loginPhoneNumberField = null;
        passwordField = null;
        confirmPasswordField = null;
    }
}
