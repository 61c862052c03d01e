/*
 * Checks the splash screen's routing by the user stored. No user leads to the introduction, a user
 * with customer id -1 to the waiting screen, and a logged-in account to the main screen.
 */
package zing.com.zing.zing.ui.startActivities;

import org.junit.Test;
import org.robolectric.Robolectric;

import zing.com.zing.zing.AppTestCase;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.ui.loggedIn.LoggedInActivity;
import zing.com.zing.zing.ui.loggedIn.WaitingScreenActivity;

import static org.junit.Assert.assertEquals;

public class SplashActivityTest extends AppTestCase {

    /**
     * Builds a new splash screen on each call, so each step sees only the user stored just before
     * it.
     */
    private String routedTo() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return nextStarted(splash).getComponent().getClassName();
    }

    @Test
    public void routesByStoredUser() {
        assertEquals(IntroductionActivity.class.getName(), routedTo());

        User waiting = new User();
        waiting.setCustomerId(-1L);
        User.saveLoggedInUser(waiting);
        assertEquals(WaitingScreenActivity.class.getName(), routedTo());

        // The placeholder user is removed first so the real login is the only user stored.
        User.removeUser(User.getLoggedInUser());
        logIn(PHONE, PASSWORD);
        assertEquals(LoggedInActivity.class.getName(), routedTo());
    }
}
