/*
 * Builds display text for event times. The day label methods share one pattern: isDaysBeforeToday
 * decides whether the event falls on the current or previous calendar day, and those cases get the
 * localized today or yesterday resource, cased by setFirstCharacterUpperCase. Any other day gets a
 * day/month form. Each of these methods then appends the text found after the character with code
 * 224 in a preformatted string. Timestamps given as millisecond strings go through formatters held
 * in Constants. Further helpers zero-pad numbers, format dates in a chosen zone, pick a position
 * from the default locale, and start mail, dial and browser intents.
 */
package zing.com.zing.zing.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.ui.languages.LanguageEnum;

/**
 * Builds display strings for event dates, using the today or yesterday resource labels and a
 * numeric day/month otherwise. The event's calendar day, year included, is compared with today's.
 */
public class GeneralHelper {

    /**
     * Whether the calendar's day is the given number of days before today in its time zone: 0 for
     * today, 1 for yesterday.
     */
    private static boolean isDaysBeforeToday(Calendar calendarForDate, int days) {
        // A new calendar in the argument's zone holds the current moment, and add rolls it back
        // across month and year ends. Comparing year and day-of-year together rejects the same day
        // of a different year. For example, on the first of January, stepping back one day lands
        // on the last day of the previous year, so an event on that day matches on both fields for
        // days 1.
        Calendar day = Calendar.getInstance(calendarForDate.getTimeZone());
        day.add(Calendar.DATE, -days);
        return day.get(Calendar.YEAR) == calendarForDate.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == calendarForDate.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Parses with LAST_EVENT_DATE_FORMATTER. A ParseException is only printed and leaves eventDate
     * null, so unparsable input returns an empty string. The result is the day label, a space, the
     * string's tail starting at the character with code 224 (that character included), and a
     * trailing space.
     */
    public static String generateStringFromDateStringForItemRowHolder(String string, boolean boolToSetFirstCharToUpperOrNot) {
        Date eventDate = null;
        try {
            eventDate = Constants.LAST_EVENT_DATE_FORMATTER.parse(string);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (eventDate == null)
            return "";
        //Calculate day and set correct format
        Calendar calendarForDate = Calendar.getInstance();
        String localTime = String.format("");

        // Calendar.getInstance uses the device's default zone, so today and yesterday are judged
        // in that zone.
        calendarForDate.setTime(eventDate);
        if (isDaysBeforeToday(calendarForDate, 0)) {
            String t = ZingApplication.getInstance().getResources().getString(R.string.today);
            localTime += boolToSetFirstCharToUpperOrNot ? setFirstCharacterUpperCase(t) : t.toLowerCase();
        } else if (isDaysBeforeToday(calendarForDate, 1)) {
            String t = ZingApplication.getInstance().getResources().getString(R.string.yesterday);
            localTime += boolToSetFirstCharToUpperOrNot ? setFirstCharacterUpperCase(t) : t.toLowerCase();
        } else {
            // MONTH is zero-based, hence the +1, and a single digit is padded while the day is
            // not: the fifth day of the third month gives 5/03.
            String month = String.valueOf((calendarForDate.get(Calendar.MONTH)) + 1);
            month = month.length() == 1 ? "0" + month : month;
            localTime += calendarForDate.get(Calendar.DATE) + "/" + month;
        }
        localTime += " " + string.substring(string.indexOf(224)) + " ";
        return localTime;
    }

    /**
     * Same day labels as the method above, but the fallback pads both day and month and puts the
     * the_uppercase resource in front. For example, the seventh day of the third month gives that
     * label, a space, then 07/03.
     */
    public static String generateStringFromDateStringWithout_At(Date date, String string, boolean boolToSetFirstCharToUpperOrNot) {
        //Calculate day and set correct format
        Calendar calendarForDate = Calendar.getInstance();
        String localTime = String.format("");

        calendarForDate.setTime(date);
        if (isDaysBeforeToday(calendarForDate, 0)) {
            String t = ZingApplication.getInstance().getResources().getString(R.string.today);
            localTime += boolToSetFirstCharToUpperOrNot ? setFirstCharacterUpperCase(t) : t.toLowerCase();
        } else if (isDaysBeforeToday(calendarForDate, 1)) {
            String t = ZingApplication.getInstance().getResources().getString(R.string.yesterday);
            localTime += boolToSetFirstCharToUpperOrNot ? setFirstCharacterUpperCase(t) : t.toLowerCase();
        } else {
            String d = String.valueOf((calendarForDate.get(Calendar.DATE)));
            d = d.length() == 1 ? "0" + d : d;
            String month = String.valueOf((calendarForDate.get(Calendar.MONTH)) + 1);
            month = month.length() == 1 ? "0" + month : month;
            localTime += ZingApplication.getInstance().getResources().getString(R.string.the_uppercase) + " " + d + "/" + month;
        }
        // The +1 drops the code-224 character itself. If that character is absent, indexOf gives
        // -1, and the whole string is appended.
        localTime += " " + string.substring(string.indexOf(224) + 1) + " ";
        return localTime;
    }

    /**
     * Works like the method above, but the fallback uses the lower-form the resource, and the at
     * resource is inserted between the day label and the time tail.
     */
    public static String generateStringFromDateString(Date date, String string, boolean boolToSetFirstCharToUpperOrNot) {
        //Calculate day and set correct format
        Calendar calendarForDate = Calendar.getInstance();

        calendarForDate.setTime(date);

        String localTime = String.format("");
        if (isDaysBeforeToday(calendarForDate, 0)) {
            String t = ZingApplication.getInstance().getResources().getString(R.string.today);
            localTime += boolToSetFirstCharToUpperOrNot ? setFirstCharacterUpperCase(t) : t.toLowerCase();
        } else if (isDaysBeforeToday(calendarForDate, 1)) {
            String t = ZingApplication.getInstance().getResources().getString(R.string.yesterday);
            localTime += boolToSetFirstCharToUpperOrNot ? setFirstCharacterUpperCase(t) : t.toLowerCase();
        } else {
            String d = String.valueOf((calendarForDate.get(Calendar.DATE)));
            d = d.length() == 1 ? "0" + d : d;
            String month = String.valueOf((calendarForDate.get(Calendar.MONTH)) + 1);
            month = month.length() == 1 ? "0" + month : month;
            localTime += ZingApplication.getInstance().getResources().getString(R.string.the) + " " + d + "/" + month;
        }
        localTime += " " + ZingApplication.getInstance().getResources().getString(R.string.at) + string.substring(string.indexOf(224) + 1) + " ";
        return localTime;
    }

    /**
     * Parses like the first method and returns an empty string when parsing fails. The hour is
     * read as HOUR_OF_DAY before formatting. In the fallback, the the resource precedes an
     * unpadded day and a padded month. The connecting text is at_centence_single only when the
     * hour is exactly 1; hour 13 or any other hour takes at_centence.
     */
    public static String generateStringFromDateStringForTopFragmentHomeRelative(String dateString, boolean boolToSetFirstCharToUpperOrNot) {
        Date eventDate = null;
        try {
            eventDate = Constants.LAST_EVENT_DATE_FORMATTER.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (eventDate == null)
            return "";
        //Calculate day and set correct format
        Calendar calendarForDate = Calendar.getInstance();
        String localTime = String.format("");

        calendarForDate.setTime(eventDate);
        int hour = calendarForDate.get(Calendar.HOUR_OF_DAY);

        if (isDaysBeforeToday(calendarForDate, 0)) {
            String t = ZingApplication.getInstance().getResources().getString(R.string.today);
            localTime += boolToSetFirstCharToUpperOrNot ? setFirstCharacterUpperCase(t) : t.toLowerCase();
        } else if (isDaysBeforeToday(calendarForDate, 1)) {
            String t = ZingApplication.getInstance().getResources().getString(R.string.yesterday);
            localTime += boolToSetFirstCharToUpperOrNot ? setFirstCharacterUpperCase(t) : t.toLowerCase();
        } else {
            String month = String.valueOf((calendarForDate.get(Calendar.MONTH)) + 1);
            month = month.length() == 1 ? "0" + month : month;
            localTime += calendarForDate.get(Calendar.DATE) + "/" + month;
            localTime = ZingApplication.getInstance().getResources().getString(R.string.the) + " " + localTime;
        }
        if (hour == 1)
            localTime += " " + ZingApplication.getInstance().getResources().getString(R.string.at_centence_single) + dateString.substring(dateString.indexOf(224) + 1) + " ";
        else
            localTime += " " + ZingApplication.getInstance().getString(R.string.at_centence) + dateString.substring(dateString.indexOf(224) + 1) + " ";

        return localTime;
    }

    /**
     * Date-based form of the method above. Its fallback lowercases the whole prefix, so the the
     * resource and the date come out in lower case, unlike the string-parsing overload.
     */
    public static String generateStringFromDateStringForTopFragmentHomeRelative(Date date, String string, boolean boolToSetFirstCharToUpperOrNot) {
        //Calculate day and set correct format
        Calendar calendarForDate = Calendar.getInstance();

        calendarForDate.setTime(date);
        int hour = calendarForDate.get(Calendar.HOUR_OF_DAY);

        String localTime = String.format("");
        if (isDaysBeforeToday(calendarForDate, 0)) {
            String t = ZingApplication.getInstance().getResources().getString(R.string.today);
            localTime += boolToSetFirstCharToUpperOrNot ? setFirstCharacterUpperCase(t) : t.toLowerCase();
        } else if (isDaysBeforeToday(calendarForDate, 1)) {
            String t = ZingApplication.getInstance().getResources().getString(R.string.yesterday);
            localTime += boolToSetFirstCharToUpperOrNot ? setFirstCharacterUpperCase(t) : t.toLowerCase();
        } else {
            String month = String.valueOf((calendarForDate.get(Calendar.MONTH)) + 1);
            month = month.length() == 1 ? "0" + month : month;
            localTime += calendarForDate.get(Calendar.DATE) + "/" + month;
            localTime = ZingApplication.getInstance().getResources().getString(R.string.the) + " " + localTime;
            localTime = localTime.toLowerCase();
        }
        if (hour == 1)
            localTime += " " + ZingApplication.getInstance().getResources().getString(R.string.at_centence_single) + string.substring(string.indexOf(224) + 1) + " ";
        else
            localTime += " " + ZingApplication.getInstance().getString(R.string.at_centence) + string.substring(string.indexOf(224) + 1) + " ";
        return localTime;
    }

    /**
     * An empty string is read as millisecond 0; otherwise Long.valueOf parses it, and non-numeric
     * text throws NumberFormatException. The resulting instant is formatted with
     * LAST_EVENT_TIME_FORMATTER.
     */
    public static String getHour(String stringTime) {
        Long timeStampLong = stringTime.isEmpty() ? 0L : Long.valueOf(stringTime);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStampLong);

        return Constants.LAST_EVENT_TIME_FORMATTER.format(cal.getTime());
    }

    /**
     * Same parsing as getHour, formatted with the dotted time formatter instead.
     */
    public static String getHourWithoutHCharacter(String stringTime) {
        Long timeStampLong = stringTime.isEmpty() ? 0L : Long.valueOf(stringTime);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStampLong);

        return Constants.LAST_EVENT_TIME_FORMATTER_WITH_DOTS.format(cal.getTime());
    }

    /**
     * Depends on getHour output having a two-digit hour at the start and the minutes from index 3
     * on. For text starting 09 whose part from index 3 is 30, the leading zero is dropped, hour 9
     * becomes 10, and the result is 10h30.
     */
    public static String generateDissapearingTimeForAlarm(String stringTime) {

        String string = getHour(stringTime);

        int hour = 0;
        if (string.substring(0, 1).equals("0"))
            hour = Integer.valueOf(string.substring(1, 2));
        else
            hour = Integer.valueOf(string.substring(0, 2));

        // The hour wraps at midnight: an hour of 23 yields "0".
        hour = (hour + 1) % 24;


        return String.valueOf(hour) + "h" + string.substring(3);
    }

    /**
     * Empty input is read as millisecond 0 and formatted with the slash date-time formatter.
     */
    public static String getDate(String stringTime) {

        Long timeStampLong = stringTime.isEmpty() ? 0L : Long.valueOf(stringTime);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStampLong);

        return Constants.LAST_EVENT_DATE_TIME_FORMATTER_WITH_SLASH.format(cal.getTime());
    }

    /**
     * Both parts come from the same timestamp, joined by two spaces.
     */
    public static String getDateForAlarmsItem(String stringTime) {
        return getDate(stringTime) + "  " + getHourWithoutHCharacter(stringTime);
    }

    /**
     * Returns lowercase today or yesterday for a millisecond timestamp; otherwise it formats with
     * LAST_EVENT_DATE_TIME_FORMATTER. Empty input means millisecond 0, which is never today or
     * yesterday and so reaches the formatter.
     */
    public static String generateStringFromDateStringForAccueilScreen(String s) {
        Calendar calendarForDate = Calendar.getInstance();

        Long timeStampLong = s.isEmpty() ? 0L : Long.valueOf(s);
        calendarForDate.setTimeInMillis(timeStampLong);

        if (isDaysBeforeToday(calendarForDate, 0)) {
            return "" + ZingApplication.getInstance().getResources().getString(R.string.today).toLowerCase();
        } else if (isDaysBeforeToday(calendarForDate, 1)) {
            return "" + ZingApplication.getInstance().getResources().getString(R.string.yesterday).toLowerCase();
        } else {
            return Constants.LAST_EVENT_DATE_TIME_FORMATTER.format(calendarForDate.getTime());
        }
    }

    /**
     * Identical to the method above, except the fallback uses the slash formatter.
     */
    public static String generateStringFromDateStringForAccueilDerniersEvenements(String s) {
        Calendar calendarForDate = Calendar.getInstance();

        Long timeStampLong = s.isEmpty() ? 0L : Long.valueOf(s);
        calendarForDate.setTimeInMillis(timeStampLong);

        if (isDaysBeforeToday(calendarForDate, 0)) {
            return "" + ZingApplication.getInstance().getResources().getString(R.string.today).toLowerCase();
        } else if (isDaysBeforeToday(calendarForDate, 1)) {
            return "" + ZingApplication.getInstance().getResources().getString(R.string.yesterday).toLowerCase();
        } else {
            return Constants.LAST_EVENT_DATE_TIME_FORMATTER_WITH_SLASH.format(calendarForDate.getTime());
        }
    }

    /**
     * The message/rfc822 type limits the chooser to mail-capable apps, with the app name as
     * subject and the email_text resource as body. FLAG_ACTIVITY_NEW_TASK lets the chooser start
     * from a context that is not an activity, and a missing handler is swallowed.
     */
    public static void sendEmailToAddress(Context ctx, String[] recipients) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, ctx.getString(R.string.email_text));
        try {
            Intent chooser = Intent.createChooser(intent, "Send mail...");
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(chooser);
        } catch (ActivityNotFoundException ex) {
            // no email client available, nothing to do
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number prefilled after tel: and does not place the
     * call itself.
     */
    public static void makeCallToThePhoneNumber(Context ctx, String callNumber) {
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + callNumber));
        ctx.startActivity(callIntent);
    }

    /**
     * ACTION_VIEW lets the system choose a handler by the URL's scheme.
     */
    public static void openWebBrowserOncLick(Context ctx, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ctx.startActivity(browserIntent);
    }

    /**
     * Null or empty input gives an empty string. Otherwise only the first character is upper-cased
     * and the rest lower-cased, so tODAY becomes Today.
     */
    public static String setFirstCharacterUpperCase(String string) {
        if (string == null || string.isEmpty())
            return "";
        return string.substring(0, 1).toUpperCase() + string.substring(1).toLowerCase();
    }

    /**
     * Picks a position from the default language: English gives 0 only when the display country
     * name equals Australia, else 7. German gives 1, Dutch 5, Spanish 3, and any other language 4.
     * The display country name is itself rendered in the default locale.
     */
    public static int getPositionOfCountryCodeByLangCode() {
        String language = Locale.getDefault().getLanguage();
        if (language.equals(LanguageEnum.LANGUAGE_ENUM_ENGLISH.getLanguage())) {
            if (Locale.getDefault().getDisplayCountry().equals("Australia")) {
                return 0; //australia
            } else {
                return 7;
            }
        } else if (language.equals(LanguageEnum.LANGUAGE_ENUM_GERMAN.getLanguage())) {
            return 1;
        } else if (language.equals(LanguageEnum.LANGUAGE_ENUM_DUTCH.getLanguage())) {
            return 5;
        } else if (language.equals(LanguageEnum.LANGUAGE_ENUM_SPANISH.getLanguage())) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Pads values under 10 with a leading zero: 7 gives 07, and 12 stays 12.
     */
    public static String correctTimeOrDayFormat(int x) {
        return x < 10 ? "0" + x : String.valueOf(x);
    }

    /**
     * Fields are read in the given zone, not the device zone. The month name is taken from
     * Constants.MONTHS by its zero-based index. For 09:05 on the third day of the first month, the
     * result is 03, MONTHS[0], the literal à, then 09:05.
     */
    public static String formatDateByTimeZoneAndDate(Date date, TimeZone timeZone) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar(timeZone);
        gregorianCalendar.setTime(date);

        int day = gregorianCalendar.get(Calendar.DATE);
        String month = Constants.MONTHS[gregorianCalendar.get(Calendar.MONTH)];
        int hours = gregorianCalendar.get(Calendar.HOUR_OF_DAY);
        int minutes = gregorianCalendar.get(Calendar.MINUTE);

        return GeneralHelper.correctTimeOrDayFormat(day) + " " + month + " " + "à" + " " + GeneralHelper.correctTimeOrDayFormat(hours) + ":" + GeneralHelper.correctTimeOrDayFormat(minutes);
    }

    /**
     * Uses the logged-in user's timezone ID, or the device default ID when no user is logged in.
     * Output is day/month/year hours:minutes with padded parts, so 09:05 on the third day of the
     * second month gives 03/02, the year, then 09:05.
     */
    public static String formatDateByTimeZoneAndDate(Long millis) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar(TimeZone.getTimeZone(User.getLoggedInUser() == null ? TimeZone.getDefault().getID() :
                User.getLoggedInUser().getTimezone()));
        Date date = new Date(millis);
        gregorianCalendar.setTime(date);

        int day = gregorianCalendar.get(Calendar.DATE);
        int year = gregorianCalendar.get(Calendar.YEAR);
        int month = gregorianCalendar.get(Calendar.MONTH) + 1;
        int hours = gregorianCalendar.get(Calendar.HOUR_OF_DAY);
        int minutes = gregorianCalendar.get(Calendar.MINUTE);

        return GeneralHelper.correctTimeOrDayFormat(day) + "/" + GeneralHelper.correctTimeOrDayFormat(month) + "/" + year + " " + GeneralHelper.correctTimeOrDayFormat(hours) + ":" + GeneralHelper.correctTimeOrDayFormat(minutes);
    }
}
