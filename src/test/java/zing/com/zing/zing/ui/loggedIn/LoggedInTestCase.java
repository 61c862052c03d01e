package zing.com.zing.zing.ui.loggedIn;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import zing.com.zing.zing.AppTestCase;
import zing.com.zing.zing.R;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.ui.startActivities.IntroductionActivity;

import static org.robolectric.Shadows.shadowOf;

/** Opens the main screen and its menu items as a user does, on a screen tall enough for all rows. */
@Config(qualifiers = "h1000dp")
public abstract class LoggedInTestCase extends AppTestCase {

    /** Opens the main screen once the login's answers are all handled. */
    protected static LoggedInActivity mainScreen() {
        settle();
        LoggedInActivity activity = Robolectric.buildActivity(LoggedInActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Logs in with the intro screen's demo button. */
    protected static void logInDemo() {
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class).setup().visible().get();
        tap(intro.findViewById(R.id.demonstrate_mode_button));
        idleUntil(() -> User.getLoggedInUser() != null && intro.isFinishing());
    }

    /** Opens the menu and taps the item with that title. */
    protected static void openMenuItem(LoggedInActivity activity, int title) {
        openMenuItem(activity, activity.getString(title));
    }

    protected static void openMenuItem(LoggedInActivity activity, String title) {
        activity.findViewById(R.id.menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = activity.findViewById(R.id.menu_items_list);
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            if (((TextView) row).getText().toString().equals(title)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Runs the main looper until no request of the app is under way and its answers are handled. */
    protected static void settle() {
        idleUntil(() -> {
            if (dispatcher().runningCallsCount() > 0)
                return false;
            shadowOf(Looper.getMainLooper()).idle();
            return dispatcher().runningCallsCount() == 0;
        });
    }

    /** Clicks a button of the alert dialog shown last. */
    protected static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
