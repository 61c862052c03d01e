/*
 * Checks the two buttons of the waiting screen shown to an account that is not yet installed. The
 * e-mail button opens a chooser around a send intent addressed to the support address. The demo
 * button replaces the logged-in user with the demo account, sets the demo flag, and routes to the
 * welcome screen while finishing.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import zing.com.zing.zing.AppTestCase;
import zing.com.zing.zing.R;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.ui.startActivities.WellComeScreen;
import zing.com.zing.zing.util.Constants;
import zing.com.zing.zing.util.PreferenceUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WaitingScreenActivityTest extends AppTestCase {

    /**
     * Logs in as the waiting account before the screen is built, so it starts with that user
     * stored. setup() drives create, start and resume, and visible() attaches the window so
     * performClick reaches the views.
     */
    private WaitingScreenActivity waitingScreen() {
        logIn(WAITING_PHONE, "Attente2024!");
        return Robolectric.buildActivity(WaitingScreenActivity.class).setup().visible().get();
    }

    @Test
    public void emailButtonWritesToSupport() {
        WaitingScreenActivity screen = waitingScreen();
        screen.findViewById(R.id.send_email_button).performClick();

        Intent chooser = nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the action and recipients are
        // read from that inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{Constants.SEND_EMAIL_ADDRESS}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void demoButtonReplacesUserWithDemoAccount() {
        WaitingScreenActivity screen = waitingScreen();
        screen.findViewById(R.id.demonstrate_mode_button).performClick();
        // The demo login is answered asynchronously, so the test waits until a start is recorded
        // instead of asserting right after the click.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(WellComeScreen.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // 1002 is the demo account's customer id; the waiting account it replaces has a different
        // one.
        assertEquals(1002L, (long) User.getLoggedInUser().getCustomerId());
        assertTrue((Boolean) PreferenceUtils.readPreference(screen, "IS_IN_DEMO_MODE", false));
    }
}
