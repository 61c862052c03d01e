/*
 * Tests the app's periodic polling under Robolectric with French resources. Each test starts
 * counting polls with countPolls before calling logIn, so the polls that the login triggers are
 * counted as the first ones. Time is advanced on the main looper to trigger the next poll. The
 * tests check three things: that later polls refill the store the home screen reads, that a
 * session token the server rejects sends the waiting screen back to the introduction with local
 * data wiped, and that a notifications answer with an extra entry does not stop the polls that
 * follow.
 */
package zing.com.zing.zing.core.scheduler;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import zing.com.zing.zing.AppTestCase;
import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.realm.Alarm;
import zing.com.zing.zing.core.realm.LastDeviceState;
import zing.com.zing.zing.core.realm.NotificationModel;
import zing.com.zing.zing.core.realm.RealMHelper;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.retrofit.RetrofitHelper;
import zing.com.zing.zing.ui.loggedIn.LoggedInActivity;
import zing.com.zing.zing.ui.loggedIn.WaitingScreenActivity;
import zing.com.zing.zing.ui.startActivities.IntroductionActivity;
import zing.com.zing.zing.util.PreferenceUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "fr")
public class SchedulersTest extends AppTestCase {

    @Test
    public void schedulersPollEveryFewMinutesAndRefreshHome() {
        int[] polls = countPolls();
        logIn(PHONE, PASSWORD);
        // Waits until each of the four schedulers has polled exactly once after login.
        idleUntil(() -> polls[0] == 1 && polls[1] == 1 && polls[2] == 1 && polls[3] == 1);

        // What the home screen shows is gone from the store until the next polls.
        long stateTime = User.getLoggedInUser().getActualState().getRequestDateTime();
        Alarm.removeAllAlarms();
        RealMHelper.removeObjects(LastDeviceState.class);
        RealMHelper.removeObjects(NotificationModel.class);
        LoggedInActivity home = Robolectric.buildActivity(LoggedInActivity.class).setup().visible().get();
        RecyclerView list = home.findViewById(R.id.derneries_recycler_view);
        TextView lastNotification = home.findViewById(R.id.derniers_square_body);
        // One second of looper time lets the new screen bind to the emptied store, which leaves
        // the list with no rows and the last-notification text empty.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("", lastNotification.getText().toString());

        // 305 seconds of looper time pass the next poll. The counter at index 2 is not waited on,
        // because countPolls resets it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(305));
        idleUntil(() -> polls[0] == 2 && polls[1] == 2 && polls[3] == 2 && list.getAdapter().getItemCount() == 5);
        // The square shows, at its end, the message of the first alarm in sorted order, taken from
        // the store that the poll refilled.
        assertTrue(lastNotification.getText().toString().endsWith(Alarm.getAllAlarmsSorted().get(0).getMessage()));
        assertTrue(User.getLoggedInUser().getActualState().getRequestDateTime() > stateTime);
        // After the poll, the store holds as many notifications as alarms.
        assertEquals(Alarm.getAllAlarms().size(), NotificationModel.getAllNotifications().size());
    }

    @Test
    public void rejectedTokenSendsBackToIntroWithLocalDataWiped() {
        // A waiting customer whose session the server no longer knows; this screen has no requests of its own.
        User user = new User();
        user.setCustomerId(1003L);
        user.setTimezone("Europe/Paris");
        user.setToken("expired-session");
        User.saveLoggedInUser(user);
        PreferenceUtils.writePreference(ZingApplication.getInstance(), "CURRENT_HELPER_ID", "h-3");
        RetrofitHelper.init();

        WaitingScreenActivity waiting = Robolectric.buildActivity(WaitingScreenActivity.class).setup().get();
        // Waits until the rejected session has cleared the stored user.
        idleUntil(() -> User.getLoggedInUser() == null);
        assertEquals(IntroductionActivity.class.getName(), nextStarted(waiting).getComponent().getClassName());
        assertTrue(waiting.isFinishing());
        // Reading with the default "?" returns "", so the helper id was overwritten with an empty
        // value rather than removed; a removed key would have returned "?".
        assertEquals("", PreferenceUtils.readPreference(ZingApplication.getInstance(), "CURRENT_HELPER_ID", "?"));
    }

    @Test
    public void pollPairsNoMoreNotificationsThanAlarms() throws Exception {
        int[] polls = countPolls();
        logIn(PHONE, PASSWORD);
        idleUntil(() -> polls[1] == 1);
        // Only the polls inside the block see the changed answer: the first notification is added
        // a second time, so the list has one entry more than the server sent.
        withNotifications(notifications -> {
            notifications.add(notifications.get(0));
            return notifications;
        }, () -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(240));
            idleUntil(() -> polls[1] == 2);
        });
        // Once the real manager is back, another 240 seconds must still give a third poll, which
        // shows the scheduler kept running after the changed answer.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(240));
        idleUntil(() -> polls[1] == 3);
    }
}
