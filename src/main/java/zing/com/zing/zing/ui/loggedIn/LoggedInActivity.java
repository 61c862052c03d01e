/*
 * Runs the logged-in home screen, which has a top bar with a live date and clock, a status icon
 * with a tooltip, a drop-down menu, and one container that shows a single fragment at a time,
 * tracked in currentOpenedFragment. Menu taps, home-screen tile callbacks, the logo and the back
 * key all swap that fragment through NavigationHelper and set the top bar's title and date
 * visibility to match. A main-looper Handler redraws the date every minute. A Timer sends
 * security-mode and disable-service requests every minute on the UI thread. EventBus MessageEvents
 * set the visibility of the services icon, and the icon's click target depends on the static
 * imgMesServiceState.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenchtose.tooltip.Tooltip;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zing.com.zing.zing.BuildConfig;
import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.enums.MonServiceFragmentTypeEnum;
import zing.com.zing.zing.core.enums.RoomsEnum;
import zing.com.zing.zing.core.menu.MenuItem;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.realm.UserInfo;
import zing.com.zing.zing.core.requestManagers.RequestsOfDisableService;
import zing.com.zing.zing.core.requestManagers.RequestsOfSecurityMode;
import zing.com.zing.zing.ui.BaseActivity;
import zing.com.zing.zing.ui.accueilScreen.AccueilCommonFragment;
import zing.com.zing.zing.ui.languages.LanguageEnum;
import zing.com.zing.zing.ui.languages.LanguageU;
import zing.com.zing.zing.util.Constants;
import zing.com.zing.zing.util.DateHelper;
import zing.com.zing.zing.util.GeneralHelper;
import zing.com.zing.zing.util.KeypadManager;
import zing.com.zing.zing.util.MessageEvent;
import zing.com.zing.zing.util.MixpanelHelper;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.util.TooltipHelper;
import zing.com.zing.zing.util.fragmentNavigation.NavigationHelper;
import zing.com.zing.zing.util.network.NetworkHelper;
import zing.com.zing.zing.views.customViews.CustomTextView;
import zing.com.zing.zing.views.menu.DropDownMenu;
import zing.com.zing.zing.views.menu.Menu;
import zing.com.zing.zing.views.menu.MenuInterface;

/**
 * Implements MenuInterface so the drop-down menu reports item taps to menuItemsClick, and
 * OnClickListener only for the services icon.
 */
public class LoggedInActivity extends BaseActivity implements MenuInterface, View.OnClickListener {
    private Menu menu;
    /**
     * openMenu and closeMenu are the only places that flip this flag; while it is true, closeMenu
     * expects dropDownMenu to be attached to a parent.
     */
    private boolean isMenuOpen = false;
    private DropDownMenu dropDownMenu;
    /**
     * The clock runnable re-posts itself on timerHandler, and onDestroy removes it.
     */
    private Runnable runnable;
    private Animation slideDown, slideTop;
    private CustomTextView fragmentTitleTextView, dateTextView;
    private ImageView lifeHabitanceStatusIcon;
    /**
     * Set by configureStatusIcon; it stays null when there is no logged-in user or no user info,
     * and is passed to TooltipHelper as it is.
     */
    private String tooltipText;
    private RelativeLayout statusTooltipLayout;
    /**
     * Holds the fragment last placed in the container; onResume, onBackPressed and the logo
     * handler branch on its runtime type.
     */
    private Fragment currentOpenedFragment;
    private Handler timerHandler;
    /**
     * Non-null only between creation in onStatusIconClickActionPerformed and closeToolTip.
     */
    private Tooltip tooltip;
    private Timer timer;
    private ImageView imgMesService;
    /**
     * Static, so all instances share it. onClick compares it against four state strings; any other
     * value, including the initial empty string, makes a tap on the services icon do nothing.
     */
    public static String imgMesServiceState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logged_in);

        // Logs the home-screen event once per onCreate call.
        MixpanelHelper.mixpanelClick(LoggedInActivity.this, "ACCUEIL");
        RelativeLayout bottomLayout = findViewById(R.id.bottom_view);
        // For every flavor but one, the four branding views of the bottom bar are hidden. Inside
        // that branch, one further flavor also gets a white status bar.
        if (!BuildConfig.FLAVOR.equals("otono_me")) {
            View iconHeart = bottomLayout.findViewById(R.id.heart_icon);
            iconHeart.setVisibility(View.GONE);
            View textAvec = bottomLayout.findViewById(R.id.byTextView);
            textAvec.setVisibility(View.GONE);
            View textTelegrafik = bottomLayout.findViewById(R.id.telegrafik_text);
            textTelegrafik.setVisibility(View.GONE);
            View techCareIcon = bottomLayout.findViewById(R.id.tech_care_icon);
            techCareIcon.setVisibility(View.GONE);
            if (BuildConfig.FLAVOR.equals("iris_bienveillance")) {
                // setStatusBarColor exists only from API 21. The status bar color only takes
                // effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(ContextCompat.getColor(ZingApplication.getInstance(), R.color.white));
                }
            }
        }
        // Views must be bound before anything else runs. initializeTimerTask starts with zero
        // delay, so the state requests also go out right at creation.
        configureViews();
        updateMixpanelPeople(this);
        initializeTimerTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the shared locations map on every resume, not just the first.
        Constants.initLocationsHashMap();
        // Skips the state requests when offline; these are the same two requests the timer
        // repeats.
        if (flavorDifferentFromZing() && NetworkHelper.isNetworkAvailable()) {
            RequestsOfSecurityMode.requestCheckSecurityModeState(this);
            RequestsOfDisableService.requestResetDate(this);
        }
        // Unless a logout is pending, the resume is passed to the rooms container's inner
        // fragment, and only the two inner types that have resumeFragment receive it.
        if (!needLogout) {
            if (currentOpenedFragment instanceof RoomsFragmentContainer) {
                if (((RoomsFragmentContainer) currentOpenedFragment).fragment instanceof ActivityParPieceFragment) {
                    ((ActivityParPieceFragment) ((RoomsFragmentContainer) currentOpenedFragment).fragment).resumeFragment();
                } else if (((RoomsFragmentContainer) currentOpenedFragment).fragment instanceof SortiesFragment) {
                    ((SortiesFragment) ((RoomsFragmentContainer) currentOpenedFragment).fragment).resumeFragment();
                }
            }
        }
    }

    private void configureViews() {
        // Opening the home fragment first means currentOpenedFragment is non-null from the end of
        // onCreate until onDestroy.
        currentOpenedFragment = NavigationHelper.openAccuilScreenFragment(this, R.id.container_fragment);
        fragmentTitleTextView = findViewById(R.id.title_of_fragments);
        imgMesService = findViewById(R.id.imgMesService);
        imgMesService.setOnClickListener(this);
        menu = findViewById(R.id.top_menu_of_accueil_screen);
        statusTooltipLayout = findViewById(R.id.status_tooltip_layout);
        // The home button and the app icon share one handler, so both return to or refresh the
        // home screen.
        menu.getAccueilButton().setOnClickListener(this::onUpdateScreenActionPerformed);
        menu.getAppIcon().setOnClickListener(this::onUpdateScreenActionPerformed);
        menu.getMenuButton().setOnClickListener(this::menuButtonOnClickActionPerformed);
        lifeHabitanceStatusIcon = findViewById(R.id.life_habitance_status_icon);
        lifeHabitanceStatusIcon.setOnClickListener(this::onStatusIconClickActionPerformed);
        // Called only here, so the icon and tooltip show the user info as it was when the activity
        // was created.
        configureStatusIcon();
        // A tap on the container counts as a tap outside the overlays and closes the menu and
        // tooltip.
        findViewById(R.id.container_fragment).setOnClickListener(view -> onRootCLickActionPerformed());
        configureTopPanel();
    }

    /**
     * A toggle: a tap while the tooltip is shown dismisses it, and any other tap creates and shows
     * a new one.
     */
    private void onStatusIconClickActionPerformed(View view) {
        if (tooltip != null && tooltip.isShown()) {
            closeToolTip();
        } else {
            tooltip = TooltipHelper.createAndShowToolTip(this, view, statusTooltipLayout, tooltipText);
        }
    }

    /**
     * The two checks are independent, so one tap can close both the menu and the tooltip.
     */
    public void onRootCLickActionPerformed() {
        if (isMenuOpen)
            closeMenu();
        if (tooltip != null && tooltip.isShown())
            closeToolTip();
    }

    /**
     * Callers must check that tooltip is non-null. Nulling it makes later isShown guards treat the
     * tooltip as gone.
     */
    private void closeToolTip() {
        tooltip.dismiss();
        tooltip = null;
    }

    /**
     * Maps the status in three ways: null gives the flash-light icon, "ACTIVE" gives the sun, and
     * any other string gives the reload icon. Early returns leave the layout's default icon and a
     * null tooltipText.
     */
    private void configureStatusIcon() {
        if (User.getLoggedInUser() == null) {
            return;
        }
        UserInfo userInfo = User.getLoggedInUser().getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (userInfo.getLifeHabitsStatus() == null) {
            lifeHabitanceStatusIcon.setImageResource(R.drawable.status_flash_light);
            tooltipText = getResources().getString(R.string.status_flash_light_tooltip_text);
        } else {
            if (userInfo.getLifeHabitsStatus().equals("ACTIVE")) {
                lifeHabitanceStatusIcon.setImageResource(R.drawable.status_sun);
                tooltipText = getResources().getString(R.string.status_sun_tooltip_text);
            } else {
                lifeHabitanceStatusIcon.setImageResource(R.drawable.status_reload);
                tooltipText = getResources().getString(R.string.status_reload_tooltip_text);
            }
        }
    }

    private void configureTopPanel() {
        dateTextView = findViewById(R.id.current_date_text_view);
        // Bound to the main looper so the runnable can update dateTextView directly.
        timerHandler = new Handler(this.getMainLooper());
        runnable = new Runnable() {
            @Override
            public void run() {
                // Returns without re-posting, so once no user is logged in the clock stops for
                // good in this activity.
                if(User.getLoggedInUser() == null){
                    return;
                }
                // The date parts come from DateHelper in the user's time zone ID, not the device
                // zone.
                DateHelper dateHelper = new DateHelper(User.getLoggedInUser() != null ? User.getLoggedInUser().getTimezone() : TimeZone.getDefault().getID());
                String dateSeparator = " - ";
                String dateSeparatorForGerman = ", ";
                // Builds "<weekday> <day><top_date_space> <Month> - ". The German variant puts ",
                // " after the weekday instead of a space, and the month text passes through
                // setFirstCharacterUpperCase.
                String date = dateHelper.getDayOfWeek() + " " + dateHelper.getDayOfMonth() + ZingApplication.getInstance().getResources().getString(R.string.top_date_space) + " " +
                        GeneralHelper.setFirstCharacterUpperCase(dateHelper.getMonthOfYearForAccueilScreen()) + dateSeparator;
                String dateGerman = dateHelper.getDayOfWeek() + dateSeparatorForGerman + dateHelper.getDayOfMonth() + ZingApplication.getInstance().getResources().getString(R.string.top_date_space) + " " +
                        GeneralHelper.setFirstCharacterUpperCase(dateHelper.getMonthOfYearForAccueilScreen()) + dateSeparator;
                // The German layout is used only when the selected language equals the German
                // enum's language code.
                if (LanguageU.getSelectedLanguage(ZingApplication.getInstance()).equals(LanguageEnum.LANGUAGE_ENUM_GERMAN.getLanguage())) {
                    date = dateGerman;
                }

                // A fresh calendar in the user's zone gives the current hour and minute, which can
                // differ from the device clock.
                Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(User.getLoggedInUser().getTimezone()));
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // Zero-pads to two digits: 0 + "" is already a String, so hour 9 becomes "09" and
                // minute 5 becomes "05", giving "09:05"; hour 14 stays "14".
                String hourText = hour < 10 ? 0 + "" + hour : hour + "";
                String minuteText = minute < 10 ? 0 + "" + minute : minute + "";
                date += hourText + ":" + minuteText;

                // Compares raw offsets only, with daylight saving ignored. A user zone at UTC+1 on
                // a device at UTC+0 gets the not-local text appended. Two zones with the same
                // standard offset count as local even if their DST rules differ.
                if (TimeZone.getTimeZone(User.getLoggedInUser().getTimezone()).getRawOffset() !=
                        TimeZone.getDefault().getRawOffset()) {
                    date += " " + getResources().getString(R.string.not_lacal_text);
                }

                dateTextView.setText(date);
                // Redraws every 60 seconds counted from this run, not from the minute boundary, so
                // the shown minute can lag the real one by up to a minute.
                timerHandler.postDelayed(this, 60000);

            }
        };

        // The first draw comes almost at once after setup.
        timerHandler.postDelayed(runnable, 10);
    }

    private void menuButtonOnClickActionPerformed(View view) {
        if (!isMenuOpen)
            openMenu();
        else
            closeMenu();
    }

    /**
     * Reuses a menu view found under this ID, otherwise builds one. closeMenu detaches the view,
     * so after a close this lookup finds nothing and a new menu is created.
     */
    private void openMenu() {
        dropDownMenu = (DropDownMenu) findViewById(R.id.drop_down_menu);
        if (dropDownMenu == null) {
            createMenuProgrommaticaly();
        }

        // The listener is set on every open so the menu's taps reach menuItemsClick whether the
        // view was found or just built.
        dropDownMenu.setMenuInterface(this);
        slideDown = AnimationUtils.loadAnimation(this, R.anim.drop_down_anim);
        dropDownMenu.setVisibility(View.VISIBLE);
        dropDownMenu.startAnimation(slideDown);
        isMenuOpen = true;
        menu.setIconToMenuButton(R.drawable.menu_opened);
        // Restores the highlighted item from the SELECTED_ITEM preference. Index 0 is read as
        // "none", so the first row is never re-highlighted here, and an index past the last child
        // returns null and is skipped.
        int lastSelectedCheckedItem = (int) PreferenceUtils.readPreference(this,
                "SELECTED_ITEM", 0);
        if (lastSelectedCheckedItem != 0)
            if (dropDownMenu.getMenuItemsList().getChildAt(lastSelectedCheckedItem) != null)
                dropDownMenu.getMenuItemsList().getChildAt(lastSelectedCheckedItem).setSelected(true);
    }

    /**
     * Adds a full-width, white menu directly below the top menu bar inside parent_root_view.
     */
    private void createMenuProgrommaticaly() {
        dropDownMenu = new DropDownMenu(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.top_menu_of_accueil_screen);
        dropDownMenu.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.parent_root_view);
        rootLayout.addView(dropDownMenu, layoutParams);

        int lastSelectedCheckedItem = (int) PreferenceUtils.readPreference(this,
                "SELECTED_ITEM", 0);
        if (lastSelectedCheckedItem != 0)
            if (dropDownMenu.getMenuItemsList().getChildAt(lastSelectedCheckedItem) != null)
                dropDownMenu.getMenuItemsList().getChildAt(lastSelectedCheckedItem).setSelected(true);

    }

    private void closeMenu() {
        // Detaches the view from its parent after hiding it. The field still points at the
        // detached view until the next openMenu replaces it.
        slideTop = AnimationUtils.loadAnimation(this, R.anim.drop_top_anim);
        dropDownMenu.startAnimation(slideTop);
        isMenuOpen = false;
        menu.setIconToMenuButton(R.drawable.menu_closed);
        dropDownMenu.setVisibility(View.GONE);
        ((ViewManager) dropDownMenu.getParent()).removeView(dropDownMenu);
        // Only a hint to the VM, which may ignore it.
        System.gc();
    }

    /**
     * Already on the home fragment, the screen is refreshed through updateAfterChange. On any
     * other fragment it goes home and closes the menu. The keyboard is hidden in both cases.
     */
    private void onUpdateScreenActionPerformed(View view) {
        MixpanelHelper.mixpanelClick(LoggedInActivity.this, "LOGO CLICKED");
        if (currentOpenedFragment instanceof AccueilCommonFragment) {
            updateAfterChange(this);
        } else {
            openAccueilScreenCommonFragment();
            if (isMenuOpen)
                closeMenu();
        }
        KeypadManager.closeKeypad(this, view);
    }

    public void logoutAndDeleteUserActionPerformed(View view) {
        removeUserAndGoToIntroPage();
    }

    /**
     * Back is handled in three steps: an open menu is closed first; any non-home fragment returns
     * to home; only on the home fragment, or with none, does the activity finish.
     */
    @Override
    public void onBackPressed() {
        if (isMenuOpen) {
            closeMenu();
            return;
        }
        if (currentOpenedFragment != null && !(currentOpenedFragment instanceof AccueilCommonFragment)) {
            openAccueilScreenCommonFragment();
            return;
        }
        finish();
    }

    /**
     * The top bar is reset before the swap because the home view shows the date and no title.
     */
    private void openAccueilScreenCommonFragment() {
        setAccueilScreenStateToTheTopBar();
        currentOpenedFragment = NavigationHelper.openAccuilScreenFragment(this, R.id.container_fragment);
    }

    /**
     * Matches the tapped item's title, not its position, against the menu_items array at indexes
     * 0–11. Indexes 8–11 are read on every call, so the array needs at least twelve entries. The
     * ifs are independent; a title that matches none only closes the menu and keyboard.
     */
    @Override
    public void menuItemsClick(View view, List<MenuItem> menuItemList, int position) {
        String eventName = "";
        if (isMenuOpen)
            closeMenu();
        String[] menuItemsList = getResources().getStringArray(R.array.menu_items);
        String menuItem = menuItemList.get(position).getItemTitle();
        // Sets the home top-bar state first; the goTo helpers for service screens then hide the
        // date and set their own title.
        setAccueilScreenStateToTheTopBar();

        if (menuItem.equals(menuItemsList[0])) {
            goToDailyActivityFragment();
            eventName = "DAILY ACTIVITY - TODAY";
        }
        if (menuItem.equals(menuItemsList[1])) {
            goToOutsideFragment();
            eventName = "OUTSIDE";
        }
        if (menuItem.equals(menuItemsList[2])) {
            goToActifityPerRoomFragment();
            eventName = "ACT PER ROOM";
        }
        if (menuItem.equals(menuItemsList[3])) {
            goToLastNotifikationFragment();
            eventName = "LAST NOTIFICATIONS";
        }


        if (menuItem.equals(menuItemsList[4])) {
            eventName = "PERSONALISED NOTIFICATIONS";
            goToMyServicesFragment();
        }
        if (menuItem.equals(menuItemsList[5])) {
            eventName = "PERSONALISED NOTIFICATIONS";
            goToMyPersonalisedNotificationFragment();
        }
        if (flavorDifferentFromZing()) {
            // Indexes 6 and 7 are compared only for flavors where flavorDifferentFromZing is true.
            if (menuItem.equals(menuItemsList[6])) {
                eventName = "DISABLE THE SERVICE";
                // Sends a state request before opening the screen; the request takes the activity
                // as context.
                RequestsOfSecurityMode.requestCheckSecurityModeState(this);
                Log.i("TAG", "onClick: on image message for goToDisableSerciceFragment ");
                goToDisableSerciceFragment();
            }
            if (menuItem.equals(menuItemsList[7])) {
                eventName = "SECURITY MODE";
                RequestsOfDisableService.requestResetDate(this);
                Log.i("TAG", "onClick: on image message for goToSecurityModeFragment ");
                goToSecurityModeFragment();
            }
        }
        if (menuItem.equals(menuItemsList[8])) {
            eventName = "MY PROFILE";
            goToMonProfilFragment();
        }
        if (menuItem.equals(menuItemsList[9])) {
            eventName = "MY PROFILE";
            goToChangePasswordFragment();
        }
        if (menuItem.equals(menuItemsList[10])) {
            eventName = "CONTACT";
            goToContactFragment();
        }
        // The logout item leaves eventName empty, so no analytics event is sent for it.
        if (menuItem.equals(menuItemsList[11])) {
            eventName = "";
            logoutAndDeleteUserActionPerformed(view);
        }
        KeypadManager.closeKeypad(this, view);
        // Only non-empty event names are logged.
        if (!eventName.isEmpty()) {
            MixpanelHelper.mixpanelClick(LoggedInActivity.this, eventName);
        }
        System.gc();
    }

    /**
     * Opens the same MES_NOTIFICATIONS screen, with the same title, as
     * goToMyPersonalisedNotificationFragment.
     */
    private void goToMyServicesFragment() {
        dateTextView.setVisibility(View.GONE);
        fragmentTitleTextView.setText(getResources().getString(R.string.mes_notification_personolizes));
        currentOpenedFragment = NavigationHelper.openMonServiceFragment(this, R.id.container_fragment,
                MonServiceFragmentTypeEnum.MES_NOTIFICATIONS);
    }

    /**
     * The rooms-type helpers change only the fragment and leave the top bar as the caller set it.
     */
    private void goToLastNotifikationFragment() {
        currentOpenedFragment = NavigationHelper.openRoomsFragment(this, RoomsEnum.DERNIERS_NOTIFICATIONS,
                R.id.container_fragment);
    }

    private void goToActifityPerRoomFragment() {
        currentOpenedFragment = NavigationHelper.openRoomsFragment(this, RoomsEnum.ACTIVITIES_PAR_PIECE,
                R.id.container_fragment);
    }

    private void goToOutsideFragment() {
        currentOpenedFragment = NavigationHelper.openRoomsFragment(this, RoomsEnum.SORTIES,
                R.id.container_fragment);
    }

    private void goToDailyActivityFragment() {
        currentOpenedFragment = NavigationHelper.openRoomsFragment(this, RoomsEnum.ACTIVITOER_JURNALIER,
                R.id.container_fragment);
    }

    private void goToMyPersonalisedNotificationFragment() {
        dateTextView.setVisibility(View.GONE);
        fragmentTitleTextView.setText(getResources().getString(R.string.mes_notification_personolizes));
        currentOpenedFragment = NavigationHelper.openMonServiceFragment(this, R.id.container_fragment,
                MonServiceFragmentTypeEnum.MES_NOTIFICATIONS);
    }

    private void goToContactFragment() {
        dateTextView.setVisibility(View.GONE);
        fragmentTitleTextView.setText(getResources().getString(R.string.contact));
        currentOpenedFragment = NavigationHelper.openMonServiceFragment(this, R.id.container_fragment,
                MonServiceFragmentTypeEnum.CONTACT);
    }

    private void goToChangePasswordFragment() {
        dateTextView.setVisibility(View.GONE);
        fragmentTitleTextView.setText(getResources().getString(R.string.change_password));
        currentOpenedFragment = NavigationHelper.openMonServiceFragment(this, R.id.container_fragment,
                MonServiceFragmentTypeEnum.CHANGE_PASSWORD);
    }

    private void goToMonProfilFragment() {
        dateTextView.setVisibility(View.GONE);
        fragmentTitleTextView.setText(getResources().getString(R.string.mon_profile));
        currentOpenedFragment = NavigationHelper.openMonServiceFragment(this, R.id.container_fragment,
                MonServiceFragmentTypeEnum.MON_PROFILE);

    }

    private void goToSecurityModeFragment() {
        dateTextView.setVisibility(View.GONE);
        // The title is upper-cased with the default locale.
        fragmentTitleTextView.setText(getString(R.string.security_mode).toUpperCase());
        currentOpenedFragment = NavigationHelper.openMonServiceFragment(this, R.id.container_fragment,
                MonServiceFragmentTypeEnum.SECURITY_MODE);
    }

    private void goToDisableSerciceFragment() {
        dateTextView.setVisibility(View.GONE);
        fragmentTitleTextView.setText(getString(R.string.disable_the_service).toUpperCase());
        currentOpenedFragment = NavigationHelper.openMonServiceFragment(this, R.id.container_fragment,
                MonServiceFragmentTypeEnum.DISABLE_THE_SERVICE);
    }

    /**
     * The reverse of the service-screen helpers: no title and a visible date.
     */
    private void setAccueilScreenStateToTheTopBar() {
        fragmentTitleTextView.setText("");
        dateTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The tile callbacks close the menu, swap the fragment and log an event. Unlike
     * menuItemsClick, they leave the top bar untouched.
     */
    public void onDerneriersNotificationLayoutOnClick() {
        if (isMenuOpen)
            closeMenu();
        currentOpenedFragment = NavigationHelper.openRoomsFragment(this, RoomsEnum.DERNIERS_NOTIFICATIONS,
                R.id.container_fragment);
        MixpanelHelper.mixpanelClick(LoggedInActivity.this, "LAST NOTIFICATIONS");

    }

    public void onSortiesLayoutOnClick() {
        if (isMenuOpen)
            closeMenu();
        currentOpenedFragment = NavigationHelper.openRoomsFragment(this, RoomsEnum.SORTIES,
                R.id.container_fragment);
        MixpanelHelper.mixpanelClick(LoggedInActivity.this, "OUTSIDE");

    }

    /**
     * An empty name logs the default daily-activity event; a null name would throw on isEmpty.
     */
    public void onActivityJurnaliereLayoutOnClick(String clickedEventName) {
        if (isMenuOpen)
            closeMenu();
        if (clickedEventName.isEmpty()) {
            MixpanelHelper.mixpanelClick(LoggedInActivity.this, "DAILY ACTIVITY - TODAY");
        } else {
            MixpanelHelper.mixpanelClick(LoggedInActivity.this, clickedEventName);
        }
        currentOpenedFragment = NavigationHelper.openRoomsFragment(this, RoomsEnum.ACTIVITOER_JURNALIER,
                R.id.container_fragment);
    }

    public void onParPieceLayoutOnClick() {
        if (isMenuOpen)
            closeMenu();
        currentOpenedFragment = NavigationHelper.openRoomsFragment(this, RoomsEnum.ACTIVITIES_PAR_PIECE,
                R.id.container_fragment);
        MixpanelHelper.mixpanelClick(LoggedInActivity.this, "ACT PER ROOM");

    }

    /**
     * The login is read before the user checks. Without a user or user info the method returns and
     * sends nothing.
     */
    void updateMixpanelPeople(Context context) {
        String login = (String) PreferenceUtils.readPreference(context, "PREF_CUSTOMER_LOGIN", "");
        if (User.getLoggedInUser() == null) {
            return;
        }
        UserInfo infos = User.getLoggedInUser().getUserInfo();
        if (infos == null) {
            return;
        }
        MixpanelAPI mMixpanel = MixpanelAPI.getInstance(this, ZingApplication.MIXPANEL_TOKEN);
        // Both the event stream and the people profile are identified by the account ID. Missing
        // organization, sex, state or login values are sent as empty strings.
        mMixpanel.identify(infos.getAccountId());
        mMixpanel.getSuperProperties();

        mMixpanel.getPeople().identify(infos.getAccountId());
        mMixpanel.getPeople().set("name", infos.getFirstName() + " " + infos.getLastName());
        mMixpanel.getPeople().set("organization", infos.getOrganization() == null ? "" : infos.getOrganization());
        mMixpanel.getPeople().set("sex", infos.getSex() == null ? "" : infos.getSex());
        mMixpanel.getPeople().set("admin", infos.getState() == null ? "" : infos.getState());
        mMixpanel.getPeople().set("login", login == null ? "" : login);
        mMixpanel.getPeople().set("Language", Locale.getDefault().getDisplayLanguage());
        mMixpanel.getPeople().initPushHandling("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        menu = null;
        // Stops the clock runnable so it no longer touches views after destruction. timer is
        // non-null here because onCreate created it.
        timerHandler.removeCallbacks(runnable);
        // Cancelling stops future runs, but a UI runnable already posted by runOnUiThread can
        // still execute.
        timer.cancel();
        dropDownMenu = null;
        slideDown = null;
        slideTop = null;
        lifeHabitanceStatusIcon = null;
        currentOpenedFragment = null;
        System.gc();
    }

    @Override
    public void onClick(View view) {
        // "INACTIVE_CUSTOMER" or "No active security mode" opens the disable-service screen, and
        // "Active security mode" or "ACTIVE" opens the security-mode screen. Unlike the menu path,
        // the top bar is not reset first.
        if (view.getId() == R.id.imgMesService) {
            if (imgMesServiceState.equals("INACTIVE_CUSTOMER") || imgMesServiceState.equals("No active security mode")) {
                goToDisableSerciceFragment();

            } else if (imgMesServiceState.equals("Active security mode") || imgMesServiceState.equals("ACTIVE")) {
                goToSecurityModeFragment();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the pair balanced, so onEvent
        // runs only while the activity is started. EventBus throws on a duplicate registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * MAIN thread mode lets the handler change a view. event.message is used directly as a View
     * visibility constant.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (flavorDifferentFromZing()) {
            imgMesService.setVisibility(event.message);
        }
    }


    // Refreshes the security mode and disable-service state every minute
    private void initializeTimerTask() {
        // Created once per onCreate; onDestroy cancels it.
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

                // TimerTask runs on the timer's background thread, so the requests are moved to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (flavorDifferentFromZing() && NetworkHelper.isNetworkAvailable()) {
                            RequestsOfSecurityMode.requestCheckSecurityModeState(LoggedInActivity.this);
                            RequestsOfDisableService.requestResetDate(LoggedInActivity.this);
                        }
                    }
                });
            }
        };
        // Zero initial delay and a 60-second fixed rate. The timer keeps running while the
        // activity is stopped, and after a stall missed runs fire in quick succession.
        timer.scheduleAtFixedRate(timerTask, 0, 60000L);
    }


}
