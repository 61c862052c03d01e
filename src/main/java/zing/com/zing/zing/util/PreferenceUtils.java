package zing.com.zing.zing.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import zing.com.zing.zing.ZingApplication;

public class PreferenceUtils {

    /**
     * The runtime type of the default picks the getter. A null default or one of another type
     * returns null without reading.
     */
    public static Object readStringPreference(Context context, final String SURNAME_PREF, Object object) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (object instanceof String) {
            return prefs.getString(SURNAME_PREF, (String) object);
        } else if (object instanceof Boolean) {
            return prefs.getBoolean(SURNAME_PREF, (Boolean) object);
        } else if (object instanceof Integer) {
            return prefs.getInt(SURNAME_PREF, (Integer) object);
        } else if (object instanceof Long) {
            return prefs.getLong(SURNAME_PREF, (Long) object);
        }
        return null;
    }

    /**
     * A Float or null value writes nothing, but apply still runs on an empty edit.
     */
    public static void writePreference(Context context, final String SURNAME_PREF, Object value) {
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        if (value instanceof Boolean) {
            edit.putBoolean(SURNAME_PREF, (Boolean) value);
        } else if (value instanceof String) {
            edit.putString(SURNAME_PREF, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(SURNAME_PREF, (Integer) value);
        } else if (value instanceof Long) {
            edit.putLong(SURNAME_PREF, (Long) value);
        }
        // apply updates memory at once and writes to disk in the background.
        edit.apply();
    }

    public static void removeFromPreference(Context context, String SURNAME_PREF) {
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(SURNAME_PREF);
        editor.apply();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        // A null context falls back to the application context.
        return PreferenceManager.getDefaultSharedPreferences(context == null ? ZingApplication.getInstance().getApplicationContext() : context);
    }
}
