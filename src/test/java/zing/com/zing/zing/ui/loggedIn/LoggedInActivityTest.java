/*
 * Tests the logged-in main activity. This covers the home screen's last-position title,
 * recent-events list, abnormal alert and tiles, then the top bar's clock and status tooltip. It
 * also covers the menu, back navigation, the logo reload, logout that wipes local data, and the
 * in-app language. French qualifiers make the expected texts French, and a 1000dp height gives the
 * home room to lay out. Most tests log in and wait for each of four polls to report, so the stored
 * data the screens read is in place. Helpers save device states and alarms directly in storage to
 * reach edge cases.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.LongPredicate;

import org.junit.Test;
import org.robolectric.annotation.Config;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.enums.EnumLocation;
import zing.com.zing.zing.core.realm.Alarm;
import zing.com.zing.zing.core.realm.Helper;
import zing.com.zing.zing.core.realm.LastDeviceState;
import zing.com.zing.zing.core.realm.NotificationModel;
import zing.com.zing.zing.core.realm.RealMHelper;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.realm.moves.OutsideMoves;
import zing.com.zing.zing.core.realm.moves.RoomMoves;
import zing.com.zing.zing.core.retrofit.RetrofitHelper;
import zing.com.zing.zing.recyclerCommonAdapter.RecyclerViewDataAdapter;
import zing.com.zing.zing.ui.accueilScreen.AccueilBottomFragment;
import zing.com.zing.zing.ui.accueilScreen.AccueilCommonFragment;
import zing.com.zing.zing.ui.accueilScreen.AccueilTopFragment;
import zing.com.zing.zing.ui.languages.LanguageEnum;
import zing.com.zing.zing.ui.languages.LanguageU;
import zing.com.zing.zing.ui.startActivities.IntroductionActivity;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.views.customViews.ParPieceButton;
import zing.com.zing.zing.views.menu.DropDownMenu;
import zing.com.zing.zing.views.menu.Menu;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "fr-h1000dp")
public class LoggedInActivityTest extends LoggedInTestCase {

    /** Logs in, then waits until each of the four schedulers has reported its first poll. */
    private static void logInAndSettle() {
        // The counters are registered before logging in, so the first report of each poll is
        // caught.
        int[] polls = countPolls();
        logIn(PHONE, PASSWORD);
        idleUntil(() -> polls[0] > 0 && polls[1] > 0 && polls[2] > 0 && polls[3] > 0);
    }

    /**
     * Advances the main looper's clock by that many milliseconds and runs what falls due.
     */
    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Formats in Paris with French names, as the screens show times, whatever the JVM's default
     * zone is; topBarShowsTheHomeClockAndTheStatusTooltip changes that default.
     */
    private static String format(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.FRENCH);
        format.setTimeZone(TimeZone.getTimeZone("Europe/Paris"));
        return format.format(new Date(time));
    }

    /** Whether a fragment of that class is the one on screen. */
    private static boolean shows(LoggedInActivity activity, Class<?> screen) {
        // Fragments are looked up by the tag their class's toString gives. Requiring resumed and
        // shown excludes a fragment kept in the back stack.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(screen.toString());
        return fragment != null && fragment.isResumed() && fragment.getView().isShown();
    }

    /**
     * Returns the drop-down menu while it is a child of the root, or null once it is closed.
     */
    private static DropDownMenu dropDown(LoggedInActivity activity) {
        ViewGroup root = activity.findViewById(R.id.parent_root_view);
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i) instanceof DropDownMenu) return (DropDownMenu) root.getChildAt(i);
        return null;
    }

    /** The list's row at that position, as its adapter binds it (the list may be too short to lay it out). */
    private static View row(RecyclerView list, int position) {
        // Binds a fresh holder of view type 0 at that position, so rows the RecyclerView has not
        // laid out can still be checked.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Compares constant states, so two drawables loaded from the same resource match even though
     * they are different objects.
     */
    private static boolean hasImage(ImageView view, int drawable) {
        return view.getDrawable().getConstantState().equals(ContextCompat.getDrawable(view.getContext(), drawable).getConstantState());
    }

    /** Fragments of that class added to the manager or to the managers of its fragments. */
    private static int count(FragmentManager manager, Class<?> screen) {
        // Recurses into each fragment's child manager, so a top or bottom fragment nested inside
        // home is counted; a second copy would make the result 2.
        int n = 0;
        for (Fragment fragment : manager.getFragments())
            n += (screen.isInstance(fragment) ? 1 : 0) + count(fragment.getChildFragmentManager(), screen);
        return n;
    }

    /** A device state of that time, each time its own device. */
    private static LastDeviceState state(String location, String frameType, long time) {
        LastDeviceState state = new LastDeviceState();
        state.setDeviceId("dev-1001-" + time);
        state.setFrameType(frameType);
        state.setLocation(location);
        state.setEventTime(time);
        return state;
    }

    /** An alarm of now, as the notification poll stores it. */
    private static Alarm alarmNow() {
        // Sets the fields the home reads. Its time and message feed the alerts tile and the
        // abnormal alert, and it is saved directly, without a poll.
        Alarm alarm = new Alarm();
        alarm.setCustomerId(1001L);
        alarm.setEventTime(System.currentTimeMillis());
        alarm.setMessage("Chute détectée au salon");
        alarm.setAlarmType("Alarm");
        alarm.setMessageType("ABNORMALSPAN");
        alarm.setAlertTrigger("SPAN");
        Alarm.saveInRealM(Collections.singletonList(alarm));
        return alarm;
    }

    /**
     * Expected tile text: 0 gives "00 min", under an hour "45 min", otherwise hours and two-digit
     * minutes, e.g. 125 gives "2h05".
     */
    private static String duration(int minutes) {
        if (minutes == 0) return "00 min";
        return minutes < 60 ? minutes + " min" : minutes / 60 + "h" + String.format("%02d", minutes % 60);
    }

    @Test
    public void homeShowsWhereThePersonIsTheAlertAndTheTiles() {
        logInAndSettle();
        Alarm alarm = alarmNow();
        // The screen opens after the alarm is saved, so the alert and the alerts tile can show it.
        LoggedInActivity activity = mainScreen();

        ParPieceButton bedroom = activity.findViewById(R.id.chambre_par_piece);
        TextView outings = activity.findViewById(R.id.sorties_square_count_text_view);
        idleUntil(() -> bedroom.getTitle().length() > 0 && outings.length() > 0);
        // Tile values are read back from the preferences the home uses, so the check follows
        // whatever the poll stored.
        assertEquals(duration(RoomMoves.getBedroomDataFromPreferences()), bedroom.getTitle().getText().toString());
        assertEquals(String.valueOf(OutsideMoves.getOutsideDataFromPreferences()), outings.getText().toString());
        for (int id : new int[]{R.id.chambre_par_piece, R.id.cuisine_par_piece, R.id.salon_par_piece})
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        // The alerts tile shows the newest alarm as its Paris date and time, a line break, then
        // its message.
        assertEquals(format("dd/MM/yyyy HH:mm", alarm.getEventTime()) + "\n" + alarm.getMessage(), text(activity, R.id.derniers_square_body));

        // The seed's newest device state: the living room, 4 minutes ago.
        long newest = 0;
        // The message must contain the time of the newest stored state.
        for (LastDeviceState state : LastDeviceState.getAllLastDeviceStates()) newest = Math.max(newest, state.getEventTime());
        assertEquals("Salon", text(activity, R.id.title_text_view));
        String message = text(activity, R.id.message_text_view);
        assertTrue(message, message.startsWith(activity.getString(R.string.derniers_movement_detecte)) && message.contains(" " + format("HH:mm", newest)));
        RecyclerView list = activity.findViewById(R.id.derneries_recycler_view);
        // The seed gives five recent states. Row 0 is the living room, tinted with that room's
        // indicator color by multiplying, and row 3 is a closed-door event.
        assertEquals(5, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Salon", ((TextView) first.findViewById(R.id.list_item_location_text_view)).getText().toString());
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(activity, R.color.salon_indicator_color), PorterDuff.Mode.MULTIPLY),
                ((ImageView) first.findViewById(R.id.indicator)).getColorFilter());
        assertEquals("Porte fermée", ((TextView) row(list, 3).findViewById(R.id.list_item_location_text_view)).getText().toString());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.abnormal_alert_layout).getVisibility());
        assertEquals(alarm.getMessage(), text(activity, R.id.abnormal_alert_text));
        assertTrue(hasImage(activity.findViewById(R.id.abnormal_alert_icon), R.drawable.status_alert_trangle));

        // Tiles and the screens they open, paired by index; the alert icon also leads to the daily
        // activity screen. After each one, back must return home.
        int[] tiles = {R.id.activity_juranaliere_layout, R.id.sorties_layout, R.id.par_piece_layout,
                R.id.derneriers_notification_layout, R.id.abnormal_alert_icon};
        Class<?>[] screens = {ActivitierJurnalierFragment.class, SortiesFragment.class, ActivityParPieceFragment.class,
                HistoriqueDesNotificationFragment.class, ActivitierJurnalierFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            idle(300);
            assertTrue(screens[i].getSimpleName(), shows(activity, screens[i]));
            activity.onBackPressed();
            idle(300);
            assertTrue(shows(activity, AccueilCommonFragment.class));
        }
    }

    @Test
    public void homeListRowShowsItsOwnDayAndLocationWhenReusedAndReportsTaps() {
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        int[] tapped = {-1};
        ZingApplication app = ZingApplication.getInstance();
        // Three states are bound in turn to one holder: a year-old kitchen event, a location the
        // app does not know, and the living room. The listener records the position it is given.
        RecyclerViewDataAdapter adapter = new RecyclerViewDataAdapter(app, Arrays.asList(state("KITCHEN", "MOTION", yearAgo.getTimeInMillis()),
                state("ATTIC", "MOTION", System.currentTimeMillis()), state("LIVINGROOM", "MOTION", System.currentTimeMillis())),
                position -> tapped[0] = position, R.layout.derniers_evenment_list_item);
        // One holder, reused for every bind, checks that no text from an earlier bind is left
        // behind.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new RecyclerView(app), 0);
        TextView time = holder.itemView.findViewById(R.id.list_item_time_text_view);
        TextView location = holder.itemView.findViewById(R.id.list_item_location_text_view);

        // a year ago on today's day of the month is not today
        adapter.bindViewHolder(holder, 0);
        SimpleDateFormat day = new SimpleDateFormat("dd/MM");
        // An older day is labelled "Le dd/MM " followed by the time. A state from a year ago
        // shares today's day and month, so the check needs the year as well.
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("Le " + day.format(yearAgo.getTime()) + " "));
        assertEquals("Cuisine", location.getText().toString());

        // the same row reused for a place the app does not know, then for the living room
        adapter.bindViewHolder(holder, 1);
        // An unknown location gives an empty label rather than keeping "Cuisine" from the previous
        // bind.
        assertEquals("", location.getText().toString());
        adapter.bindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.indicator).getVisibility());
        holder.itemView.performClick();
        // The click reports the position of the last bind.
        assertEquals(2, tapped[0]);
    }

    @Test
    public void homeShowsTheNewestStoredStateOfAnyKind() {
        logInAndSettle();
        // a door state with no room before it
        long now = System.currentTimeMillis();
        // Stored states are replaced, so the home sees only what this test saves; each new
        // mainScreen reads the store again.
        LastDeviceState.removeAllLastDeviceStates();
        LastDeviceState.saveInRealM(Collections.singletonList(state("DOOR", "CLOSEDOOR", now)));
        // A closed door alone still gives the home a title.
        assertEquals("Porte Fermée", text(mainScreen(), R.id.title_text_view));

        // a newer state with no location
        LastDeviceState.saveInRealM(Collections.singletonList(state(null, "MOTION", now + 1000)));
        LoggedInActivity activity = mainScreen();
        // A state with no location leaves the title empty, while the message keeps the movement
        // prefix.
        assertEquals("", text(activity, R.id.title_text_view));
        assertTrue(text(activity, R.id.message_text_view).startsWith(activity.getString(R.string.derniers_movement_detecte)));

        // a newer state outside while the user has no actual state
        User.getLoggedInUser().setActualState(null);
        LastDeviceState outside = state("OUTSIDE", "MOTION", now + 2000);
        LastDeviceState.saveInRealM(Collections.singletonList(outside));
        activity = mainScreen();
        String message = text(activity, R.id.message_text_view);
        assertTrue(message, message.startsWith(activity.getString(R.string.derniers_movement_detecte)) && message.contains(format("HH:mm", outside.getEventTime())));
    }

    @Test
    public void homeAlertFollowsTheUserBackInsideAndOutlivesTheUser() {
        logInAndSettle();
        // Notifications are cleared so that the alert's visibility depends only on the user's
        // location and the alarm.
        RealMHelper.removeObjects(NotificationModel.class); // no alarm notification left unseen
        // The alert shows while the user is outside; after 300 ms the home configures again from
        // the living-room location and hides it.
        User.getLoggedInUser().getActualState().setLocation(EnumLocation.OUTSIDE);
        alarmNow();
        LoggedInActivity activity = mainScreen();
        View alert = activity.findViewById(R.id.abnormal_alert_layout);
        assertEquals(View.VISIBLE, alert.getVisibility());
        User.getLoggedInUser().getActualState().setLocation(EnumLocation.LIVINGROOM);
        idle(300); // the home's second configuration
        assertEquals(View.GONE, alert.getVisibility());

        // the same second configuration, once no user is logged in
        alarmNow();
        LoggedInActivity again = mainScreen();
        // The user is removed before that second configuration runs, so it must cope with no
        // logged-in user and keep the alert shown.
        User.removeUser(User.getLoggedInUser());
        idle(300);
        assertEquals(View.VISIBLE, again.findViewById(R.id.abnormal_alert_layout).getVisibility());
    }

    @Test
    public void homeComingBackKeepsOneTopAndBottomAndIgnoresLateAnswers() {
        logInAndSettle();
        LoggedInActivity activity = mainScreen();
        activity.findViewById(R.id.derneriers_notification_layout).performClick();
        idle(300);
        activity.onBackPressed();
        idle(300);
        // Going to notifications and back leaves one top and one bottom fragment, not a second
        // pair added on the return.
        assertEquals(1, count(activity.getSupportFragmentManager(), AccueilTopFragment.class));
        assertEquals(1, count(activity.getSupportFragmentManager(), AccueilBottomFragment.class));

        // The session has expired: home asks for its figures and is left before the answers come.
        RetrofitHelper.setAuthorization("expired");
        activity.findViewById(R.id.derneriers_notification_layout).performClick();
        // Pending transactions run at once, so the home is left and shown again before any answer
        // is handled.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        // This home instance is kept, then left by the next tap, so the report delivered below
        // reaches a fragment that is no longer added.
        AccueilCommonFragment home = (AccueilCommonFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        activity.findViewById(R.id.derneriers_notification_layout).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        settle();
        // The 403 is delivered by hand to that detached home; the test checks it stays removed and
        // that the call does not throw.
        home.stateDidUpdate(403); // the scheduler's report of the expired session
        assertFalse(home.isAdded());
    }

    @Test
    public void homeHidesTheTileOfAnInactiveSensor() {
        logIn(ActivityParPieceFragmentTest.HENRI, "Pieces2024!");
        LoggedInActivity activity = mainScreen();
        // Henri's living-room sensor is inactive, so that tile is hidden while the bedroom's
        // stays.
        idleUntil(() -> activity.findViewById(R.id.salon_par_piece).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chambre_par_piece).getVisibility());
    }

    @Test
    public void topBarShowsTheHomeClockAndTheStatusTooltip() {
        // A New York default zone makes the clock differ from Paris time; finally restores the
        // device zone for later tests.
        TimeZone device = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            logInAndSettle();
            // before and after bracket the screen's opening, so a minute that changes in between
            // still matches one of the two.
            long before = System.currentTimeMillis();
            LoggedInActivity activity = mainScreen();
            long after = System.currentTimeMillis();
            String clock = text(activity, R.id.current_date_text_view);
            String local = " " + activity.getString(R.string.not_lacal_text);
            // the day and the time of one instant, before or after the screen opened
            LongPredicate shows = time -> clock.contains(" " + format("d", time) + " ") && clock.endsWith(" - " + format("HH:mm", time) + local);
            // The clock must show the Paris day of the month and end with the Paris time and the
            // suffix text.
            assertTrue(clock, shows.test(before) || shows.test(after));

            ImageView icon = activity.findViewById(R.id.life_habitance_status_icon);
            // This account's status icon is the sun; tapping it fills status_tooltip_layout with
            // that status's tooltip.
            assertTrue(hasImage(icon, R.drawable.status_sun));
            icon.performClick();
            idle(600);
            ViewGroup tooltips = activity.findViewById(R.id.status_tooltip_layout);
            TextView tip = tooltips.findViewById(R.id.tool_tip_text);
            assertTrue(tip.isShown());
            assertEquals(activity.getString(R.string.status_sun_tooltip_text), tip.getText().toString());

            // A tap on the home screen, beside the tooltip, closes it.
            View title = activity.findViewById(R.id.title_text_view);
            int[] at = new int[2];
            title.getLocationInWindow(at);
            // The tap is aimed at the title's center in window coordinates, outside the tooltip;
            // down and then up go to the decor view, as a real touch would.
            float x = at[0] + title.getWidth() / 2f, y = at[1] + title.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            View window = activity.getWindow().getDecorView();
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
            idle(100);
            // Closing the tooltip removes its view from the layout, not just hides it.
            assertEquals(0, tooltips.getChildCount());
        } finally {
            TimeZone.setDefault(device);
        }
    }

    @Test
    public void logoReloadsHomeAndAccueilGoesBackToIt() {
        logInAndSettle();
        LoggedInActivity activity = mainScreen();
        Menu menu = activity.findViewById(R.id.top_menu_of_accueil_screen);
        activity.findViewById(R.id.derneriers_notification_layout).performClick();
        idle(300);
        assertTrue(shows(activity, HistoriqueDesNotificationFragment.class));

        // The home button returns to home inside the same activity, while the logo restarts the
        // activity.
        menu.getAccueilButton().performClick();
        idle(300);
        assertTrue(shows(activity, AccueilCommonFragment.class));

        menu.getAppIcon().performClick();
        Intent reload = nextStarted(activity);
        assertEquals(LoggedInActivity.class.getName(), reload.getComponent().getClassName());
        // Both flags must be set: the reload starts a new task and clears the old one, and this
        // activity finishes.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, reload.getFlags() & newTask);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensEachScreenAndBackStepsOut() {
        logInAndSettle();
        LoggedInActivity activity = mainScreen();
        // Menu items and screens are paired by index.
        String[] items = activity.getResources().getStringArray(R.array.zing_menu_items);
        Class<?>[] screens = {ActivitierJurnalierFragment.class, SortiesFragment.class, ActivityParPieceFragment.class,
                HistoriqueDesNotificationFragment.class, MesNotoficationsPersonnaliseersFragment.class,
                MesNotoficationsPersonnaliseersFragment.class, MonProfileFragment.class, ChangePasswordFragment.class,
                ConatactFragment.class};
        for (int i = 0; i < screens.length; i++) {
            // Each item is opened from the screen the previous one left, and choosing it must
            // close the drop-down.
            openMenuItem(activity, items[i]);
            idle(300);
            assertNull(dropDown(activity));
            assertTrue(items[i], shows(activity, screens[i]));
            // Rooms screens carry their own title; the others put it in the top bar (item 4 opens item 5's screen).
            assertEquals(i == 4 ? items[5] : items[i], text(activity, i < 4 ? R.id.rooms_container_title : R.id.title_of_fragments));
        }

        ((Menu) activity.findViewById(R.id.top_menu_of_accueil_screen)).getMenuButton().performClick();
        // With the menu open, back only closes it and the contact screen stays.
        activity.onBackPressed();
        assertNull(dropDown(activity));
        assertTrue(shows(activity, ConatactFragment.class));
        activity.onBackPressed();
        idle(300);
        assertTrue(shows(activity, AccueilCommonFragment.class));
        // Back on home, the fragment title is cleared and the clock is shown again; one more back
        // finishes the activity.
        assertEquals("", text(activity, R.id.title_of_fragments));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.current_date_text_view).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutFromMenuWipesLocalDataAndOpensIntro() {
        logInAndSettle();
        LoggedInActivity activity = mainScreen();
        // Alarms and helpers must exist before logout, so that the wipe below can be seen.
        assertFalse(Alarm.getAllAlarms().isEmpty() || RealMHelper.getAllObjectByClass(Helper.class).isEmpty());

        String[] items = activity.getResources().getStringArray(R.array.zing_menu_items);
        // The last menu item logs out.
        openMenuItem(activity, items[items.length - 1]);
        assertEquals(IntroductionActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Logout starts the introduction screen, finishes this activity and clears the logged-in
        // user.
        assertTrue(activity.isFinishing());
        assertNull(User.getLoggedInUser());
        assertTrue(Alarm.getAllAlarms().isEmpty() && LastDeviceState.getAllLastDeviceStates().isEmpty()
                && NotificationModel.getAllNotifications().isEmpty() && RealMHelper.getAllObjectByClass(Helper.class).isEmpty());
        // With "?" as the default, an empty result shows the helper id key is kept and set to
        // empty rather than removed.
        assertEquals("", PreferenceUtils.readPreference(ZingApplication.getInstance(), "CURRENT_HELPER_ID", "?"));
    }

    /**
     * English qualifiers override the class's French ones, so a switch to French can be seen.
     */
    @Test
    @Config(qualifiers = "en-h1000dp")
    public void languageChosenInTheAppIsAppliedAndReported() {
        logIn(PHONE, PASSWORD);
        LoggedInActivity activity = mainScreen();
        // French on an English device
        LanguageU.changeLanguage(activity, LanguageEnum.LANGUAGE_ENUM_FRANCE);
        // The activity's configuration switches to French, and the application reports "fr" as the
        // selected language.
        assertEquals("fr", activity.getResources().getConfiguration().locale.getLanguage());
        assertEquals("fr", LanguageU.getSelectedLanguage(ZingApplication.getInstance()));
    }
}
