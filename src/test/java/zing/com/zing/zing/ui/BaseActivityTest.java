/*
 * Checks what happens when the language changes while the app is in demo mode. After a demo login,
 * the default locale is changed before WellComeScreen is started and resumed. The test expects the
 * screen to log the user out, finish itself and restart IntroductionActivity with LANG_WAS_CHANGE
 * set. The introduction then logs back in as customer 1002 and opens WellComeScreen again.
 */
package zing.com.zing.zing.ui;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import zing.com.zing.zing.AppTestCase;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.ui.startActivities.IntroductionActivity;
import zing.com.zing.zing.ui.startActivities.WellComeScreen;
import zing.com.zing.zing.util.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseActivityTest extends AppTestCase {

    @Test
    public void languageChangeInDemoModeRestartsDemoLogin() {
        logIn("+32470000001", "Demo2024!");
        ActivityController<WellComeScreen> screen = Robolectric.buildActivity(WellComeScreen.class).create();
        // The demo flag is written after create but before start and resume, so it is already set
        // when the screen checks the language.
        PreferenceUtils.writePreference(screen.get(), "IS_IN_DEMO_MODE", true);
        Locale before = Locale.getDefault();
        try {
            // Picks German, or French if the default is already German, so the language always
            // really changes.
            Locale.setDefault(before.getLanguage().equals("de") ? Locale.FRENCH : Locale.GERMAN);
            screen.start().resume();

            Intent restart = nextStarted(screen.get());
            assertEquals(IntroductionActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue(restart.getBooleanExtra("LANG_WAS_CHANGE", false));
            assertTrue(screen.get().isFinishing());
            assertNull(User.getLoggedInUser());

            IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, restart).setup().get();
            idleUntil(() -> shadowOf(intro).peekNextStartedActivity() != null);
            assertEquals(WellComeScreen.class.getName(), nextStarted(intro).getComponent().getClassName());
            assertEquals(1002L, (long) User.getLoggedInUser().getCustomerId());
        } finally {
            // Restores the default locale so that later tests do not run under the changed
            // language.
            Locale.setDefault(before);
        }
    }
}
