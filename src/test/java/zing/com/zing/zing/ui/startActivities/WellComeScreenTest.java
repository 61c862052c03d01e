/*
 * Checks that the welcome screen opens the main screen only after its delay has run on the main
 * looper, and then finishes.
 */
package zing.com.zing.zing.ui.startActivities;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import zing.com.zing.zing.AppTestCase;
import zing.com.zing.zing.ui.loggedIn.LoggedInActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WellComeScreenTest extends AppTestCase {

    @Test
    public void opensMainScreenAfterDelay() {
        WellComeScreen welcome = Robolectric.buildActivity(WellComeScreen.class).setup().get();
        // Robolectric's paused main looper lets time be advanced by hand. DELAY minus 100 ms is
        // still short of the delay, so nothing may be started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WellComeScreen.DELAY - 100));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        assertFalse(welcome.isFinishing());

        // Another 200 ms ends 100 ms past DELAY, so the delayed start has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoggedInActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
