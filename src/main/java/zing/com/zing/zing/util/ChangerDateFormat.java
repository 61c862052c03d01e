package zing.com.zing.zing.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Both methods use the same "yyyy-MM-dd" pattern in the default time zone, so a round trip gives
 * midnight of the day.
 */
public class ChangerDateFormat {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    public static String millisecondsToDate(long milliseconds) {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date(milliseconds));
    }

    /**
     * Returns -1 when the text is not a date.
     */
    public static long dateToMilliseconds(String date) {
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }
}
