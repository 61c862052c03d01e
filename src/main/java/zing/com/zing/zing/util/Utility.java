/*
 * Reports whether the screen size class is large or xlarge.
 */
package zing.com.zing.zing.util;

import android.content.Context;
import android.content.res.Configuration;

public class Utility {
    public static boolean isTablet(Context context) {
        // Large or xlarge counts as a tablet.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        // The mask keeps only the size bits, since screenLayout packs other flags too.
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }
}
