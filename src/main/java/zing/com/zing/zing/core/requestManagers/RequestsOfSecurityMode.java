/*
 * Turns security mode on or off and checks its state with the server. Each result is stored in
 * three places: the "SERVICE STATE" preference that the disable-service flow also uses,
 * LoggedInActivity.imgMesServiceState, and VISIBLE or GONE MessageEvents on EventBus. Requests are
 * enqueued, so all updates happen in callbacks, and failures are only logged. Disabling is
 * followed by a state check. The state checks post GONE only when the stored value was ACTIVE, so
 * the indicator clears only when neither security mode nor a disabled service was last recorded.
 */
package zing.com.zing.zing.core.requestManagers;

import android.util.Log;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zing.com.zing.zing.core.retrofit.RetrofitHelper;
import zing.com.zing.zing.ui.loggedIn.LoggedInActivity;
import zing.com.zing.zing.ui.loggedIn.SecurityModeFragment;
import zing.com.zing.zing.util.MessageEvent;
import zing.com.zing.zing.util.PreferenceUtils;

public class RequestsOfSecurityMode {

    /**
     * On HTTP 200 this posts VISIBLE and records Active security mode. The fragment's switch is
     * not touched here, and other statuses change nothing.
     */
    public static void requestEnableSecurityMode(SecurityModeFragment fragment) {
        RetrofitHelper.gitHubService()
                .enableSecurityMode()
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.code() == 200) {
                            EventBus.getDefault().post(new MessageEvent(View.VISIBLE));
                            PreferenceUtils.writePreference(fragment.getContext(), "SERVICE STATE", "Active security mode");
                            LoggedInActivity.imgMesServiceState = "Active security mode";

                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Log.i("TAG", "onFailure: in requestEnableSecurityMode t.getMessage() = " + t.getMessage());
                    }
                });
    }

    /**
     * On HTTP 200 this first starts a state check, then posts GONE, unchecks the switch and stores
     * No active security mode. Retrofit delivers callbacks one after another, so the check's
     * callback reads the value written here, and its No branch then posts no second GONE.
     */
    public static void requestDisableSecurityMode(SecurityModeFragment fragment) {
        RetrofitHelper.gitHubService()
                .disableSecurityMode()
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.code() == 200) {
                            requestCheckSecurityModeState(fragment);
                            EventBus.getDefault().post(new MessageEvent(View.GONE));
                            fragment.getSwitchOfEnableSecurity().setChecked(false);
                            PreferenceUtils.writePreference(fragment.getContext(), "SERVICE STATE", "No active security mode");
                            LoggedInActivity.imgMesServiceState = "No active security mode";

                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Log.i("TAG", "onFailure: in requestDisableSecurityMode t.getMessage() = " + t.getMessage());

                    }
                });
    }

    /**
     * Variant for the fragment: the body is compared with "Active" and "No" through null-safe
     * equals. Any other value, including the null body of an error response, leaves everything
     * unchanged.
     */
    public static void requestCheckSecurityModeState(SecurityModeFragment fragment) {
        RetrofitHelper.gitHubService()
                .checkSecurityModeState()
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // This is read before the write below, so it still reflects the state that
                        // the previous flow recorded.
                        String disableData = (String) PreferenceUtils.readPreference(fragment.getContext(), "SERVICE STATE", "");
                        String state = response.body();
                        if ("Active".equals(state)) {
                            LoggedInActivity.imgMesServiceState = "Active security mode";
                            fragment.getSwitchOfEnableSecurity().setChecked(true);
                            EventBus.getDefault().post(new MessageEvent(View.VISIBLE));
                            PreferenceUtils.writePreference(fragment.getContext(), "SERVICE STATE", "Active security mode");
                        } else if ("No".equals(state)) {
                            // GONE is posted only if the service was last recorded as ACTIVE. When
                            // INACTIVE_CUSTOMER is stored, the disabled-service indicator stays
                            // visible.
                            if (disableData.equals("ACTIVE")) {
                                EventBus.getDefault().post(new MessageEvent(View.GONE));
                            }
                            fragment.getSwitchOfEnableSecurity().setChecked(false);
                            PreferenceUtils.writePreference(fragment.getContext(), "SERVICE STATE", "No active security mode");
                            LoggedInActivity.imgMesServiceState = "No active security mode";

                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.i("TAG", "onFailure: in requestCheckSecurityModeState (fragment) t.getMessage() = " + t.getMessage());
                    }
                });
    }


    /**
     * Variant for the activity with no views. It checks the body for null before comparing and
     * then handles "Active" and "No" like the fragment version.
     */
    public static void requestCheckSecurityModeState(LoggedInActivity loggedInActivity) {
        RetrofitHelper.gitHubService()
                .checkSecurityModeState()
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String disableData = (String) PreferenceUtils.readPreference(loggedInActivity, "SERVICE STATE", "");

                        if (response.body() != null) {
                            if (response.body().equals("Active")) {
                                PreferenceUtils.writePreference(loggedInActivity, "SERVICE STATE", "Active security mode");
                                EventBus.getDefault().post(new MessageEvent(View.VISIBLE));
                                LoggedInActivity.imgMesServiceState = "Active security mode";
                            } else if (response.body().equals("No")) {
                                if (disableData.equals("ACTIVE")) {
                                    EventBus.getDefault().post(new MessageEvent(View.GONE));
                                }
                                PreferenceUtils.writePreference(loggedInActivity, "SERVICE STATE", "No active security mode");
                                LoggedInActivity.imgMesServiceState = "No active security mode";
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Log.i("TAG", "onFailure: in requestCheckSecurityModeState (activity) t.getMessage() = " + t.getMessage());
                    }
                });
    }
}
