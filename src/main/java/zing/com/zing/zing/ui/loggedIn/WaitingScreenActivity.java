/*
 * Shows a date-and-time header that refreshes every minute, with buttons to enter demo mode, send
 * an email and log out. configureTopPanel starts a Runnable on a main-looper Handler that reposts
 * itself, and onDestroy removes it. Entering demo mode sets the demo flag, clears the stored alert
 * key and the local database through RealMHelper, then calls loginDemoUserRequest.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.realm.RealMHelper;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.ui.BaseActivity;
import zing.com.zing.zing.ui.languages.LanguageEnum;
import zing.com.zing.zing.ui.languages.LanguageU;
import zing.com.zing.zing.util.Constants;
import zing.com.zing.zing.util.DateHelper;
import zing.com.zing.zing.util.GeneralHelper;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.views.customViews.CustomTextView;

public class WaitingScreenActivity extends BaseActivity {


    private RelativeLayout menuLayout;
    private CustomTextView dateTextView;
    /**
     * Kept as fields so onDestroy can remove the pending Runnable from the same Handler.
     */
    private Handler timerHandler;
    private Runnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting_screen);
        configureViews();
    }

    private void configureViews() {
        // demo mode button
        findViewById(R.id.demonstrate_mode_button).setOnClickListener(view -> demontsrationModeOnClickActionPerformed(view));
        findViewById(R.id.send_email_button).setOnClickListener(view -> sendEmailButtonClickActionPerformed(view));

         // date and time logic
        configureTopPanel();

        // menu layout
        menuLayout = (RelativeLayout) findViewById(R.id.waiting_screen_menu);
        menuLayout.findViewById(R.id.logout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeUserAndGoToIntroPage();
            }
        });
    }

    private void configureTopPanel() {
        // date and time logic
        dateTextView = (CustomTextView) findViewById(R.id.current_date_text_view);
        // Bound to the main looper so run can update the text view directly.
        timerHandler = new Handler(WaitingScreenActivity.this.getMainLooper());
        runnable = new Runnable() {
            @Override
            public void run() {

                // With no logged-in user, the method returns before reposting, so the clock stops
                // updating for good.
                if (User.getLoggedInUser() == null) return;

                // date logic
                DateHelper dateHelper = new DateHelper(User.getLoggedInUser() != null ? User.getLoggedInUser().getTimezone() :
                        TimeZone.getDefault().getID());
                // Builds "<weekday> <day><top_date_space> <Month> - "; for German the weekday is
                // followed by a comma.
                String date = dateHelper.getDayOfWeek() + " " + dateHelper.getDayOfMonth() + ZingApplication.getInstance().getResources().getString(R.string.top_date_space) + " " + GeneralHelper.setFirstCharacterUpperCase(dateHelper.getMonthOfYearForAccueilScreen()) + " - ";

                if (LanguageU.getSelectedLanguage(ZingApplication.getInstance()).equals(LanguageEnum.LANGUAGE_ENUM_GERMAN.getLanguage())) {
                    date = dateHelper.getDayOfWeek() + ", " + dateHelper.getDayOfMonth() + ZingApplication.getInstance().getResources().getString(R.string.top_date_space) + " " + GeneralHelper.setFirstCharacterUpperCase(dateHelper.getMonthOfYearForAccueilScreen()) + " - ";
                }

                // Hours and minutes come from the user's time zone, not the device's.
                Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone(User.getLoggedInUser().getTimezone()));
                int hours = calendar.get(Calendar.HOUR_OF_DAY);
                int minutes = calendar.get(Calendar.MINUTE);

                // Values below 10 are zero-padded, so 9 hours and 5 minutes become "09:05".
                String minutesString = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
                String hoursString = hours < 10 ? "0" + hours : String.valueOf(hours);

                String time = hoursString + ":" + minutesString;
                String dateTime = date + time;

                dateTextView.setText(dateTime);
                // Reposting every 60,000 ms means the shown minute can lag the real one by up to a
                // minute; the first run is 10 ms after creation.
                timerHandler.postDelayed(this, 60000);
            }
        };
        timerHandler.postDelayed(runnable, 10);
    }

    private void sendEmailButtonClickActionPerformed(View view) {
        GeneralHelper.sendEmailToAddress(this, new String[] { Constants.SEND_EMAIL_ADDRESS });
    }

    private void demontsrationModeOnClickActionPerformed(View view) {
        // Written before the try, so the demo flag stays true even when the steps below throw.
        PreferenceUtils.writePreference(ZingApplication.getInstance(), "IS_IN_DEMO_MODE", true);
        try {
            PreferenceUtils.writePreference(this, "ALERT_PRIMARY_KEY", "");
            RealMHelper.removeAllFromRealMDatBase();
            loginDemoUserRequest();
        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(ZingApplication.getInstance(), ZingApplication.getInstance().getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending Runnable so it does not run or repost after the activity is
        // destroyed.
        timerHandler.removeCallbacks(runnable);
    }
}
