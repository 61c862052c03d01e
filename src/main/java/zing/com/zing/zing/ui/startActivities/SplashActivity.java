/*
 * Routes the app launch: when User.getLoggedInUser() returns a user, a customer id of -1 leads to
 * the waiting screen and any other id to the logged-in screen; with no user, it opens the
 * introduction screen. Each branch finishes the splash, so back does not return to it.
 */
package zing.com.zing.zing.ui.startActivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import zing.com.zing.zing.R;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.ui.loggedIn.LoggedInActivity;
import zing.com.zing.zing.ui.loggedIn.WaitingScreenActivity;

public class SplashActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		if (User.getLoggedInUser() != null) {
			if (User.getLoggedInUser().getCustomerId() == -1) {
				startActivity(new Intent(this, WaitingScreenActivity.class));
				finish();
			} else {
				startActivity(new Intent(this, LoggedInActivity.class));
				finish();
			}
		} else {
			startActivity(new Intent(this, IntroductionActivity.class));
			finish();
		}
	}
}
