/*
 * Shows the home screen's top panel: a list of stored last device states, a title, a message and a
 * home icon built from the logged-in user's state, and an alert banner driven by stored alarm
 * preferences. configureRecyclerView finds the views, builds the list (newest first, unknown
 * locations dropped) and then calls updateData. updateData picks texts and icon from the user's
 * actual state and the newest stored state, rebuilds the list and runs the alarm check. The
 * preference OUTSIDE_FIRST_DETECTED_TIME persists between calls and times how long the user has
 * been OUTSIDE. stateDidUpdate triggers further refreshes.
 */
package zing.com.zing.zing.ui.accueilScreen;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.enums.EnumLocation;
import zing.com.zing.zing.core.realm.Alarm;
import zing.com.zing.zing.core.realm.LastDeviceState;
import zing.com.zing.zing.core.realm.NotificationModel;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.scheduler.SchedulerInterface;
import zing.com.zing.zing.recyclerCommonAdapter.ItemRowHolder;
import zing.com.zing.zing.recyclerCommonAdapter.RecyclerInterface;
import zing.com.zing.zing.recyclerCommonAdapter.RecyclerViewDataAdapter;
import zing.com.zing.zing.ui.BaseActivity;
import zing.com.zing.zing.ui.languages.LanguageEnum;
import zing.com.zing.zing.ui.languages.LanguageU;
import zing.com.zing.zing.ui.loggedIn.LoggedInActivity;
import zing.com.zing.zing.util.AlarmHelper;
import zing.com.zing.zing.util.ChangeImageHelper;
import zing.com.zing.zing.util.Constants;
import zing.com.zing.zing.util.GeneralHelper;
import zing.com.zing.zing.util.Locations;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.views.customViews.CustomTextView;

/**
 * A simple {@link Fragment} subclass.
 */
public class AccueilTopFragment extends Fragment implements RecyclerInterface, SchedulerInterface {
    /**
     * An alarm whose event time lies more than this far in the past is hidden and disabled by
     * checkForAlarm.
     */
    public static final long ONE_HOUR_IN_MILLISECONDS = 3600000;
    /**
     * How long OUTSIDE must last, counted from the stored first-detected time, before the title
     * switches to the outside text; 5 × 60 × 1000 = 300000.
     */
    public static final long FIVE_MINUTE_IN_MILLISECONDS = 300000;

    /**
     * Rebuilt from storage on every recyclerViewDataConfigurations call; element 0 drives the
     * title and location key, element 1 the fallback title and icon in the door branch.
     */
    private List<LastDeviceState> originList;
    private RecyclerView recyclerView;
    private CustomTextView title;
    private CustomTextView message;
    private LinearLayout abnormalAlertLayout;
    private ImageView abnormalAlertImage;
    private CustomTextView abnormalAlertText;
    private ImageView homeIconRelative;

    public AccueilTopFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_accueil_top, container, false);
        // A tap anywhere on the root view is forwarded to the host, which must be a
        // LoggedInActivity for the cast to succeed.
        view.setOnClickListener(v -> ((LoggedInActivity) getActivity()).onRootCLickActionPerformed());
        viewsConfig(view);
        // The whole configuration runs once immediately and again 200 ms later if the fragment is
        // still attached, re-reading stored states, texts and the alarm each time.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed run can fire after the fragment was detached, and getResources and
                // getString would throw IllegalStateException then.
                if (!isAdded()) return;
                configureRecyclerView(view);
            }
        }, 200L);
        return view;
    }

    private void viewsConfig(View view) {
        configureRecyclerView(view);
    }

    private void configureRecyclerView(View rootView) {

        // Views are looked up again on every call, so the fields always refer to the root passed
        // in. The list is built before the size check below needs it.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.derneries_recycler_view);
        recyclerViewDataConfigurations();
        // Only the bottom padding changes, to the middle_margin dimension; the other sides keep
        // their values.
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), getResources().getDimensionPixelOffset(R.dimen.middle_margin));
        // With seven or more states the list gets a fixed height from resources; with fewer it
        // keeps the layout's own height.
        if (originList.size() >= 7) {
            recyclerView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.top_fragment_home_background_height);
        }
        title = (CustomTextView) rootView.findViewById(R.id.title_text_view);
        message = (CustomTextView) rootView.findViewById(R.id.message_text_view);
        homeIconRelative = (ImageView) rootView.findViewById(R.id.home_icon_relative_accueil_screen);
        abnormalAlertLayout = (LinearLayout) rootView.findViewById(R.id.abnormal_alert_layout);
        abnormalAlertImage = (ImageView) rootView.findViewById(R.id.abnormal_alert_icon);
        abnormalAlertText = (CustomTextView) rootView.findViewById(R.id.abnormal_alert_text);

        abnormalAlertImage.setOnClickListener(view -> onAlertIconClickedActionPerformed());

        // Runs last because updateData writes to title, message, the home icon and the alert views
        // found above.
        updateData();
    }

    private void onAlertIconClickedActionPerformed() {

        // Both conditions compare fixed strings, so the first is false and the second true; each
        // tap passes "Abnormal notification clicked" to the activity.
        if ("PERSONOLIZED_ALARM".equals("Alarm")) {

            ((LoggedInActivity) getActivity()).onActivityJurnaliereLayoutOnClick("Personalised notification clicked");
        } else if ("PERSONOLIZED_ALARM".equals("PERSONOLIZED_ALARM")) {
            ((LoggedInActivity) getActivity()).onActivityJurnaliereLayoutOnClick("Abnormal notification clicked");
        }
    }

    private void recyclerViewDataConfigurations() {
        originList = new ArrayList<>();
        originList.addAll(LastDeviceState.getAllLastDeviceStates());
        // Comparing the second state's time with the first reverses natural order, so a state at
        // 2000 comes before one at 1000.
        Collections.sort(originList, (state, otherState) -> otherState.getEventTime().compareTo(state.getEventTime()));

        // Filtering happens before the adapter is created, so removed states never reach the list.
        checkLocationList();

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A new adapter is set on every call instead of updating the old one.
        updateRecycler();
    }

    private void checkLocationList() {

        // Allowed locations are the keys of Constants.locatios. States with a null or empty
        // location are kept; only a non-empty unknown location is removed. For [A, X, B] with X
        // unknown: at i = 1 X is removed, i drops to 0, the loop moves to 1 and checks B.
        ArrayList<String> list = new ArrayList<>(Constants.locatios.keySet());
        for (int i = 0; i < originList.size(); i++) {
            if (originList.get(i).getLocation() != null && !originList.get(i).getLocation().isEmpty()) {
                if (!list.contains(originList.get(i).getLocation())) {
                    originList.remove(i);
                    // stay on the same index, the next element has shifted into it
                    i--;
                }

            }
        }
    }

    private void updateRecycler() {
        // The fragment is the click callback, but onRecyclerViewItemClick does nothing.
        RecyclerViewDataAdapter adapter = new RecyclerViewDataAdapter(getActivity(), originList, this, R.layout.derniers_evenment_list_item);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Without a logged-in user no text or icon changes; only the list rebuild and the alarm check
     * run.
     */
    private void updateData() {
        User user = User.getLoggedInUser();
        String location = "";
        if (user != null) {
            // The time starts as now in the user's time zone. The actual state's request time
            // overrides it, and the newest stored state overrides that, so the last source
            // available wins.
            Date eventDate = new Date();
            String formattedTime = GeneralHelper.formatDateByTimeZoneAndDate(eventDate, TimeZone.getTimeZone(User.getLoggedInUser().getTimezone()));
            String locationKey = "";
            if (user.getActualState() != null) {
                eventDate = new Date(user.getActualState().getRequestDateTime());
                formattedTime = GeneralHelper.formatDateByTimeZoneAndDate(eventDate, TimeZone.getTimeZone(User.getLoggedInUser().getTimezone()));
                // Any Throwable from the lookup, for example a null location, falls back to the
                // OUTSIDE value from Locations.getLocation for both the title text and the key.
                try {
                    location = Locations.getLocation(user.getActualState().getLocation());
                    locationKey = user.getActualState().getLocation().toString();
                } catch (Throwable e) {
                    location = Locations.getLocation(EnumLocation.OUTSIDE);
                    locationKey = Locations.getLocation(EnumLocation.OUTSIDE);
                }
            }
            if (title != null) {
                if (location != null) {
                    title.setText(location);
                }
            }
            // When stored states exist, the newest one sets the title and key; a null location
            // gives an empty key.
            if (originList != null && originList.size() > 0) {
                eventDate = new Date(originList.get(0).getEventTime());
                formattedTime = GeneralHelper.formatDateByTimeZoneAndDate(eventDate, TimeZone.getTimeZone(User.getLoggedInUser().getTimezone()));

                title.setText(ItemRowHolder.getLocationTextViewText(originList.get(0)));
                locationKey = originList.get(0).getLocation() == null ? "" : originList.get(0).getLocation();
            }

            // First time OUTSIDE is seen, the current time is stored and the mood phrase is shown.
            // Later calls measure elapsed time against five minutes: first seen 10:00:00, refresh
            // at 10:04 gives 240000, under the limit, so the last-movement text shows; at 10:06,
            // 360000 switches to the outside title.
            if (locationKey.equals("OUTSIDE")) {
                String moodPhrase = user.getActualState() == null ? "" : user.getActualState().getMoodPhrase();
                // A stored 0 means no OUTSIDE period is currently being timed.
                Long previousDetectedOutsideTime = (Long) PreferenceUtils.readPreference(ZingApplication.getInstance(), "OUTSIDE_FIRST_DETECTED_TIME", 0l);
                Long currentTime;
                if (previousDetectedOutsideTime == 0l) {
                    PreferenceUtils.writePreference(ZingApplication.getInstance(), "OUTSIDE_FIRST_DETECTED_TIME", System.currentTimeMillis());
                    message.setText(moodPhrase + " " + getString(R.string.the) + " " + formattedTime);
                    ChangeImageHelper.setImageToViewBySexAndLocation(locationKey, user.getUserInfo().getSex().toUpperCase(), homeIconRelative);
                } else {
                    currentTime = System.currentTimeMillis();

                    // Re-read of the stored start; the current time is only the default when the
                    // key is absent.
                    previousDetectedOutsideTime = (Long) PreferenceUtils.readPreference(ZingApplication.getInstance(), "OUTSIDE_FIRST_DETECTED_TIME", System.currentTimeMillis());
                    if (currentTime - previousDetectedOutsideTime >= FIVE_MINUTE_IN_MILLISECONDS) { //outside

                        title.setText(R.string.outside_text_for_home_acuueil);
                        message.setText(moodPhrase + " " + formattedTime);
                        ChangeImageHelper.setImageToViewBySexAndLocation(locationKey, user.getUserInfo().getSex().toUpperCase(), homeIconRelative);
                    } else {
                        ChangeImageHelper.setImageToViewBySexAndLocation(locationKey, user.getUserInfo().getSex().toUpperCase(), homeIconRelative);
                        String lastEvent = getString(R.string.derniers_movement_detecte);
                        String dayAndTime = GeneralHelper.generateStringFromDateStringForTopFragmentHomeRelative(eventDate, formattedTime, false);
                        String end = lastEvent + dayAndTime;

                        if (LanguageU.getSelectedLanguage(ZingApplication.getInstance()).equals(LanguageEnum.LANGUAGE_ENUM_DUTCH.getLanguage())) {
                            if (dayAndTime.contains("vandaag")) {
                                // Dutch reordering keeps the first 16 characters of lastEvent,
                                // inserts the day word, drops character 16, and strips the day
                                // word from the front of dayAndTime ("vandaag" is 7 characters,
                                // "gisteren" 8). lastEvent must be at least 17 characters long.
                                end = lastEvent.substring(0, 16) + " vandaag " + lastEvent.substring(17) + dayAndTime.substring(7);
                            } else if (dayAndTime.contains("gisteren")){
                                end =  lastEvent.substring(0, 16) + " gisteren " + lastEvent.substring(17) + dayAndTime.substring(8);
                            }

                        }
                        message.setText(end);
                    }
                }
            } else if (locationKey.equals("NONE") || locationKey.equals("DOOR") || locationKey.contains("DOOR")) {
                // Compares the title text from the actual state, not the key. When it matches, the
                // user's name and a gone-out phrase are shown; otherwise the second-newest state
                // supplies title and icon.
                if (location.equals("Extérieur")) {
                    title.setText(R.string.outside_text_for_home_acuueil);
                    // Defaults to the feminine phrase; the masculine one is used only when the sex
                    // is exactly "MALE", while icon calls upper-case the value first.
                    String sex = getString(R.string.est_sortie_de_chez_elle);
                    if (User.getLoggedInUser() != null && User.getLoggedInUser().getUserInfo().getSex().equals("MALE")) {
                        sex = getString(R.string.est_sortie_de_chez_lui);
                    }
                    ChangeImageHelper.setImageToViewBySexAndLocation(locationKey, user.getUserInfo().getSex().toUpperCase(), homeIconRelative);
                    String end = user.getUserInfo().getFirstName() + " " + user.getUserInfo().getLastName() + " " + sex + " " + GeneralHelper.generateStringFromDateString(eventDate, formattedTime, false);
                    if (LanguageU.getSelectedLanguage(ZingApplication.getInstance()).equals(LanguageEnum.LANGUAGE_ENUM_DUTCH.getLanguage())) {
                        // Dutch replaces the date with the time spent outside from
                        // getDurationTimeSpentOutside, e.g. "... is al 1uur30m ...".
                        end = user.getUserInfo().getFirstName() + " " + user.getUserInfo().getLastName() + " is al " + getDurationTimeSpentOutside(eventDate) + " " + sex;
                    }

                    message.setText(end);
                } else {
                    // Needs at least two stored states; with fewer the title from above stays.
                    if (originList.size() > 1) title.setText(Locations.getLocationForHomeIcon(originList.get(1).getLocation()));

                    String lastEvent = getString(R.string.derniers_movement_detecte);
                    String dayAndTime = GeneralHelper.generateStringFromDateStringForTopFragmentHomeRelative(eventDate, formattedTime, false);
                    // In other languages a line break separates the label from the day and time.
                    String end = lastEvent + "\n " + dayAndTime;

                    if (LanguageU.getSelectedLanguage(ZingApplication.getInstance()).equals(LanguageEnum.LANGUAGE_ENUM_DUTCH.getLanguage())) {
                        if (dayAndTime.contains("vandaag")) {
                            end = lastEvent.substring(0, 16) + " vandaag " + lastEvent.substring(17) + dayAndTime.substring(7);
                        } else if (dayAndTime.contains("gisteren")){
                            end =  lastEvent.substring(0, 16) + " gisteren " + lastEvent.substring(17) + dayAndTime.substring(8);
                        }

                    }
                    message.setText(end);
                    if (originList.size() > 1) ChangeImageHelper.setImageToViewBySexAndLocation(originList.get(1).getLocation(), user.getUserInfo().getSex().toUpperCase(), homeIconRelative);
                }
                // Leaving OUTSIDE resets the timer to 0, so the next OUTSIDE detection starts a
                // fresh five-minute count.
                PreferenceUtils.writePreference(ZingApplication.getInstance(), "OUTSIDE_FIRST_DETECTED_TIME", 0l);

            } else {
                // Same reset for every other location.
                PreferenceUtils.writePreference(ZingApplication.getInstance(), "OUTSIDE_FIRST_DETECTED_TIME", 0l);
                ChangeImageHelper.setImageToViewBySexAndLocation(locationKey, user.getUserInfo().getSex().toUpperCase(), homeIconRelative);

                String lastEvent = getString(R.string.derniers_movement_detecte);
                String dayAndTime = GeneralHelper.generateStringFromDateStringForTopFragmentHomeRelative(eventDate, formattedTime, false);
                String end = lastEvent + "\n " + dayAndTime;

                if (LanguageU.getSelectedLanguage(ZingApplication.getInstance()).equals(LanguageEnum.LANGUAGE_ENUM_DUTCH.getLanguage())) {
                    if (dayAndTime.contains("vandaag")) {
                        end = lastEvent.substring(0, 16) + " vandaag " + lastEvent.substring(17) + dayAndTime.substring(7);
                    } else if (dayAndTime.contains("gisteren")){
                        end =  lastEvent.substring(0, 16) + " gisteren " + lastEvent.substring(17) + dayAndTime.substring(8);
                    }

                }
                message.setText(end);
            }
        }
        // The texts above used the list built before this call; rebuilding here picks up states
        // stored since then.
        recyclerViewDataConfigurations();

        // Runs after the texts so the banner reflects the current alarm preferences.
        abnormalAlertUpdates();
    }


    /**
     * Hours are taken modulo 24 and minutes modulo 60, and zero parts are left out. 90 minutes is
     * 5400000 ms: 1 hour, 30 minutes, giving "1uur30m". 26 hours gives "2uur", and under one
     * minute gives an empty string.
     */
    private String getDurationTimeSpentOutside(Date d){
        Long timeDifferenceInMillySecond = System.currentTimeMillis() - d.getTime();
        String hour="",minute="";
        long hours = ((timeDifferenceInMillySecond / (1000*60*60)) % 24);
        int remainH = (int) (timeDifferenceInMillySecond / (1000*60*60) % 24);
        int remainM = (int) (timeDifferenceInMillySecond / (1000*60) % 60);
        if (remainH!=0){
            hour = remainH +"uur";
        }
        if (remainM!=0){
            minute = remainM +"m";
        }
        return hour+minute;
    }

    private void abnormalAlertUpdates() {
        checkForAlarm();
    }

    private void checkForAlarm() {


        Alarm alarm;

        // An empty key means no alarm is recorded. AlarmHelper.checkAlarm gets one chance to store
        // one; if the key is still empty the method returns and leaves the banner as it was.
        String nightAlarmPrimaryKey = (String) PreferenceUtils.readPreference(ZingApplication.getInstance().getApplicationContext(), "ALERT_PRIMARY_KEY", "");
        if (nightAlarmPrimaryKey.equals("")) {
            AlarmHelper.checkAlarm(getActivity());
            nightAlarmPrimaryKey = (String) PreferenceUtils.readPreference(ZingApplication.getInstance().getApplicationContext(), "ALERT_PRIMARY_KEY", "");
            if (nightAlarmPrimaryKey.equals("")) {
                return;
            }
        } else {
            alarm = Alarm.getAlarmsByPrimaryKey((String) PreferenceUtils.readPreference(getActivity(), "ALERT_PRIMARY_KEY", ""));
            if (alarm != null) {

                // Example: event at 10:00 and now 11:01, so 10:00 plus one hour is earlier than
                // now; the banner is hidden and the alarm disabled.
                if (alarm.getEventTime() + ONE_HOUR_IN_MILLISECONDS < System.currentTimeMillis()) {
                    abnormalAlertLayout.setVisibility(View.GONE);
                    AlarmHelper.disableAlarm(getActivity());
                    return;
                } else {
                    showAlarm(alarm);
                }
            }
        }

        // The default is the current time, so a missing preference makes the check below false and
        // leads to the hide branch.
        long alarmDisappearTime = (long) PreferenceUtils.readPreference(getActivity(), "ALERT_WILL_DISSAPEAR_ON", System.currentTimeMillis());
        alarm = Alarm.getAlarmsByPrimaryKey((String) PreferenceUtils.readPreference(getActivity(), "ALERT_PRIMARY_KEY", ""));
        String locationForAlarm = (String) PreferenceUtils.readPreference(getActivity(), "LOCATION_FOR_ALARM", "");
        String currentLocation;
        // The current location comes from the user's actual state, or an empty string when there
        // is no user or no state.
        if (User.getLoggedInUser() != null && User.getLoggedInUser().getActualState() != null) {
            if (User.getLoggedInUser() == null) {
                currentLocation = "";
            } else {
                currentLocation = User.getLoggedInUser().getActualState().getLocation().toString();
            }
        } else {
            currentLocation = "";
        }


        // Shown while before the disappear time, and only if the alarm's location is not OUTSIDE
        // or the user is still there. Example: stored OUTSIDE and user now in another room leads
        // to hiding.
        if ((System.currentTimeMillis() < alarmDisappearTime) && (locationForAlarm == null || !locationForAlarm.equals(EnumLocation.OUTSIDE.toString()) || currentLocation.equals(locationForAlarm))) {
            if (alarm != null) {
                showAlarm(alarm);
            }
        } else {
            if (alarm != null && !NotificationModel.getNotSeenAlarms().isEmpty()) {
                // Marks the last entry of the not-seen alarm notifications, if any, as seen before
                // hiding the alert.
                NotificationModel.changeAlarmSeenState(NotificationModel.getNotSeenAlarms().get(NotificationModel.getNotSeenAlarms().size() - 1), true);
            }
            abnormalAlertLayout.setVisibility(View.GONE);
            AlarmHelper.disableAlarm(getActivity());
        }
    }

    /**
     * ALARM_TYPE "Alarm" shows the triangle icon, any other value the personalised one; the text
     * is the alarm's own message.
     */
    void showAlarm(Alarm alarm) {
        String alertMsg = alarm.getMessage();

        if (((String) PreferenceUtils.readPreference(getActivity(), "ALARM_TYPE", "")).equals("Alarm")) {
            abnormalAlertImage.setImageResource(R.drawable.status_alert_trangle);
        } else {
            abnormalAlertImage.setImageResource(R.drawable.personolized_notif_icon);

        }
        abnormalAlertText.setText(alertMsg);
        abnormalAlertLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Item taps are deliberately ignored here.
     */
    @Override
    public void onRecyclerViewItemClick(int position) {

    }

    @Override
    public void stateDidUpdate(int statusCode) {
        // A 403 status logs the user out while the fragment has its activity. Other codes refresh
        // only while the fragment is attached, since updateData needs getString and getActivity.
        if (statusCode == 403) {
            if (getActivity() == null) return;
            ((BaseActivity) getActivity()).removeUserAndGoToIntroPage();
        } else {
            if (isAdded()) {
                updateData();
            }

        }
    }

    /**
     * Only the superclass teardown runs; no handler or listener is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
