/*
 * Sends the disable-service, reactivate and service-state requests, and mirrors each answer in
 * three places: the fragment's switch, layout and info text, the "SERVICE STATE" preference, and
 * the static LoggedInActivity.imgMesServiceState. Every call is enqueued, so all updates happen
 * later in Retrofit callbacks. A successful disable chains into requestResetDate, which fetches
 * the reset date shown in the info text. EventBus MessageEvents carry View.VISIBLE or View.GONE.
 * GONE is posted only after the stored preference is checked, because the security-mode flow
 * shares that key.
 */
package zing.com.zing.zing.core.requestManagers;

import android.util.Log;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zing.com.zing.zing.R;
import zing.com.zing.zing.core.realm.StateOfServiceModel;
import zing.com.zing.zing.core.retrofit.RetrofitHelper;
import zing.com.zing.zing.ui.loggedIn.DisableServiceFragment;
import zing.com.zing.zing.ui.loggedIn.LoggedInActivity;
import zing.com.zing.zing.util.MessageEvent;
import zing.com.zing.zing.util.PreferenceUtils;

public class RequestsOfDisableService {
    /**
     * Asks the server to disable the service from activationDate, which is sent as a path segment.
     * Only HTTP 200 changes anything. Other statuses leave the switch, layout and preference as
     * they were, and network failures are only logged.
     */
    public static void requestDisableService(DisableServiceFragment fragment, String activationDate) {
        RetrofitHelper.gitHubService()
                .validateDisableService(activationDate)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.code() == 200) {
                            fragment.getSwitchOfDisableService().setChecked(true);
                            fragment.getLayoutOfDisabledService().setVisibility(View.VISIBLE);
                            PreferenceUtils.writePreference(fragment.getContext(), "SERVICE STATE", "INACTIVE_CUSTOMER");
                            // The follow-up state request supplies the reset date for the info
                            // text. INACTIVE_CUSTOMER is now stored, so if the server still
                            // answers ACTIVE, that callback hides the layout but neither rewrites
                            // the preference nor posts GONE.
                            requestResetDate(fragment);

                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Log.i("TAG", "onFailure: in requestDisableService t.getMessage() = " + t.getMessage());

                    }
                });
    }

    /**
     * On HTTP 200 this hides the disabled layout, unchecks the switch, posts GONE and records
     * ACTIVE in both the preference and the static field. Unlike the state check, it posts GONE
     * without looking at the stored security-mode value.
     */
    public static void requestReactiveService(DisableServiceFragment fragment) {
        RetrofitHelper.gitHubService()
                .reactivateService()
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.code() == 200) {
                            fragment.getLayoutOfDisabledService().setVisibility(View.GONE);
                            fragment.getSwitchOfDisableService().setChecked(false);
                            EventBus.getDefault().post(new MessageEvent(View.GONE));
                            PreferenceUtils.writePreference(fragment.getContext(), "SERVICE STATE", "ACTIVE");
                            LoggedInActivity.imgMesServiceState = "ACTIVE";
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Log.i("TAG", "onFailure: in requestReactiveService t.getMessage() = " + t.getMessage());
                    }
                });
    }

    /**
     * Fetches the service state and applies it to the fragment's views. For an error status
     * Retrofit leaves body() null, so the early return below leaves everything unchanged.
     */
    public static void requestResetDate(DisableServiceFragment fragment) {
        RetrofitHelper.gitHubService()
                .getServiceState()
                .enqueue(new Callback<StateOfServiceModel>() {
                    @Override
                    public void onResponse(Call<StateOfServiceModel> call, Response<StateOfServiceModel> response) {
                        StateOfServiceModel state = response.body();
                        if (state == null) return;
                        String resetDate = state.getResetDate();
                        String text = "";

                        // Without a context the resource string can't be loaded, so the info
                        // view's current text is reused as the prefix for the formatted date.
                        if (fragment.getContext() == null) {
                            text = fragment.getTextInfoService().getText().toString();
                        } else {
                            text = fragment.getContext().getString(R.string.the_service_is_disabled_until);
                        }

                        // This is read before any write below, so it holds the value stored by the
                        // last flow, possibly the security-mode flow. That value decides whether
                        // an ACTIVE answer may clear the shared state.
                        String disableData = (String) PreferenceUtils.readPreference(fragment.getContext(), "SERVICE STATE", "");

                        if (state.getState().equals("INACTIVE_CUSTOMER")) {
                            // For INACTIVE_CUSTOMER the info text becomes the prefix plus the
                            // formatted reset date. The switch and layout show the disabled state,
                            // and VISIBLE is posted together with the stored state.
                            fragment.getTextInfoService().setText(changeDateFormat(fragment, text, resetDate));
                            fragment.getSwitchOfDisableService().setChecked(true);
                            fragment.getLayoutOfDisabledService().setVisibility(View.VISIBLE);
                            LoggedInActivity.imgMesServiceState = "INACTIVE_CUSTOMER";
                            PreferenceUtils.writePreference(fragment.getContext(), "SERVICE STATE", "INACTIVE_CUSTOMER");
                            EventBus.getDefault().post(new MessageEvent(View.VISIBLE));
                        } else if (state.getState().equals("ACTIVE")) {
                            // ACTIVE rewrites the shared preference and posts GONE only when the
                            // stored value says security mode is off. If Active security mode is
                            // stored, that value and the visible indicator are kept, while the
                            // fragment's views are still reset below.
                            if (disableData.equals("No active security mode")) {
                                PreferenceUtils.writePreference(fragment.getContext(), "SERVICE STATE", "ACTIVE");
                                LoggedInActivity.imgMesServiceState = "ACTIVE";
                                EventBus.getDefault().post(new MessageEvent(View.GONE));
                            }
                            fragment.getLayoutOfDisabledService().setVisibility(View.GONE);
                            fragment.getSwitchOfDisableService().setChecked(false);


                        }

                    }

                    @Override
                    public void onFailure(Call<StateOfServiceModel> call, Throwable t) {
                        Log.i("TAG", "onFailure: requestResetDate  t.getMessage() = " + t.getMessage());

                    }
                });
    }

    /**
     * Variant for the activity with no views: it only updates the event, preference and static
     * field. Unlike the fragment version, ACTIVE always overwrites the preference, even a stored
     * Active security mode. GONE is still posted only when the stored value was No active security
     * mode.
     */
    public static void requestResetDate(LoggedInActivity loggedInActivity) {
        RetrofitHelper.gitHubService()
                .getServiceState()
                .enqueue(new Callback<StateOfServiceModel>() {
                    @Override
                    public void onResponse(Call<StateOfServiceModel> call, Response<StateOfServiceModel> response) {
                        StateOfServiceModel state = response.body();
                        if (state == null) return;

                        if (state.getState().equals("INACTIVE_CUSTOMER")) {
                            EventBus.getDefault().post(new MessageEvent(View.VISIBLE));
                            PreferenceUtils.writePreference(loggedInActivity, "SERVICE STATE", "INACTIVE_CUSTOMER");
                            LoggedInActivity.imgMesServiceState = "INACTIVE_CUSTOMER";
                        } else if (state.getState().equals("ACTIVE")) {
                            if (PreferenceUtils.readPreference(loggedInActivity, "SERVICE STATE", "").equals("No active security mode")) {
                                EventBus.getDefault().post(new MessageEvent(View.GONE));
                            }
                            PreferenceUtils.writePreference(loggedInActivity, "SERVICE STATE", "ACTIVE");
                            LoggedInActivity.imgMesServiceState = "ACTIVE";

                        }

                    }

                    @Override
                    public void onFailure(Call<StateOfServiceModel> call, Throwable t) {
                        Log.i("TAG", "onFailure: requestResetDate  t.getMessage() = " + t.getMessage());

                    }
                });
    }

    /**
     * Builds the info text from the prefix and a resetDate in the form yyyy-MM-dd'T'HH:mm. The
     * date part is reformatted as dd/MM/yyyy and the time is dropped. The houre12h resource string
     * follows after a comma.
     */
    private static String changeDateFormat(DisableServiceFragment fragment, String text, String resetDate) {
        SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", new Locale(Locale.getDefault().getDisplayLanguage()));
        Date parsedResetDate = null;
        try {
            parsedResetDate = originalDateFormat.parse(resetDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat newDateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale(Locale.getDefault().getDisplayLanguage()));
        // The language is taken from the view's resource configuration, not from the default
        // locale used by the formatters. Only "de" appends " deaktiviert" below.
        String language = fragment.getTextInfoService().getResources().getConfiguration().locale.getLanguage();
        String newResetDate = "";
        newResetDate = text + " " + newDateFormat.format(parsedResetDate) + ", " + fragment.getTextInfoService().getResources().getString(R.string.houre12h);
        if (language.equals("de")) {
            newResetDate += " deaktiviert";
        }
        return newResetDate;
    }
}
