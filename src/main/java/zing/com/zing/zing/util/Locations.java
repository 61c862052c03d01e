/*
 * Turns room keys into display labels. getLocation maps the enum to fixed French text. The two
 * string-keyed methods read localized labels at fixed positions in resource arrays, so their
 * output follows the order of those arrays. In those two methods, null or unmatched keys give an
 * empty string.
 */
package zing.com.zing.zing.util;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.enums.EnumLocation;

public class Locations {

    public static final String[] locations = {
            "extérieur",
            "salon",
            "cuisine",
            "chambre",
            "couloir",
            "entrée",
            "salle de bain",
            "espace"
    };

    /**
     * Starting at Couloir means any enum constant without a case here returns that label.
     */
    public static String getLocation(EnumLocation location) {
        String result = "Couloir";
        switch (location) {
            case OUTSIDE:
                result = "Extérieur";
                break;
            case KITCHEN:
                result = "Cuisine";
                break;
            case LIVINGROOM:
                result = "Salon";
                break;
            case BEDROOM:
                result = "Chambre";
                break;
            case CORRIDOR:
                result = "Couloir";
                break;
            case ENTRANCE:
                result = "Entrée";
                break;
            case BATHROOM:
                result = "Salle de bain";
                break;
        }
        return result;
    }

    /**
     * Null becomes an empty string first, because a switch on a null String throws
     * NullPointerException. Unmatched keys then leave the result empty. Labels are split across
     * two arrays: KITCHEN reads index 1 of locations_for_dropdown_item, while OUTSIDE reads index
     * 1 of locations_for_dropdown_item_second. Reordering either array changes these labels.
     */
    public static String getLocationForAlarm(String location) {
        String result = "";
        location = location == null ? "" : location;

        switch (location) {
            case "OUTSIDE":
                result = ZingApplication.getInstance().getResources().getStringArray(R.array.locations_for_dropdown_item_second)[1];
                break;
            case "KITCHEN":
                result = ZingApplication.getInstance().getResources().getStringArray(R.array.locations_for_dropdown_item)[1];
                break;
            case "LIVINGROOM":
                result = ZingApplication.getInstance().getResources().getStringArray(R.array.locations_for_dropdown_item)[3];
                break;
            case "BEDROOM":
                result = ZingApplication.getInstance().getResources().getStringArray(R.array.locations_for_dropdown_item)[0];
                break;
            case "CORRIDOR":
                result = ZingApplication.getInstance().getResources().getStringArray(R.array.locations_for_dropdown_item_second)[2];
                break;
            case "ENTRANCE":
                result = ZingApplication.getInstance().getResources().getStringArray(R.array.locations_for_dropdown_item)[2];
                break;
            case "BATHROOM":
                result = ZingApplication.getInstance().getResources().getStringArray(R.array.locations_for_dropdown_item_second)[0];
                break;
            case "OFFICE":
                result = ZingApplication.getInstance().getResources().getStringArray(R.array.locations_for_dropdown_item_second)[3];
                break;
            case "BASEMENT":
                result = ZingApplication.getInstance().getResources().getStringArray(R.array.locations_for_dropdown_item_second)[4];
                break;
        }
        return result;
    }

    /**
     * Same keys and null handling as getLocationForAlarm, but every label comes from the locations
     * array. The positions are not contiguous: BASEMENT reads index 14, so that array needs at
     * least 15 entries.
     */
    public static String getLocationForHomeIcon(String location) {
        String result = "";
        location = location == null ? "" : location;

        switch (location) {
            case "OUTSIDE":
                result = ZingApplication.getInstance().getResources().getStringArray(R.array.locations)[0];
                break;
            case "KITCHEN":
                result = ZingApplication.getInstance().getResources().getStringArray(R.array.locations)[2];
                break;
            case "LIVINGROOM":
                result = ZingApplication.getInstance().getResources().getStringArray(R.array.locations)[1];
                break;
            case "BEDROOM":
                result = ZingApplication.getInstance().getResources().getStringArray(R.array.locations)[3];
                break;
            case "CORRIDOR":
                result = ZingApplication.getInstance().getResources().getStringArray(R.array.locations)[5];
                break;
            case "ENTRANCE":
                result = ZingApplication.getInstance().getResources().getStringArray(R.array.locations)[4];
                break;
            case "BATHROOM":
                result = ZingApplication.getInstance().getResources().getStringArray(R.array.locations)[6];
                break;
            case "OFFICE":
                result = ZingApplication.getInstance().getResources().getStringArray(R.array.locations)[7];
                break;
            case "BASEMENT":
                result = ZingApplication.getInstance().getResources().getStringArray(R.array.locations)[14];
                break;
        }
        return result;
    }
}
