/*
 * Checks the three buttons of the contact screen. The mail button starts a chooser that wraps a
 * send intent to one support address, and the call button opens the dialer on a fixed number
 * without placing the call. The terms button starts the terms activity. Each started intent is
 * taken in turn with nextStarted.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.content.Intent;

import org.junit.Test;

import zing.com.zing.zing.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ConatactFragmentTest extends LoggedInTestCase {

    @Test
    public void mailsCallsAndOpensTheTerms() {
        logIn(PHONE, PASSWORD);
        LoggedInActivity activity = mainScreen();
        openMenuItem(activity, R.string.contact);

        activity.findViewById(R.id.send_mail_orange_button).performClick();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"fr@contact.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        activity.findViewById(R.id.make_call_orange_button).performClick();
        Intent dial = nextStarted(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+33 1 00 00 00 00", dial.getDataString());

        activity.findViewById(R.id.cgu_button).performClick();
        assertEquals(CGUWebViewActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
