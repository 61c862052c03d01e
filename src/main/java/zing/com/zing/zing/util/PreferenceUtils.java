/*
 * Reads, writes and removes single values in the app's default SharedPreferences. Every public
 * method goes through getSharedPreferences, which uses the application instance's context when
 * given null, so callers without a Context reach the same store. The value's type is chosen by the
 * runtime class of the default or the value: String, Boolean, Integer and Long.
 */
package zing.com.zing.zing.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import zing.com.zing.zing.ZingApplication;

public class PreferenceUtils {

    /**
     * The default's class picks the typed getter, so it must match the stored type. Any other
     * class, or a null default, returns null.
     */
    public static Object readPreference(Context context, final String key, Object defaultValue) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (defaultValue instanceof String) {
            return prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        return null;
    }

    public static void writePreference(Context context, final String key, Object value) {
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        // A value of any other type, or null, stores nothing, yet the empty edit is still applied.
        if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        }
        // apply() commits in memory at once and writes to disk in the background.
        edit.apply();
    }

    public static void removeFromPreference(Context context, String key) {
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context == null ? ZingApplication.getInstance().getApplicationContext() : context);
    }
}
