/*
 * Checks the profile screen's helpers list for the seeded account. The list has two rows, and the
 * second one shows a name and a phone number. Tapping that row starts an ACTION_DIAL intent for
 * the number, which opens the dialer without placing a call.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import zing.com.zing.zing.R;
import zing.com.zing.zing.views.customViews.BlueButton;

import static org.junit.Assert.assertEquals;

public class MonProfileFragmentTest extends LoggedInTestCase {

    @Test
    public void listsAndDialsTheHelpers() {
        logIn(PHONE, PASSWORD);
        LoggedInActivity activity = mainScreen();
        openMenuItem(activity, R.string.mon_profile);

        ListView helpers = activity.findViewById(R.id.helpers_list_view);
        assertEquals(2, helpers.getChildCount());
        BlueButton second = helpers.getChildAt(1).findViewById(R.id.helpers_item);
        assertEquals("Sophie Martin", second.getFirstText());
        assertEquals("+33611111111", second.getSecondText());

        // The click goes to the row itself rather than to the BlueButton inside it.
        helpers.getChildAt(1).performClick();
        Intent dial = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+33611111111", dial.getDataString());
    }
}
