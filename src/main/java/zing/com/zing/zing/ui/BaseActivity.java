/*
 * Base screen that tracks the device language, signs out from demo mode when that language
 * changes, and relays scheduler updates to subclasses. onCreate stores the language on the first
 * run, and onResume compares it with the current locale. When the app is in demo mode and the
 * language differs, local data is wiped and the introduction screen opens. Otherwise the activity
 * registers with four application schedulers until onPause removes it. A 403 delivered to
 * stateDidUpdate clears the user through removeUserAndGoToIntroPage. Loading overlays are built
 * lazily on the content view, and showAlert and the demo login are helpers that subclasses can
 * reuse.
 */
package zing.com.zing.zing.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.Locale;

import retrofit2.Response;

import zing.com.zing.zing.BuildConfig;
import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.realm.RealMHelper;
import zing.com.zing.zing.core.requestManagers.LoginRequestManager;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.core.scheduler.SchedulerInterface;
import zing.com.zing.zing.ui.startActivities.IntroductionActivity;
import zing.com.zing.zing.ui.startActivities.WellComeScreen;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.views.loadingMontion.RequestLoadingMontionInterface;
import zing.com.zing.zing.views.loadingMontion.RequestLoadingMotion;
import zing.com.zing.zing.views.loadingMontion.RequestLoadingMotionProgressBar;
import zing.com.zing.zing.views.loadingMontion.RequestLoadingMotionProgressBarInterface;

public class BaseActivity extends AppCompatActivity implements RequestLoadingMontionInterface, RequestLoadingMotionProgressBarInterface, SchedulerInterface {
    /**
     * Only updateAfterChange sets this, after it relaunches the given activity.
     */
    boolean isUpdated = false;
    /**
     * Created on first use by getRequestLoadingMontion and reused afterwards.
     */
    RequestLoadingMotion requestLoadingMontion;
    RequestLoadingMotionProgressBar requestLoadingMontionProgreessBar;
    public static final String FIRST_TIME = "FIRST_TIME";
    public static final String DEVICE_CURRENT_LANGUAGE = "DEVICE_CURRENT_LANGUAGE";
    /**
     * Set in onResume just before the language-change path wipes data and leaves the screen.
     */
    protected boolean needLogout = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing value or true means the first run. The flag is then cleared, and the language
        // saved here becomes the baseline that onResume compares against.
        if(PreferenceUtils.readPreference(ZingApplication.getInstance(), FIRST_TIME, true) == null || ((boolean) PreferenceUtils.readPreference(ZingApplication.getInstance(), FIRST_TIME, true))) {
            PreferenceUtils.writePreference(ZingApplication.getInstance(), FIRST_TIME, false);
            PreferenceUtils.writePreference(ZingApplication.getInstance(), DEVICE_CURRENT_LANGUAGE, Locale.getDefault().getLanguage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both conditions must hold: demo mode was switched on by a successful
        // loginDemoUserRequest, and the saved language code differs from the current locale's, for
        // example "fr" saved and "en" now.
        if((boolean) PreferenceUtils.readPreference(ZingApplication.getInstance(), "IS_IN_DEMO_MODE", false) && !((String) PreferenceUtils.readPreference(ZingApplication.getInstance(), DEVICE_CURRENT_LANGUAGE, "")).equals(Locale.getDefault().getLanguage())){
            needLogout = true;

            // The new language is saved before anything is wiped, so the next resume sees a match
            // even if the wipe below throws.
            PreferenceUtils.writePreference(ZingApplication.getInstance(), DEVICE_CURRENT_LANGUAGE, Locale.getDefault().getLanguage());

            Intent intent = new Intent(BaseActivity.this, IntroductionActivity.class);

            // The finally block always opens the introduction screen and finishes this one. The
            // extra tells the introduction screen whether the wipe completed (true) or failed
            // (false), and a failure also shows a connection error toast.
            try {

                PreferenceUtils.writePreference(BaseActivity.this, "ALERT_PRIMARY_KEY", "");

                RealMHelper.removeAllFromRealMDatBase();

                intent.putExtra("LANG_WAS_CHANGE", true);

            }catch (Throwable throwable){
                throwable.printStackTrace();

                intent.putExtra("LANG_WAS_CHANGE", false);

                Toast.makeText(ZingApplication.getInstance(), ZingApplication.getInstance().getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
            }finally {
                startActivity(intent);

                finish();
            }

        }else{
            // Listeners are registered only outside the language-change path, and onPause removes
            // the same four, so callbacks arrive only while the activity is resumed.
            ZingApplication.getInstance().getScheduler().addListener(this);

            ZingApplication.getInstance().getDerniersNotificationScheduler().addListener(this);

            ZingApplication.getInstance().getLastDeviceStateScheduler().addListener(this);

            ZingApplication.getInstance().getNotificationScheduler().addListener(this);
        }
    }

    /**
     * Clears the stored helper id and alert key, empties the Realm database, replaces this screen
     * with the introduction screen and requests garbage collection. Fragments also call it when a
     * request returns 403.
     */
    public void removeUserAndGoToIntroPage() {

        PreferenceUtils.writePreference(BaseActivity.this, "CURRENT_HELPER_ID", "");

        PreferenceUtils.writePreference(BaseActivity.this, "ALERT_PRIMARY_KEY", "");

        RealMHelper.removeAllFromRealMDatBase();

        startActivity(new Intent(BaseActivity.this, IntroductionActivity.class));

        finish();

        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZingApplication.getInstance().getScheduler().removeListener(this);

        ZingApplication.getInstance().getDerniersNotificationScheduler().removeListener(this);

        ZingApplication.getInstance().getLastDeviceStateScheduler().removeListener(this);

        ZingApplication.getInstance().getNotificationScheduler().removeListener(this);
    }
    @Override
    public RequestLoadingMotion getRequestLoadingMontion() {
        // The overlay is attached to android.R.id.content, so before a content view exists this
        // returns null and tries again on the next call.
        if (requestLoadingMontion == null && findViewById(android.R.id.content) != null) {
            requestLoadingMontion = new RequestLoadingMotion((ViewGroup) findViewById(android.R.id.content), getApplicationContext());
        }
        return requestLoadingMontion;
    }
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }
    @Override
    public void stateDidUpdate(int statusCode) {
        // 403: the session has expired
        if(statusCode == 403){

            removeUserAndGoToIntroPage();
        }

    }

    /**
     * Restarts the given activity's own class in a fresh task, with the old task cleared, and then
     * finishes the old instance.
     */
    public void updateAfterChange(AppCompatActivity activity){

        Intent intent = new Intent(activity, activity.getClass());

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);

        activity.startActivity(intent);

        activity.finish();

        isUpdated = true;
    }

    /**
     * Shows the loading overlay, then logs in with the demo credentials from string resources. On
     * success it sets IS_IN_DEMO_MODE, which the language check in onResume depends on, and moves
     * to the welcome screen. On failure it only hides the overlay.
     */
    public void loginDemoUserRequest() throws Throwable{
                    getRequestLoadingMontion().show();

                    new LoginRequestManager().login(ZingApplication.getInstance().getResources().getString(R.string.demo_account_login),
                            ZingApplication.getInstance().getResources().getString(R.string.demo_account_password)
                            , new ResponseCallback() {


                        @Override
                        public void success(Object object, Response response) {

                            PreferenceUtils.writePreference(ZingApplication.getInstance(), "IS_IN_DEMO_MODE", true);

                            startActivity(new Intent(BaseActivity.this, WellComeScreen.class));

                            finish();

                            getRequestLoadingMontion().hide();
                        }

                        @Override
                        public void fail(String message, int errorCode) {

                            getRequestLoadingMontion().hide();
                        }
                    });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public RequestLoadingMotionProgressBar getRequestLoadingMotionProgressBar() {
        if (requestLoadingMontionProgreessBar == null && findViewById(android.R.id.content) != null) {
            requestLoadingMontionProgreessBar = new RequestLoadingMotionProgressBar((ViewGroup) findViewById(android.R.id.content), getApplicationContext());
        }
        return requestLoadingMontionProgreessBar;
    }

    public void showAlert(String title, String msg, String btnText) {

        // The dialog cannot be cancelled, so it closes only through its single positive button.
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
        builder.setTitle(title)
                .setMessage(msg).setCancelable(false)
                .setPositiveButton(btnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                // The button exists only once the dialog is shown, which is why its colour is set
                // in the show listener and not before.
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(ZingApplication.getInstance(), R.color.white));
            }
        });
        alert.show();
    }

    /**
     * True only for three specific build flavors, compared by exact string equality with
     * BuildConfig.FLAVOR.
     */
    public static boolean flavorDifferentFromZing(){
        return BuildConfig.FLAVOR.equals("iris_bienveillance") || BuildConfig.FLAVOR.equals("otono_me") ||
                BuildConfig.FLAVOR.equals("tavie");
    }
}
