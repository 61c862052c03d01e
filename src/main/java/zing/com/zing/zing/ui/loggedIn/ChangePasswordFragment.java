/*
 * Lets the logged-in user change their password. The old-password field is prefilled from the
 * stored password preference, and a checkbox switches all three fields between visible and masked
 * text. The validate button first checks for a logged-in user, then demo mode, then
 * validateFields, and only then sends the URL-encoded new password through RequestSender. On
 * success, the returned token replaces the user's token and the Retrofit authorization, the plain
 * new password overwrites the same preference, and resetFields reloads the form from that
 * preference.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.Toast;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Response;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.realm.UpdatePasswordResult;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.requestManagers.RequestSender;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.core.retrofit.RetrofitHelper;
import zing.com.zing.zing.ui.BaseActivity;
import zing.com.zing.zing.util.MixpanelHelper;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.util.Validation;
import zing.com.zing.zing.views.customViews.CustomButton;
import zing.com.zing.zing.views.customViews.CustomButtonsInterface;
import zing.com.zing.zing.views.customViews.CustomEditText;
import zing.com.zing.zing.views.customViews.CustomToastView;

public class ChangePasswordFragment extends Fragment implements CustomButtonsInterface {
    private CustomEditText newPasswordConfirmation;
    private CustomEditText newPassword;
    private CustomEditText oldPassword;
    /**
     * Never edited here; it only supplies the typeface that the password fields get back after
     * their input type changes.
     */
    private CustomEditText helperField;
    private CustomToastView toastView;
    private ScrollView change_password_scroll_view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        configureViews(view);
        return view;
    }

    private void configureViews(View view) {

        // The inflated layout's root is itself the ScrollView, so this cast fails if that root
        // ever changes type.
        change_password_scroll_view = (ScrollView) view;
        oldPassword = (CustomEditText) view.findViewById(R.id.old_password_field);
        // the key the login writes and validateFields checks
        String savedPassword = (String) PreferenceUtils.readPreference(getContext(), "PREF_CUSTOMER_PASSWORD", "");
        oldPassword.setText(savedPassword);

        newPassword = (CustomEditText) view.findViewById(R.id.new_password_field);

        newPasswordConfirmation = (CustomEditText) view.findViewById(R.id.new_password_confirmation_field);
        ((CustomButton) view.findViewById(R.id._profile_validate_button)).setButtonInterface(this);

        ((CheckBox) view.findViewById(R.id.show_password_check_box)).setOnCheckedChangeListener((buttonView, isChecked) -> showPasswordCheckedChangeActionPerformed(isChecked));


        // Only its typeface is read, in showPasswordCheckedChangeActionPerformed.
        helperField = (CustomEditText) view.findViewById(R.id.helper_field);

        toastView = (CustomToastView) view.findViewById(R.id.change_password_toast_view);
    }

    /**
     * Plain TYPE_CLASS_TEXT shows the characters, and adding TYPE_TEXT_VARIATION_PASSWORD masks
     * them; the same type is applied to all three fields so they always match the checkbox.
     */
    private void showPasswordCheckedChangeActionPerformed(boolean isChecked) {

        if (isChecked) {
            oldPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            newPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            newPasswordConfirmation.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            oldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPasswordConfirmation.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        }

        // setting the input type resets the typeface, so restore the app's one
        oldPassword.setTypeface(helperField.getTypeface());
        newPassword.setTypeface(helperField.getTypeface());
        newPasswordConfirmation.setTypeface(helperField.getTypeface());

        // Puts each cursor after the field's last character, so typing continues at the end after
        // toggling.
        oldPassword.setSelection(oldPassword.getText().toString().length());
        newPassword.setSelection(newPassword.getText().toString().length());
        newPasswordConfirmation.setSelection(newPasswordConfirmation.getText().toString().length());

    }

    /**
     * Runs on every press of the validate button, through onClickActionPerformed; each early
     * return leaves the fields untouched, except validation, which may clear fields it rejects.
     */
    private void validateProfileButtonOnClickActionPerformed() {
        if (User.getLoggedInUser() == null) {
            return;
        }
        // The preference defaults to false, so a device that never stored the flag is treated as
        // not in demo mode.
        boolean demoMode = (boolean) PreferenceUtils.readPreference(ZingApplication.getInstance(), "IS_IN_DEMO_MODE", false);
        if (demoMode) { // demo mode is on, changes are not allowed
            ((BaseActivity) getActivity()).showAlert("", getString(R.string.impossible_remove_alarm_on_the_mode_demonstartion), getResources().getString(R.string.fermer));
            return;
        }
        if (!validateFields())
            return;
        String password = newPassword.getText().toString();
        String encodedPassword = password;
        // The request gets the URL-encoded form, e.g. "a b&c" is sent as "a+b%26c"; if encoding
        // throws, the raw text is sent instead.
        try {
            encodedPassword = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The callback may run after the user has left the screen, which is why the UI parts below
        // are guarded by isAdded.
        RequestSender.getRequestSenderInstance().updatePassword(getActivity(), encodedPassword ,new ResponseCallback() {
            @Override
            public void success(Object successObject, Response response) {
                // The new token and password are kept even when the screen was left meanwhile.
                if (isAdded()) {
                    mixpanelClick("password changed");
                    ((BaseActivity) getActivity()).showAlert(getString(R.string.operation_is_finishing), getString(R.string.password_was_changed), getString(R.string.fermer));
                }
                // The success object is expected to be an UpdatePasswordResult; the new token is
                // stored on the user, then read back so later Retrofit requests carry it.
                UpdatePasswordResult result = (UpdatePasswordResult) successObject;
                User.updateToken(result.getToken());
                RetrofitHelper.setAuthorization(User.getLoggedInUser().getToken());
                // Stores the unencoded text from the field, because validateFields compares the
                // old-password field, as typed, against this preference.
                PreferenceUtils.writePreference(ZingApplication.getInstance(), "PREF_CUSTOMER_PASSWORD", newPassword.getText().toString());
                // After the write above, the old-password field shows the new password and the two
                // new-password fields are emptied.
                resetFields();
            }

            @Override
            public void fail(String localisedDescription, int statusCode) {
                // Only a 403 gets a message; other failures are silent, and nothing is shown once
                // the fragment is detached.
                if (!isAdded()) return;
                if(statusCode == 403){
                    Toast toast = Toast.makeText(getActivity(), ZingApplication.getInstance().getResources().getString(R.string.not_valid_password) , Toast.LENGTH_LONG);
                    toast.show();

                }
            }

        });
    }

    private void resetFields() {
        oldPassword.setText((String) PreferenceUtils.readPreference(getContext(), "PREF_CUSTOMER_PASSWORD", ""));
        newPassword.setText("");
        newPasswordConfirmation.setText("");
    }

    /**
     * Checks run in a fixed order and each failure overwrites errorMessage, so the last failing
     * check decides the single alert; the old-password check comes last and wins over all others.
     * Example: new "abc123", confirmation "abc124", both valid, old correct: the mismatch message
     * is set, the later checks pass, and the method shows the mismatch alert and returns false.
     */
    private boolean validateFields() {
        String errorMessage = "";
        if (Validation.isValidPassword(newPasswordConfirmation.getText().toString()) && !newPassword.getText().toString().equals(newPasswordConfirmation.getText().toString())) {
            errorMessage = getString(R.string.new_password_and_confirmation_missmatch);
            newPasswordConfirmation.setErrorBackground();
            // not emptied: the check below reads it again and would then show not_valid_password
        } else if (!Validation.isValidPassword(newPasswordConfirmation.getText().toString())) {
            errorMessage = getString(R.string.not_valid_password);
            newPasswordConfirmation.setErrorBackground();
            newPasswordConfirmation.setText("");
        } else {
            newPassword.setDefaultBackground();
            newPasswordConfirmation.setDefaultBackground();
        }
        if (!Validation.isValidPassword(newPasswordConfirmation.getText().toString())) {
            errorMessage = getResources().getString(R.string.not_valid_password);
            newPassword.setErrorBackground();
            newPassword.setText("");
            newPasswordConfirmation.setText("");
        } else {
            newPassword.setDefaultBackground();
        }
        if (!Validation.isValidPassword(newPassword.getText().toString())) {
            errorMessage = getResources().getString(R.string.not_valid_password);
            newPassword.setErrorBackground();
            newPassword.setText("");
            newPasswordConfirmation.setText("");
        } else {
            newPassword.setDefaultBackground();
        }
        // Fails when the field is empty or differs from the stored password preference; on failure
        // the field is also emptied.
        if (oldPassword.getText().toString().isEmpty() || !oldPassword.getText().toString().equals(PreferenceUtils.readPreference(getActivity(), "PREF_CUSTOMER_PASSWORD", ""))) {
            errorMessage = getString(R.string.old_password_is_wrong);
            oldPassword.setText("");
            oldPassword.setErrorBackground();
        } else {
            oldPassword.setDefaultBackground();
        }
        // Any failing check stops the request here; true only when every check passed.
        if (!errorMessage.isEmpty()) {
            ((BaseActivity) getActivity()).showAlert("", errorMessage, getResources().getString(R.string.fermer));
            return false;
        }
        return true;
    }

    private android.app.AlertDialog showErrorAlertDialog(String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setPositiveButton("Ok", (dialog, id) -> {
                    // User clicked OK button
                });
        return builder.create();
    }

    /**
     * Sends the event with the user properties that MixpanelHelper builds.
     */
    private void mixpanelClick(String eventName) {
        final MixpanelAPI mixpanel = MixpanelAPI.getInstance(getActivity(), ZingApplication.MIXPANEL_TOKEN);
        mixpanel.track(eventName, MixpanelHelper.mixpanelUserObject());
    }

    /**
     * This fragment is registered only on the validate button, so every callback runs the
     * change-password flow and the view argument is ignored.
     */
    @Override
    public void onClickActionPerformed(View view) {
        validateProfileButtonOnClickActionPerformed();
    }
}
