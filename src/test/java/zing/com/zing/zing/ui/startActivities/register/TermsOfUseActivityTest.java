/*
 * Checks that the terms-of-use screen refuses to validate until its agreement box is checked,
 * showing the terms error and starting nothing, and then opens the security screen.
 */
package zing.com.zing.zing.ui.startActivities.register;

import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;

import zing.com.zing.zing.AppTestCase;
import zing.com.zing.zing.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The other flavors' step between registration and the code; opened here as CreateAccountActivity does for them. */
public class TermsOfUseActivityTest extends AppTestCase {

    @Test
    public void validateNeedsTheAgreement() {
        TermsOfUseActivity screen = Robolectric.buildActivity(TermsOfUseActivity.class).setup().visible().get();
        tap(screen.findViewById(R.id.terms_of_use_validate_button));
        assertEquals(screen.getString(R.string.error_message_checkbox_term_of_use), alert());
        assertNull(shadowOf(screen).peekNextStartedActivity());

        ((CheckBox) screen.findViewById(R.id.agreement_chkbox_terms_of_use_page)).setChecked(true);
        tap(screen.findViewById(R.id.terms_of_use_validate_button));
        // The start follows the tap at once, since it is asserted without any wait.
        assertEquals(SecurityActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
