/*
 * Shows the alarm rules on the server whose destination matches the helper ID stored in
 * preferences, and lets the user add two kinds of rule or delete one. Spinners edit two template
 * rules, firstAlarm and secondAlarm, which are built after the view is created. The add buttons
 * send the matching template and then reset its spinners. Every add, update or delete, whether it
 * succeeds or fails, ends in getAlarmRules, which clears the list, fetches again, filters,
 * reverses and resizes the list view. A 403 sends the user to the intro page through BaseActivity,
 * and demo mode in preferences blocks adding and deleting.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.common.AlarmRuleHolder;
import zing.com.zing.zing.common.CommonAdapter;
import zing.com.zing.zing.common.CommonInterface;
import zing.com.zing.zing.core.realm.AlarmRule;
import zing.com.zing.zing.core.realm.AlarmRuleTimeSlot;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.requestManagers.RequestSender;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.ui.BaseActivity;
import zing.com.zing.zing.ui.languages.LanguageU;
import zing.com.zing.zing.util.Constants;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.views.customViews.CustomTextView;

public class MesNotoficationsPersonnaliseersFragment extends Fragment implements CommonInterface {
    private static final String TAG = "MesNotoficationsPersonnaliseersFragment";
    /**
     * Backing list shared with alarmRulesAdapter. It is created in configureViews and changed in
     * place, so the adapter always holds the same reference; it must exist before getAlarmRules
     * runs, because that method clears it at once.
     */
    private List<AlarmRule> notifications;
    private CommonAdapter alarmRulesAdapter;
    private Spinner firstNotifSpinner;
    Spinner locationSpinner, secondNotifStartTimeSpinner, secondNotifEndTimeSpinner;
    private ListView notificationsListView;
    private CustomTextView noNotificationtextView;
    /**
     * Templates edited by the spinner listeners and sent by the add buttons. They stay null until
     * initializeFirstAndSecond runs, which happens only when a user is logged in.
     */
    private AlarmRule firstAlarm, secondAlarm;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mes_notofications_personnaliseerse, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // configureViews must run before getAlarmRules, because it creates the notifications list
        // and the adapter that getAlarmRules touches immediately.
        configureViews(view);
        getAlarmRules();
        if (User.getLoggedInUser() != null)
            initializeFirstAndSecond();
    }

    /**
     * Builds both templates for the helper ID read from preferences, which is an empty string if
     * unset. The first type carries a duration, 60 by default and set by its spinner, with empty
     * start and end and location NONE. The second has duration 0, and its start, end and location
     * default to the first item of each dropdown. Both are active with days 127, mode and type
     * HELPER, and rule IDs 1 and 2.
     */
    void initializeFirstAndSecond() {
        String currentHelperID = (String) PreferenceUtils.readPreference(getContext(), "CURRENT_HELPER_ID", "");
        firstAlarm = new AlarmRule();
        firstAlarm.setActive(true);
        firstAlarm.setAmount(0L);
        firstAlarm.setCustomerId(getUserId());
        firstAlarm.setDestination(currentHelperID);
        firstAlarm.setDuration(60);
        firstAlarm.setDays(127L);
        firstAlarm.setEnd("");
        firstAlarm.setLocation("NONE");
        firstAlarm.setMode("HELPER");
        firstAlarm.setRuleId(1);
        firstAlarm.setStart("");
        firstAlarm.setType("HELPER");

        // Both templates share this one time slot object, whose bounds are set to the first time
        // item. The spinners later change the rule's start and end, not this slot.
        AlarmRuleTimeSlot timeSlot = new AlarmRuleTimeSlot();
        timeSlot.setStartExclusive(Constants.SECOND_NOTIFACTION_DROPDOWN_SPINNER_ITEMS[0]);
        timeSlot.setEndInclusive(Constants.SECOND_NOTIFACTION_DROPDOWN_SPINNER_ITEMS[0]);
        firstAlarm.setTimeSlot(timeSlot);
        secondAlarm = new AlarmRule();
        secondAlarm.setActive(true);
        secondAlarm.setAmount(0L);
        secondAlarm.setCustomerId(getUserId());
        secondAlarm.setDestination(currentHelperID);
        secondAlarm.setDuration(0);
        secondAlarm.setDays(127L);
        secondAlarm.setEnd(Constants.SECOND_NOTIFACTION_DROPDOWN_SPINNER_ITEMS[0]);
        secondAlarm.setLocation(Constants.LOCATION_DROPDOWN_SPINNER_ITEMS_ENGLISH[0]);
        secondAlarm.setMode("HELPER");
        secondAlarm.setRuleId(2);
        secondAlarm.setStart(Constants.SECOND_NOTIFACTION_DROPDOWN_SPINNER_ITEMS[0]);
        secondAlarm.setType("HELPER");
        secondAlarm.setTimeSlot(timeSlot);
    }

    /**
     * Returns -1 when no user is logged in. initializeFirstAndSecond runs only with a logged-in
     * user, so the templates always get a real customer ID.
     */
    private long getUserId() {
        return User.getLoggedInUser() == null ? -1 : User.getLoggedInUser().getCustomerId();
    }

    /**
     * Empties the list and refreshes the adapter before anything else, so old rules vanish even
     * when no user is logged in and nothing is fetched. The helper ID is read once here and
     * captured for the filter in the callback.
     */
    private void getAlarmRules() {
        notifications.clear();
        alarmRulesAdapter.notifyDataSetChanged();
        final String currentHelperID = (String) PreferenceUtils.readPreference(ZingApplication.getInstance(), "CURRENT_HELPER_ID", "");
        if (User.getLoggedInUser() == null) return;
        RequestSender.getRequestSenderInstance().getAlarmRule(currentHelperID,
                new ResponseCallback() {
                    @Override
                    public void success(Object data, Response response) {
                        // Nothing is shown once the screen was left while the request was pending.
                        if (!isAdded()) return;
                        // A 403 that arrives through success is handled like a 403 failure: it
                        // hands off to removeUserAndGoToIntroPage and stops.
                        if (response.code() == 403) {
                            ((BaseActivity) getActivity()).removeUserAndGoToIntroPage();
                            return;
                        }
                        if (User.getLoggedInUser() == null)
                            return;
                        // Keeps only the rules whose destination equals the helper ID captured
                        // before the request. Every rule needs a non-null destination, since
                        // equals is called on it.
                        List<AlarmRule> allAlarmRules = (List<AlarmRule>) data;
                        // Cleared again here, as another reload may have filled it meanwhile.
                        notifications.clear();
                        for (AlarmRule alarmRule : allAlarmRules)
                            if (alarmRule.getDestination().equals(currentHelperID))
                                notifications.add(alarmRule);
                        // Reversed after filtering, so the server order A, B, C is shown as C, B,
                        // A.
                        Collections.reverse(notifications);
                        alarmRulesAdapter.notifyDataSetChanged();
                        checkAlarmRuleList();
                        // Height is the rule count times the alarm_rule_list_point dimension, so
                        // the list is sized to fit all its rows; for example 3 rules at 48px each
                        // give 144px.
                        int size = (int) (notifications.size() * getResources().getDimension(R.dimen.alarm_rule_list_point));
                        notificationsListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                    }

                    @Override
                    public void fail(String message, int statusCode) {
                        // Apart from a 403, a failure only updates the empty-state views, and the
                        // list stays empty because getAlarmRules cleared it at the start.
                        if (statusCode == 403) {
                            ((BaseActivity) getActivity()).removeUserAndGoToIntroPage();
                            return;
                        }
                        checkAlarmRuleList();
                    }
                });
    }

    /**
     * The location spinner shows the localized resource array, but its listener takes the selected
     * index into the English constant array. The two arrays must therefore have the same order and
     * length.
     */
    private void configureViews(View view) {
        notifications = new ArrayList<>();
        firstNotifSpinner = view.findViewById(R.id.first_spinner);
        locationSpinner = view.findViewById(R.id.location_spinner);
        secondNotifStartTimeSpinner = view.findViewById(R.id.start_time_spinner);
        secondNotifEndTimeSpinner = view.findViewById(R.id.end_time_spinner);
        notificationsSpinnersConfigurations(firstNotifSpinner, Constants.FIRST_NOTIFACTION_DROPDOWN_SPINNER_ITEMS);
        notificationsSpinnersConfigurations(locationSpinner, ZingApplication.getInstance().getResources().getStringArray(R.array.locations_for_dropdown_item));
        notificationsSpinnersConfigurations(secondNotifStartTimeSpinner, Constants.SECOND_NOTIFACTION_DROPDOWN_SPINNER_ITEMS);
        notificationsSpinnersConfigurations(secondNotifEndTimeSpinner, Constants.SECOND_NOTIFACTION_DROPDOWN_SPINNER_ITEMS);
        notificationsListView = view.findViewById(R.id.notification_list_view);
        noNotificationtextView = view.findViewById(R.id.no_notification_text);
        alarmRulesAdapter = new CommonAdapter(getActivity(), this, notifications, AlarmRuleHolder.class, R.layout.alarm_rule_list_item);
        notificationsListView.setAdapter(alarmRulesAdapter);
        view.findViewById(R.id.add_notif_of_first_type).setOnClickListener(v -> addNotificationOfFirstType());
        view.findViewById(R.id.add_notif_of_second_type).setOnClickListener(v -> addNotificationOfSecondType());
        // For German and Spanish the location spinner is widened to the big_big_spinner_width
        // dimension.
        if (LanguageU.getSelectedLanguage(getActivity()).equals("de") || LanguageU.getSelectedLanguage(getActivity()).equals("es"))
            locationSpinner.getLayoutParams().width = (int)ZingApplication.getInstance().getResources().getDimension(R.dimen.big_big_spinner_width);
        firstNotifSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Duration comes from the first character of the selected label, parsed as an
                // integer and multiplied by 60; a label starting with "2" gives 120. Labels must
                // start with a digit, or Integer.valueOf throws a NumberFormatException.
                firstAlarm.setDuration(Integer.valueOf(Constants.FIRST_NOTIFACTION_DROPDOWN_SPINNER_ITEMS[i].substring(0, 1)) * 60);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        secondNotifStartTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Start and end are stored as the label strings themselves, not as parsed times.
                secondAlarm.setStart(Constants.SECOND_NOTIFACTION_DROPDOWN_SPINNER_ITEMS[i]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        secondNotifEndTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                secondAlarm.setEnd(Constants.SECOND_NOTIFACTION_DROPDOWN_SPINNER_ITEMS[i]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                secondAlarm.setLocation(Constants.LOCATION_DROPDOWN_SPINNER_ITEMS_ENGLISH[i]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Shows either the list or the no-notification text, never both.
     */
    private void checkAlarmRuleList() {
        if (notifications.isEmpty()) {
            notificationsListView.setVisibility(View.GONE);
            noNotificationtextView.setVisibility(View.VISIBLE);
        } else {
            notificationsListView.setVisibility(View.VISIBLE);
            noNotificationtextView.setVisibility(View.GONE);
        }
    }

    /**
     * The spinner resets to its first item even when the send was blocked by demo mode or the
     * limit.
     */
    private void addNotificationOfFirstType() {
        sendAlarmRuleRequest(firstAlarm);
        firstNotifSpinner.setSelection(0);
    }

    /**
     * Resets all three second-type spinners after sending; a changed selection fires their
     * listeners, which restores the template's defaults.
     */
    private void addNotificationOfSecondType() {
        sendAlarmRuleRequest(secondAlarm);
        locationSpinner.setSelection(0);
        secondNotifEndTimeSpinner.setSelection(0);
        secondNotifStartTimeSpinner.setSelection(0);
    }

    /**
     * In demo mode an alert is shown and nothing is sent. With 10 or more rules already listed a
     * toast is shown instead, and the count covers only the rules filtered for the current helper.
     * Otherwise a rule with no ID is added, and one with an ID is updated.
     */
    private void sendAlarmRuleRequest(AlarmRule alarmRule) {
        if ((boolean) PreferenceUtils.readPreference(ZingApplication.getInstance(), "IS_IN_DEMO_MODE", false)) {
            ((BaseActivity) getActivity()).showAlert("", getString(R.string.impossible_remove_alarm_on_the_mode_demonstartion), getResources().getString(R.string.fermer));
            return;
        }
        if (notifications.size() > 9) {
            Toast.makeText(getActivity(), R.string.maximum_count_of_alarm_rules_is_filled, Toast.LENGTH_SHORT).show();
            return;
        }
        if (alarmRule.getId() == null) addAlarmRule(alarmRule);
        else updateAlarmRule(alarmRule);
    }

    /**
     * The list is reloaded on both outcomes, so it matches the server either way; a failure shows
     * no message.
     */
    private void addAlarmRule(AlarmRule alarmRule) {
        RequestSender.getRequestSenderInstance().addAlarmRule(alarmRule,
                new ResponseCallback() {
                    @Override
                    public void success(Object data, Response response) {
                        getAlarmRules();
                    }

                    @Override
                    public void fail(String message, int statusCode) {
                        getAlarmRules();
                    }
                });
    }

    /**
     * The rule's own ID is sent as the key, together with the rule body.
     */
    private void updateAlarmRule(AlarmRule alarmRule) {
        RequestSender.getRequestSenderInstance().updateAlarmRule(alarmRule.getId(), alarmRule,
                new ResponseCallback() {
                    @Override
                    public void success(Object data, Response response) {
                        getAlarmRules();
                    }

                    @Override
                    public void fail(String message, int statusCode) {
                        getAlarmRules();
                    }
                });
    }

    /**
     * Fills the spinner from the array using the custom item layout and selects index 0.
     */
    private void notificationsSpinnersConfigurations(Spinner spinenr, String[] items) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_custom_simple_item, items);
        spinenr.setAdapter(arrayAdapter);
        spinenr.setSelection(0);
    }

    /**
     * CommonAdapter gets the activity itself as its context here.
     */
    @Override
    public Context getAdapterApplicationContext() {
        return getActivity();
    }

    /**
     * Tapping a row starts deletion, which demo mode blocks with the same alert used for adding.
     */
    @Override
    public void itemClicked(View view, int position) {
        if ((boolean) PreferenceUtils.readPreference(ZingApplication.getInstance(), "IS_IN_DEMO_MODE", false)) {
            ((BaseActivity) getActivity()).showAlert("", getString(R.string.impossible_remove_alarm_on_the_mode_demonstartion), getResources().getString(R.string.fermer));
            return;
        }
        showRemoveAlarmDialog(position);
    }

    /**
     * The dialog is not cancelable, so it closes only through its buttons; the positive button
     * deletes the rule at the tapped position.
     */
    private void showRemoveAlarmDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(" ").setMessage(R.string.do_you_really_want_to_delete_this_notification)
                .setCancelable(false).setPositiveButton(R.string.valider, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                removeAlarmRuleRequest(position);
            }
        }).setNegativeButton(R.string.annuler, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        // Button colors are set in the show listener because AlertDialog.getButton returns the
        // buttons only once the dialog has been shown.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.rgb(211, 54, 48));
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.rgb(254, 245, 245));
            }
        });
        alert.show();

    }

    /**
     * Takes the rule at the adapter position in the current list and sends its server ID for
     * removal. Both outcomes reload the list.
     */
    private void removeAlarmRuleRequest(int position) {
        final AlarmRule deletedAlarmRule = notifications.get(position);
        RequestSender.getRequestSenderInstance().removeAlarmRule(notifications.get(position).getId(),
                new ResponseCallback() {
                    @Override
                    public void success(Object data, Response response) {
                        deletedAlarmRule.getRuleId();
                        getAlarmRules();
                    }

                    @Override
                    public void fail(String message, int statusCode) {
                        getAlarmRules();
                    }
                });
    }
}
