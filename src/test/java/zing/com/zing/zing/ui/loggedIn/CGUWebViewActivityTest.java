/*
 * Checks that the terms link on the account-creation screen opens the terms activity, and that
 * this activity loads the terms page bundled in the app's assets into its web view. The span's
 * click is called directly, and the intent it started is handed to a newly built terms activity.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import zing.com.zing.zing.AppTestCase;
import zing.com.zing.zing.R;
import zing.com.zing.zing.ui.startActivities.register.CreateAccountActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CGUWebViewActivityTest extends AppTestCase {

    @Test
    public void showsTheTermsFromTheRegisterScreen() {
        CreateAccountActivity register = Robolectric.buildActivity(CreateAccountActivity.class).setup().visible().get();
        TextView agreement = register.findViewById(R.id.agreement_title_text);
        // Only the first clickable span is clicked; if the agreement text has no link, the array
        // is empty and the test fails on the index.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        links[0].onClick(agreement);

        CGUWebViewActivity terms = Robolectric.buildActivity(CGUWebViewActivity.class, nextStarted(register)).setup().get();
        WebView page = terms.findViewById(R.id.cgu_web_view);
        assertEquals("file:///android_asset/cgu.html", shadowOf(page).getLastLoadedUrl());
    }
}
