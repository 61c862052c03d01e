/*
 * Shows a splash layout and, after a fixed delay posted on a Handler, opens LoggedInActivity and
 * closes itself.
 */
package zing.com.zing.zing.ui.startActivities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ui.BaseActivity;
import zing.com.zing.zing.ui.loggedIn.LoggedInActivity;

public class WellComeScreen extends BaseActivity{
    /**
     * Delay in milliseconds, so the splash stays for three seconds.
     */
    public static final int DELAY = 3000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_well_come_screen);
        new Handler().postDelayed(() -> runActionPerformed(), DELAY);
    }

    private void runActionPerformed(){
        startActivity(new Intent(this, LoggedInActivity.class));
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
