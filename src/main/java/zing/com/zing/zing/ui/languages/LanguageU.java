/*
 * Stores the chosen language code in preferences, sets it as the locale of an activity's
 * resources, and restarts that activity so its views reload with the new strings. changeLanguage
 * writes the code, checkLanguage reads it back and sets the locale, and updateAfterChange
 * relaunches. checkLanguage alone reapplies the stored choice, and every method reads or writes
 * the same preference key.
 */
package zing.com.zing.zing.ui.languages;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.app.AppCompatActivity;

import java.util.Locale;

import zing.com.zing.zing.util.Constants;
import zing.com.zing.zing.util.PreferenceUtils;

public class LanguageU {


    private static void setLocale(AppCompatActivity activity, Locale language){
        // Copies the current configuration so that only the locale changes, then swaps the copy
        // into these resources.
        Configuration configuration = new Configuration(activity.getResources().getConfiguration());
        configuration.locale = language;
        activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
    }

    public static void changeLanguage(AppCompatActivity activity, LanguageEnum languageEnum){
        // The write must come before checkLanguage, which reads the code back from preferences.
        PreferenceUtils.writePreference(activity, "PREFERENCE_LANGUAGE_KEY", languageEnum.getLanguage());
        checkLanguage(activity);
        updateAfterChange(activity);
    }

    public static void checkLanguage(AppCompatActivity activity){
        // With nothing stored, the default from Constants is used; a code with no constant gives
        // null, no branch matches, and the locale stays as it was.
        LanguageEnum languageEnum = LanguageEnum.getLanguageEnumForString((String)
                PreferenceUtils.readPreference(activity, "PREFERENCE_LANGUAGE_KEY",
                        Constants.DEFAULT_LANGUAGE_KEY.getLanguage()));
        if (languageEnum == LanguageEnum.LANGUAGE_ENUM_FRANCE)
            setLocale(activity, Locale.FRENCH);
        else if (languageEnum == LanguageEnum.LANGUAGE_ENUM_ENGLISH)
            setLocale(activity, Locale.ENGLISH);
        else if (languageEnum == LanguageEnum.LANGUAGE_ENUM_GERMAN)
            setLocale(activity, Locale.GERMAN);
        else if(languageEnum == LanguageEnum.LANGUAGE_ENUM_SPANISH)
            setLocale(activity, new Locale("es"));
        else if(languageEnum == LanguageEnum.LANGUAGE_ENUM_DUTCH)
            setLocale(activity, new Locale("nl"));

    }

    /**
     * The code stored by changeLanguage, or the device's language when none is stored.
     */
    public static String getSelectedLanguage(Context c){
        Locale locale = Locale.getDefault();
        return (String) PreferenceUtils.readPreference(c, "PREFERENCE_LANGUAGE_KEY", locale.getLanguage());
    }

    public static void updateAfterChange(AppCompatActivity activity){
        // Relaunches the same activity class in a cleared new task and finishes this one, so its
        // screens are rebuilt under the new locale.
        Intent i = new Intent(activity, activity.getClass());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        activity.finish();


    }

}
