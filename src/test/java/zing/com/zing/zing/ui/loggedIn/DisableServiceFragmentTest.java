/*
 * Covers the screens that disable the service and turn on security mode, both opened through
 * NavigationHelper. One test disables the service until a date ten days ahead and checks the shown
 * state. It then lets a state answer reach a removed screen and checks that security mode is
 * refused while the service is off, before reopening the screen and reactivating. The other test
 * fails both state requests with 500 and checks that the switches stay off and security mode can
 * still be asked for. The test that changes the service state uses its own account.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import zing.com.zing.zing.R;
import zing.com.zing.zing.core.enums.MonServiceFragmentTypeEnum;
import zing.com.zing.zing.core.requestManagers.RequestsOfDisableService;
import zing.com.zing.zing.util.fragmentNavigation.NavigationHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DisableServiceFragmentTest extends LoggedInTestCase {
    /** An account of this class only (seed.json), as its service state changes. */
    private static final String OWN_PHONE = "+33655500002";

    /** Opens a screen as LoggedInActivity does (no menu item reaches it in this flavor). */
    private static void open(LoggedInActivity activity, MonServiceFragmentTypeEnum screen) {
        // settle runs pending work, so the screen has loaded its state before its switch is read.
        NavigationHelper.openMonServiceFragment(activity, R.id.container_fragment, screen);
        settle();
    }

    @Test
    public void disablesUntilADateThenReactivates() {
        logIn(OWN_PHONE, "Service2024!");
        LoggedInActivity activity = mainScreen();
        open(activity, MonServiceFragmentTypeEnum.DISABLE_THE_SERVICE);
        Switch disable = activity.findViewById(R.id.switchOfDisableService);
        assertFalse(disable.isChecked());

        tap(disable);
        settle();
        LocalDate until = LocalDate.now().plusDays(10);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(until.getYear(), until.getMonthValue() - 1, until.getDayOfMonth());
        // The first positive button confirms the date, which brings up a confirmation alert; the
        // second positive button confirms that alert.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.are_you_sure_you_want_to_disable_the_service), alert());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        settle();
        // The expected text is the label, then the chosen date as dd/MM/yyyy, then a fixed ",
        // 12h00": the disabling lasts until noon of that day.
        String disabled = activity.getString(R.string.the_service_is_disabled_until) + " "
                + until.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + ", 12h00";
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutOfDisabledService).getVisibility());
        assertEquals(disabled, text(activity, R.id.textInfoService));

        // a state's answer that arrives once the screen is gone
        DisableServiceFragment gone = null;
        // If more than one DisableServiceFragment is held, the last one in the manager's list is
        // kept.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof DisableServiceFragment) gone = (DisableServiceFragment) fragment;
        // The request is sent for that fragment, which is removed at once, so its answer reaches a
        // screen that is gone; the test only needs this to pass without an exception.
        RequestsOfDisableService.requestResetDate(gone);
        activity.getSupportFragmentManager().beginTransaction().remove(gone).commitNow();
        settle();

        // security mode can't be turned on meanwhile
        open(activity, MonServiceFragmentTypeEnum.SECURITY_MODE);
        Switch security = activity.findViewById(R.id.switchOfEnableSecurity);
        tap(security);
        // While disabled, the switch is refused with a toast rather than a confirmation, and it
        // falls back to unchecked.
        assertEquals(activity.getString(R.string.unable_to_activate_the_security_mode), ShadowToast.getTextOfLatestToast());
        assertFalse(security.isChecked());

        // the screen shows the server's state when opened again; the switch reactivates
        open(activity, MonServiceFragmentTypeEnum.DISABLE_THE_SERVICE);
        disable = activity.findViewById(R.id.switchOfDisableService);
        // The reopened screen is a new fragment, so its checked switch and text come from the
        // server's state, not from the removed screen.
        assertTrue(disable.isChecked());
        assertEquals(disabled, text(activity, R.id.textInfoService));
        tap(disable);
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.layoutOfDisabledService).getVisibility());
        assertFalse(disable.isChecked());
    }

    @Test
    public void screensKeepTheirSwitchesWhenTheStatesCantBeHad() {
        logIn(PHONE, PASSWORD);
        LoggedInActivity activity = mainScreen();
        // Both state endpoints answer 500 with no body, so neither screen learns a state.
        answerEmpty(500, "/deactivate/state", "/intrusion/state");
        open(activity, MonServiceFragmentTypeEnum.DISABLE_THE_SERVICE);
        assertFalse(((Switch) activity.findViewById(R.id.switchOfDisableService)).isChecked());
        open(activity, MonServiceFragmentTypeEnum.SECURITY_MODE);
        Switch security = activity.findViewById(R.id.switchOfEnableSecurity);
        assertFalse(security.isChecked());
        tap(security);
        settle();
        // With no state read, security mode is not blocked: the tap asks for confirmation instead
        // of showing the refusal toast.
        assertEquals(activity.getString(R.string.are_you_sure_you_want_to_activate_security_mode), alert());
    }
}
