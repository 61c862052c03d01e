/*
 * Shows one switch that turns the security mode on or off through server requests. onViewCreated
 * makes the fragment the switch's listener, and onResume reloads the stored service state into
 * serviceState and asks the server for the current security mode state, passing this fragment
 * along. Changes go through onCheckedChanged: demo mode always forces the switch off, a user
 * turning it on must confirm in alertDialog, and a user turning it off sends the disable request
 * at once. Because the checks call equals on serviceState, onResume must have run before the user
 * can toggle.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.requestManagers.RequestsOfDisableService;
import zing.com.zing.zing.core.requestManagers.RequestsOfSecurityMode;
import zing.com.zing.zing.ui.BaseActivity;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.util.network.NetworkHelper;

public class SecurityModeFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    private Switch switchOfEnableSecurity;
    /**
     * Read from the "SERVICE STATE" preference in onResume with an empty-string default, so it is
     * non-null only after the first resume.
     */
    private String serviceState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_security_mode, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        switchOfEnableSecurity = (Switch) view.findViewById(R.id.switchOfEnableSecurity);
        // Calls to setChecked from code also reach onCheckedChanged, not only taps; the isPressed
        // check further down tells the two apart.
        switchOfEnableSecurity.setOnCheckedChangeListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


    /**
     * Overrides method of CompoundButton.OnCheckedChangeListener
     *
     * @param compoundButton
     * @param isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // In demo mode every change, by tap or from code, shows the alert and turns the switch
        // off.
        if ((Boolean) PreferenceUtils.readPreference(ZingApplication.getInstance(), "IS_IN_DEMO_MODE", false)) {
            String messageTitle = "";
            String messageDescription = getString(R.string.impossible_remove_alarm_on_the_mode_demonstartion);
            String closeButtonTitle = getResources().getString(R.string.fermer);
            ((BaseActivity) getActivity()).showAlert(messageTitle, messageDescription, closeButtonTitle);
            // If the switch was on, this fires the listener once more and re-enters this branch;
            // on an already-off switch setChecked(false) changes nothing and fires no callback, so
            // the recursion stops.
            switchOfEnableSecurity.setChecked(false);
        } else {
            if (NetworkHelper.isNetworkAvailable()) {
                // Sent on every change while online, including changes made from code, before the
                // isPressed filter.
                RequestsOfDisableService.requestResetDate((LoggedInActivity) getActivity());
                if (compoundButton.isPressed()) {
                    // Either the stored state or the static value on LoggedInActivity marks an
                    // inactive customer, and the switch is put back to off.
                    if (serviceState.equals("INACTIVE_CUSTOMER") || LoggedInActivity.imgMesServiceState.equals("INACTIVE_CUSTOMER")) {
                        Toast.makeText(getContext(), R.string.unable_to_activate_the_security_mode, Toast.LENGTH_SHORT).show();
                        switchOfEnableSecurity.setChecked(false);
                    } else {
                        // Turning on waits for confirmation in the dialog; turning off has no
                        // confirmation step.
                        if (compoundButton.isChecked()) {
                            alertDialog();
                        } else {
                            RequestsOfSecurityMode.requestDisableSecurityMode(this);
                        }
                    }
                }
            } else {
                // Offline, only the toast is shown and the switch keeps the position it was moved
                // to.
                Toast.makeText(getContext(), getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Alert dialog for security mode activation
     */
    private void alertDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        // The setCancelable(false) at the end of this chain overrides the true set here, so the
        // dialog can only be closed with Yes or No.
        alertDialog.setCancelable(true).setMessage(R.string.are_you_sure_you_want_to_activate_security_mode).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Network and customer state are checked again at confirmation, since they may
                // have changed while the dialog was open.
                if (NetworkHelper.isNetworkAvailable()) {
                    if (serviceState.equals("INACTIVE_CUSTOMER") || LoggedInActivity.imgMesServiceState.equals("INACTIVE_CUSTOMER")) {
                        Toast.makeText(getContext(), R.string.unable_to_activate_the_security_mode, Toast.LENGTH_SHORT).show();
                        switchOfEnableSecurity.setChecked(false);
                    } else {
                        RequestsOfSecurityMode.requestEnableSecurityMode(SecurityModeFragment.this);
                    }
                } else {
                    // Offline at confirmation, the switch is reverted before the error toast.
                    switchOfEnableSecurity.setChecked(false);
                    Toast.makeText(getContext(), getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Declining reverts the switch, so it is only left on after an enable request has
                // been sent.
                switchOfEnableSecurity.setChecked(false);
            }
        }).setCancelable(false);
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Overrides method of the Fragment class
     */
    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so the inactive-customer checks use the latest stored value.
        serviceState = (String) PreferenceUtils.readPreference(getContext(), "SERVICE STATE", "");
        if (NetworkHelper.isNetworkAvailable())
            RequestsOfSecurityMode.requestCheckSecurityModeState(this);
        else Toast.makeText(getContext(), getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
    }


    /**
     * Getter for switchOfEnableSecurity
     * @return
     */
    public Switch getSwitchOfEnableSecurity() {
        // Lets code outside the fragment read or set the switch; setting it there fires
        // onCheckedChanged like any other change.
        return switchOfEnableSecurity;
    }


}
