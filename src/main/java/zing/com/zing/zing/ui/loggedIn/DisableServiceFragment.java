/*
 * Lets the user suspend the service until a chosen date with a switch. Switching it on by hand
 * opens a date picker that starts at today; the chosen date, moved to the next day when today is
 * picked from noon on, is confirmed in a dialog and then sent through RequestsOfDisableService.
 * Switching it off sends a reactivation request. Both directions are refused in demo mode and
 * while the stored service state or LoggedInActivity.imgMesServiceState equals "Active security
 * mode". onResume reloads that stored state and asks for the reset date; the public getters expose
 * the switch, the info text and the layout, and this fragment is the object passed to the request
 * calls.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.requestManagers.RequestsOfDisableService;
import zing.com.zing.zing.core.requestManagers.RequestsOfSecurityMode;
import zing.com.zing.zing.ui.BaseActivity;
import zing.com.zing.zing.util.ChangerDateFormat;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.util.network.NetworkHelper;

public class DisableServiceFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, android.view.View.OnClickListener
{
    private Switch switchOfDisableService;
    private TextView textInfoService;
    private LinearLayout layoutOfDisabledService;
    /**
     * Set only in onResume, from the "SERVICE STATE" preference; onDateSet and onCheckedChanged
     * call equals on it, so they depend on onResume having run first.
     */
    private String serviceState;
    private boolean isCheckedSwich;
    /**
     * Built as "year-month-day" with an unpadded, 1-based month, e.g. picker month index 2 becomes
     * "3"; it is the value sent with the disable request.
     */
    private String myChoesDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_disable_service, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        switchOfDisableService = view.findViewById(R.id.switchOfDisableService);
        textInfoService = view.findViewById(R.id.textInfoService);
        layoutOfDisabledService = view.findViewById(R.id.layoutOfDisabledService);

        switchOfDisableService.setOnCheckedChangeListener(this);
        switchOfDisableService.setOnClickListener(this);
    }

    private void onCreateDatePickerDialog()
    {

        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // Using the current moment as the minimum makes earlier days unselectable, while today
        // stays available.
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.setTitle(getString(R.string.until_when_do_you_want_to_disable_the_service));
        // With outside touches, back and cancel all disabled, the dialog can only close by setting
        // a date or pressing "no", which unchecks the switch.
        datePickerDialog.setCanceledOnTouchOutside(false);
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int i)
            {
                if (i == DialogInterface.BUTTON_NEGATIVE)
                {
                    dialog.cancel();
                    // This programmatic uncheck calls onCheckedChanged again; since the switch is
                    // not pressed at that point, only the security-mode state request runs, and
                    // only when online.
                    switchOfDisableService.setChecked(false);
                }
            }
        });
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        long currentDateInMillis = System.currentTimeMillis();
        Date dateObj = new Date(currentDateInMillis);
        // DatePicker months are 0-based, hence the +1.
        myChoesDate = year + "-" + (month + 1) + "-" + day;
        // Today and the chosen date are both turned into milliseconds through ChangerDateFormat,
        // so that they can be compared as whole days.
        long currentDate = ChangerDateFormat.dateToMilliseconds(ChangerDateFormat.millisecondsToDate(System.currentTimeMillis()));
        long chosenDate = ChangerDateFormat.dateToMilliseconds(myChoesDate);
        // from noon on, choosing today moves the date to the next day
        if ((chosenDate == currentDate) && dateObj.getHours() >= 12 && dateObj.getMinutes() >= 0)
        {
            // the calendar carries the day over into the next month or year
            Calendar nextDay = Calendar.getInstance();
            // Example: picking today at 15:00 on the last day of a month yields the first day of
            // the next month.
            nextDay.set(year, month, day + 1);
            myChoesDate = nextDay.get(Calendar.YEAR) + "-" + (nextDay.get(Calendar.MONTH) + 1) + "-" + nextDay.get(Calendar.DAY_OF_MONTH);
        }
        Log.i("TAG", "onDateSet: currentDate = --------->>> " + currentDate);
        Log.i("TAG", "onDateSet: chosenDate = --------->>> " + chosenDate);
        // The security-mode check is repeated here because the state may have changed while the
        // picker was open.
        if (serviceState.equals("Active security mode") ||
                LoggedInActivity.imgMesServiceState.equals("Active security mode"))
        {
            Toast.makeText(getContext(), R.string.unable_to_disable_the_service, Toast.LENGTH_SHORT).show();
            switchOfDisableService.setChecked(false);
        } else
        {
            alertDialogForDisableServive();
            Log.i("TAG", "onDateSet: -----=> " + view.getMaxDate());
        }
    }

    /**
     * Confirms the disable request; both "no" and a missing network uncheck the switch, so it
     * never stays on without a request having been sent.
     */
    private void alertDialogForDisableServive()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setCancelable(true)
                .setMessage(R.string.are_you_sure_you_want_to_disable_the_service)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The request carries myChoesDate as onDateSet left it, including any
                        // shift to the next day.
                        if (NetworkHelper.isNetworkAvailable())
                        {
                            RequestsOfDisableService.requestDisableService(DisableServiceFragment.this, myChoesDate);
                        } else
                        {
                            switchOfDisableService.setChecked(false);
                            Toast.makeText(getContext(), getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                })

                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                        switchOfDisableService.setChecked(false);
                    }
                })
                .setCancelable(false);
        builder.create().show();
    }

    public TextView getTextInfoService()
    {
        return textInfoService;
    }

    public LinearLayout getLayoutOfDisabledService()
    {
        return layoutOfDisabledService;
    }

    public Switch getSwitchOfDisableService()
    {
        return switchOfDisableService;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshed on each resume, so the checks in the handlers use the state saved most
        // recently.
        serviceState = (String) PreferenceUtils.readPreference(getContext(), "SERVICE STATE", "");
        if (NetworkHelper.isNetworkAvailable())
        {
            // The reset date is not requested while security mode is active.
            if (!serviceState.equals("Active security mode"))
                RequestsOfDisableService.requestResetDate(DisableServiceFragment.this);

        } else
        {
            Toast.makeText(getContext(), getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * Fires both for user toggles and for this code's own setChecked calls; isPressed separates
     * the two cases below.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        boolean demoMode = (boolean) PreferenceUtils.readPreference(ZingApplication.getInstance(), "IS_IN_DEMO_MODE", false);
        if (demoMode) { // demo mode is on, the service cannot be disabled
            ((BaseActivity) getActivity()).showAlert("", getString(R.string.impossible_remove_alarm_on_the_mode_demonstartion), getResources().getString(R.string.fermer));
            // reset without this listener, which would show the alert again
            switchOfDisableService.setOnCheckedChangeListener(null);
            switchOfDisableService.setChecked(false);
            switchOfDisableService.setOnCheckedChangeListener(this);
            return;
        }
        if (NetworkHelper.isNetworkAvailable())
        {
            // Sent on every change while online, whether the switch was pressed or set by code.
            RequestsOfSecurityMode.requestCheckSecurityModeState((LoggedInActivity) getActivity());
            // Only a user's tap counts as pressed, so unchecking done by the dialogs or the
            // handlers sends no disable or reactivate request.
            if (buttonView.isPressed())
            {
                if (serviceState.equals("Active security mode") ||
                        LoggedInActivity.imgMesServiceState.equals("Active security mode"))
                {
                    Toast.makeText(getContext(), R.string.unable_to_disable_the_service, Toast.LENGTH_SHORT).show();
                    switchOfDisableService.setChecked(false);
                } else
                {
                    // On opens the date picker; off asks for the service to be reactivated.
                    if (buttonView.isChecked())
                    {
                        onCreateDatePickerDialog();
                    } else
                    {
                        RequestsOfDisableService.requestReactiveService(this);
                    }
                }
            }
        } else
        {
            Toast.makeText(getContext(), getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }
    }
}
