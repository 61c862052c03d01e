/*
 * Maps the default locale to a language-plus-country code. en becomes enUS only for the US country
 * and enGB otherwise, and es and de get fixed countries. Three listed build flavors force frFR for
 * every other language, and anything else keeps enGB.
 */
package zing.com.zing.zing.util;

import java.util.Locale;

import zing.com.zing.zing.BuildConfig;

public class LocaleHelper {

    public static String getLocale() {
        Locale currentLocale = Locale.getDefault();

        String lang = currentLocale.getLanguage();
        String coutry = currentLocale.getCountry();

        String result = "enGB";
        if (lang.equals("en")) {
            if (coutry.equals("US"))
                result = lang + coutry;
            else
                result = lang + "GB";
        } else if (lang.equals("es")) {
            result = lang + "ES";
        } else if (lang.equals("de")) {
            result = lang + "DE";
        } else if (BuildConfig.FLAVOR.equals("otono_me")
                || BuildConfig.FLAVOR.equals("iris_bienveillance")
                || BuildConfig.FLAVOR.equals("tavie")) {
            result = "frFR";
        }

        return result;
    }
}
