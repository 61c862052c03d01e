package zing.com.zing.zing.ui.loggedIn;

import android.content.DialogInterface;
import android.widget.Switch;

import org.junit.Test;

import zing.com.zing.zing.R;
import zing.com.zing.zing.core.enums.MonServiceFragmentTypeEnum;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.util.fragmentNavigation.NavigationHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SecurityModeFragmentTest extends LoggedInTestCase {
    /** An account of this class only (seed.json), as its security mode changes. */
    private static final String OWN_PHONE = "+33655500003";

    /** Opens the screen as LoggedInActivity does (no menu item reaches it in this flavor). */
    private static Switch open(LoggedInActivity activity) {
        NavigationHelper.openMonServiceFragment(activity, R.id.container_fragment, MonServiceFragmentTypeEnum.SECURITY_MODE);
        settle();
        return activity.findViewById(R.id.switchOfEnableSecurity);
    }

    @Test
    public void turnsSecurityModeOnAndOff() {
        logIn(OWN_PHONE, "Securite2024!");
        LoggedInActivity activity = mainScreen();
        Switch security = open(activity);
        assertFalse(security.isChecked());

        tap(security);
        assertEquals(activity.getString(R.string.are_you_sure_you_want_to_activate_security_mode), alert());
        settle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals("Active security mode", PreferenceUtils.readPreference(activity, "SERVICE STATE", ""));

        // the server's state shows when the screen opens again
        security = open(activity);
        assertTrue(security.isChecked());
        tap(security);
        settle();
        assertFalse(open(activity).isChecked());
    }
}
