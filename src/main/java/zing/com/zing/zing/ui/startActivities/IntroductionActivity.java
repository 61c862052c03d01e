/*
 * Shows the entry screen with three choices: demonstration mode, sign in and account creation.
 * Sign in and account creation open their screens and log an analytics click. Demonstration mode
 * checks the network, shows a loading overlay and logs in with a demo account whose credentials
 * come from string resources. A successful demo login records demo mode and the demo password in
 * preferences, opens the welcome screen and finishes this one. Starting the screen with the
 * LANG_WAS_CHANGE extra set to true runs the demo login straight away.
 */
package zing.com.zing.zing.ui.startActivities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import retrofit2.Response;

import zing.com.zing.zing.BuildConfig;
import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.requestManagers.LoginRequestManager;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.ui.startActivities.register.CreateAccountActivity;
import zing.com.zing.zing.util.MixpanelHelper;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.util.network.NetworkHelper;
import zing.com.zing.zing.views.customViews.CustomButton;
import zing.com.zing.zing.views.customViews.CustomButtonsInterface;
import zing.com.zing.zing.views.loadingMontion.RequestLoadingMontionInterface;
import zing.com.zing.zing.views.loadingMontion.RequestLoadingMotion;

/**
 * Class IntroductionActivity is used for display introduction screen, introduction of main app features and entrance routing.
 */
public class IntroductionActivity extends AppCompatActivity implements CustomButtonsInterface, RequestLoadingMontionInterface {

    private RequestLoadingMotion requestLoadingMontion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        // Configure top status bar color
        if ((BuildConfig.FLAVOR.equals("iris_bienveillance") || BuildConfig.FLAVOR.equals("otono_me"))
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the status bar color below to take
            // effect; the block runs only on Lollipop and later, where setStatusBarColor exists.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(ZingApplication.getInstance(), R.color.splash_screen_background));
        }
        Intent intent = getIntent();
        // The demo login starts before configViews; it needs only the content view set above,
        // because the loading overlay attaches to android.R.id.content.
        if (intent.hasExtra("LANG_WAS_CHANGE") && intent.getBooleanExtra("LANG_WAS_CHANGE", false)) {
            onDemonstrationModeClickActionPerformed();
        }
        configViews();
    }

    /**
     * Configure view is used to set up views
     */
    private void configViews() {
        CustomButton demonstrationButton = (CustomButton) findViewById(R.id.demonstrate_mode_button);
        CustomButton identifyButton = (CustomButton) findViewById(R.id.identify_button);
        CustomButton createAccountButton = (CustomButton) findViewById(R.id.create_account_button);
        // The demonstration button uses the pressed drawable and text color as its idle look and
        // the normal ones as its pressed look; two flavors then replace its idle look with an
        // outlined rectangle.
        demonstrationButton.setDefaultBackground(R.drawable.button_background_pressed);
        demonstrationButton.setDefaultTextColor(R.color.custom_button_pressed_text_color);
        demonstrationButton.setPressedBackground(R.drawable.button_background);
        demonstrationButton.setPressedTextColor(R.color.custom_button_default_text_color);
        if (BuildConfig.FLAVOR.equals("otono_me") || BuildConfig.FLAVOR.equals("iris_bienveillance")) {
            demonstrationButton.setDefaultBackground(R.drawable.light_blue_rectangle_only_strokes);
            demonstrationButton.setDefaultTextColor(R.color.custom_button_default_text_color);
            demonstrationButton.setPressedBackground(R.drawable.button_background);
            demonstrationButton.setPressedTextColor(R.color.custom_button_default_text_color);
        }
        demonstrationButton.setButtonInterface(this);
        identifyButton.setButtonInterface(this);
        createAccountButton.setButtonInterface(this);
        if (BuildConfig.FLAVOR.equals("iris_bienveillance")) {
            // For this flavor the title view is stretched to the full parent width.
            findViewById(R.id.app_title).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void onClickActionPerformed(View view) {
            // Stays empty for the demo button, whose analytics event is logged only after the demo
            // login succeeds, so no click event is sent for it here.
            String mixpanelEvent = "";
            switch (view.getId()) {
                case R.id.demonstrate_mode_button:
                    onDemonstrationModeClickActionPerformed();
                    break;
                case R.id.identify_button:
                    mixpanelEvent = "IDENTIFICATION";
                    // FLAG_ACTIVITY_SINGLE_TOP keeps a repeated tap from stacking a second copy
                    // when the target screen is already on top.
                    startActivity(new Intent(this, LoginIdentifyActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    break;
                case R.id.create_account_button:
                    mixpanelEvent = "CREATE ACCOUNT";
                    startActivity(new Intent(this, CreateAccountActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    break;
            }
            if (!mixpanelEvent.isEmpty()) {
                MixpanelHelper.mixpanelClick(this, mixpanelEvent);

            }
    }

    /**
     * OnDemonstrationModeClickActionPerformed method is used for sending request to server and getting demonstration mode.
     */
    private void onDemonstrationModeClickActionPerformed() {
        // Without a network the request is not attempted and only a toast is shown, so the overlay
        // is never shown and needs no hiding.
        if (!NetworkHelper.isNetworkAvailable()) {
            Toast.makeText(this, R.string.connection_error, Toast.LENGTH_LONG).show();
        } else {
            getRequestLoadingMontion().show();
            LoginRequestManager loginRequestManager = new LoginRequestManager();
            loginRequestManager.login(ZingApplication.getInstance().getResources().getString(R.string.demo_account_login), ZingApplication.getInstance().getResources().getString(R.string.demo_account_password), new ResponseCallback() {
                @Override
                public void success(Object object, Response response) {
                    MixpanelHelper.mixpanelClick(IntroductionActivity.this, "DEMONSTRATION MODE");
                    // The demo flag and password are stored only after the server accepts the demo
                    // credentials; LoginIdentifyActivity sets the same flag back to false on a
                    // real login.
                    PreferenceUtils.writePreference(ZingApplication.getInstance(), "IS_IN_DEMO_MODE", true);
                    PreferenceUtils.writePreference(ZingApplication.getInstance(), "password", getString(R.string.demo_account_password));
                    startActivity(new Intent(IntroductionActivity.this, WellComeScreen.class));
                    finish();
                    getRequestLoadingMontion().hide();
                }

                @Override
                public void fail(String errorMessage, int errorId) {
                    getRequestLoadingMontion().hide();
                    // Error id -1 is reported as a connection problem, and every other id as a
                    // server error.
                    Toast.makeText(IntroductionActivity.this, errorId == -1 ? R.string.connection_error : R.string.server_error, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public RequestLoadingMotion getRequestLoadingMontion() {
        // Creates the overlay once, on first use, over the activity's content view, and returns
        // the same instance on later calls; it stays null if the content view cannot be found yet.
        if (requestLoadingMontion == null && findViewById(android.R.id.content) != null) {
            requestLoadingMontion = new RequestLoadingMotion((ViewGroup) (findViewById(android.R.id.content)), getApplicationContext());
        }
        return requestLoadingMontion;
    }

}
