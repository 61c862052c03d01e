/*
 * Sends click analytics to Mixpanel. Each tracked event name gets an Android prefix and carries
 * properties built from the stored login preference and the device's display language.
 */
package zing.com.zing.zing.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import zing.com.zing.zing.ZingApplication;

public class MixpanelHelper {
    public static JSONObject mixpanelUserObject(){
        JSONObject mixPanelUser = new JSONObject();
        // A missing login preference becomes an empty string. A JSONException is only printed, and
        // any keys already put stay in the object.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ZingApplication.getInstance());
        String login = preferences.getString("PREF_CUSTOMER_LOGIN", "");
        try {
            mixPanelUser.put("ANDROID LOG IN",login);
            mixPanelUser.put("Language",Locale.getDefault().getDisplayLanguage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mixPanelUser;
    }

    public static void mixpanelClick(Context context, String name) {
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(context, ZingApplication.MIXPANEL_TOKEN);
        mixpanel.track("Android - " + name, mixpanelUserObject());
    }
}
