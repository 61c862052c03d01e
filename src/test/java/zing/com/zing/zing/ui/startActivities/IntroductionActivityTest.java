/*
 * Checks that the introduction screen's demo button logs in as the demo account (customer 1002).
 * It stores the demo flag and the demo password in preferences, then routes to the welcome screen
 * while finishing.
 */
package zing.com.zing.zing.ui.startActivities;

import org.junit.Test;
import org.robolectric.Robolectric;

import zing.com.zing.zing.AppTestCase;
import zing.com.zing.zing.R;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.util.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IntroductionActivityTest extends AppTestCase {

    @Test
    public void demoButtonLogsInAsDemoAccount() {
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class).setup().visible().get();
        tap(intro.findViewById(R.id.demonstrate_mode_button));
        // The demo login is answered asynchronously, so the assertions wait until a started
        // activity is recorded.
        idleUntil(() -> shadowOf(intro).peekNextStartedActivity() != null);

        assertEquals(WellComeScreen.class.getName(), nextStarted(intro).getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertEquals(1002L, (long) User.getLoggedInUser().getCustomerId());
        assertTrue((Boolean) PreferenceUtils.readPreference(intro, "IS_IN_DEMO_MODE", false));
        assertEquals("Demo2024!", PreferenceUtils.readPreference(intro, "password", ""));
    }
}
