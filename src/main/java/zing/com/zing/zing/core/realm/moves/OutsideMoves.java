/*
 * Move record for time spent outside, carrying an occurrence count and an activity value on top of
 * the shared customer id and time, plus static helpers that keep one integer under the OUTSIDE
 * preference key.
 */
package zing.com.zing.zing.core.realm.moves;

import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.util.PreferenceUtils;

public class OutsideMoves extends CommonMove {

    public static final String OUTSIDE = "OUTSIDE";
    private int occurrences;
    private int activity;


    public int getOccurences() {
        return occurrences;
    }

    public void setOccurences(int occurrences) {
        this.occurrences = occurrences;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public static void saveOutsideDataInPreferences(int outdata) {

        PreferenceUtils.writePreference(ZingApplication.getInstance().getApplicationContext(), OUTSIDE, outdata);

    }

    /**
     * Reads back the value written by saveOutsideDataInPreferences, passing 0 as the default and
     * casting the result to Integer.
     */
    public static int getOutsideDataFromPreferences() {

        return (Integer) PreferenceUtils.readPreference(ZingApplication.getInstance().getApplicationContext(), OUTSIDE, 0);
    }
}
