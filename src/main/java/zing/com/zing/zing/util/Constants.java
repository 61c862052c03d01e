/*
 * Holds the app-wide settings and lookup tables: the server root, preference keys, French-locale
 * date formatters, national phone number lengths by country code, spinner entries, and a map from
 * location keys to an indicator colour and a translated label. The static blocks run once, when
 * the class is first loaded. The first fills the phone lengths; the second fills locatios through
 * initLocationsHashMap, which reads the labels from resources through
 * ZingApplication.getInstance(). If the application does not exist yet at load time, locatios
 * stays empty until initLocationsHashMap is called again. A later call overwrites the entries key
 * by key, so a fresh call after the language changes replaces every label in place.
 */
package zing.com.zing.zing.util;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.ui.languages.LanguageEnum;

/**
 * All members are static and there is no constructor, so the class is used only through its fields
 * and its two methods.
 */
public class Constants {

    /**
     * Server root with a trailing slash, from the system property zing.base_url.
     */
    public static final String BASE_URL = System.getProperty("zing.base_url", "http://localhost:8080/");

    /**
     * Number of follow-up requests sent after a login; all must answer before it completes.
     */
    public static final int LOGIN_REQUEST_COUNT = 10;

    // Preference keys
    public static final String NOTIFICATION_PRIMARY_KEY = "NOTIFICATION_PRIMARY_KEY";
    /**
     * Keys under which the login and the country code are stored as preferences; the strings are
     * themselves the keys, so renaming one loses the values already saved under the old name.
     */
    public static final String USR_LOGIN_FGP = "USR_LOGIN_FGP";
    public static final String USR_CTRY_CODE_FGP = "USR_CTRY_CODE_FGP";
    public static final String LOGGED_IN_COUNTRY_CODE = "LOGGED_IN_COUNTRY_CODE";

    public static final String SEND_EMAIL_ADDRESS = "support@contact.example";

    public static final LanguageEnum DEFAULT_LANGUAGE_KEY = LanguageEnum.LANGUAGE_ENUM_FRANCE;

    /**
     * Parses "dd <month> à HH:mm" as built from MONTHS.
     */
    public static final DateFormat LAST_EVENT_DATE_FORMATTER = new SimpleDateFormat("dd MMMM 'à' HH:mm", Locale.FRENCH);
    /**
     * Formats a time in 24-hour form with an "h" between the fields, so 14:05 gives "14h05"; the
     * quotes keep the h from being read as a pattern letter.
     */
    public static final DateFormat LAST_EVENT_TIME_FORMATTER = new SimpleDateFormat("HH'h'mm", Locale.FRENCH);
    /**
     * The same time as "14:05", also in 24-hour form because the pattern uses HH.
     */
    public static final DateFormat LAST_EVENT_TIME_FORMATTER_WITH_DOTS = new SimpleDateFormat("HH:mm", Locale.FRENCH);
    /**
     * Day, month and four-digit year as digits separated by slashes; the French locale has no
     * effect here because no field is spelled out.
     */
    public static final DateFormat LAST_EVENT_DATE_TIME_FORMATTER_WITH_SLASH = new SimpleDateFormat("dd/MM/yyyy", Locale.FRENCH);
    /**
     * Day and full French month name, so the fifth of March gives "05 mars".
     */
    public static final DateFormat LAST_EVENT_DATE_TIME_FORMATTER = new SimpleDateFormat("dd MMMM", Locale.FRENCH);

    /**
     * Lower-case French month names. Index 0 is January, which matches the zero-based month
     * numbers of java.util.Calendar, so MONTHS[calendar.get(Calendar.MONTH)] gives the name of
     * that month.
     */
    public static final String[] MONTHS = {"janvier", "février", "mars", "avril", "mai", "juin",
            "juillet", "août", "septembre", "octobre", "novembre", "décembre"};

    /**
     * National number length (without the trunk 0) by country code; the codes of
     * R.array.country_names_and_codes.
     */
    public static final Map<String, Integer> phone_number_length = new HashMap<>();
    /**
     * Holds the same eight codes as the keys of phone_number_length, so looking up any of them in
     * the map finds a length and never returns null.
     */
    public static final String[] country_codes = {"61", "49", "32", "34", "33", "31", "41", "44"};

    static {
        // For "33" the national number has 9 digits: the test number +33612345678 is +33 followed
        // by 612345678, which is 9 digits, so the whole string is 12 characters long including the
        // plus sign.
        phone_number_length.put("61", 9);
        // Germany ("49") and the United Kingdom ("44") are the only codes given 10 digits; the
        // other six are given 9.
        phone_number_length.put("49", 10);
        phone_number_length.put("32", 9);
        phone_number_length.put("34", 9);
        phone_number_length.put("33", 9);
        phone_number_length.put("31", 9);
        phone_number_length.put("41", 9);
        phone_number_length.put("44", 10);
    }

    /**
     * Location key to its indicator colour and label.
     */
    public static HashMap<String, ResPoint> locatios = new HashMap<>();

    static {
        // Runs after the locatios field above has been created, because static initialisers run in
        // the order they appear; if the order were swapped, put would write into a map that does
        // not exist yet.
        initLocationsHashMap();
    }

    /**
     * Its only key, "DOOR", is also a key of locatios, so once that map is filled, a lookup finds
     * a colour and a label for it.
     */
    public static final String[] locatios_ActivitieJurnaliere = {"DOOR"};

    /**
     * Hours of inactivity; the first digit is read as the number of hours.
     */
    public static final String[] FIRST_NOTIFACTION_DROPDOWN_SPINNER_ITEMS = {"1h", "2h", "3h", "4h", "5h", "6h", "7h", "8h", "9h"};

    /**
     * Twenty-four whole hours, where each index is the hour itself, so position 7 is "07:00" and
     * position 23 is "23:00".
     */
    public static final String[] SECOND_NOTIFACTION_DROPDOWN_SPINNER_ITEMS = {"00:00", "01:00", "02:00", "03:00",
            "04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00",
            "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};

    /**
     * Keys sent to the server, parallel to R.array.locations_for_dropdown_item.
     */
    public static final String[] LOCATION_DROPDOWN_SPINNER_ITEMS_ENGLISH = {"BEDROOM", "KITCHEN", "ENTRANCE", "LIVINGROOM"};

    /**
     * Fills locatios from the resources, so the labels follow the current language. Does nothing
     * before the application exists.
     */
    public static void initLocationsHashMap() {
        // Before the application object exists there is no context to read resources from, so the
        // method returns and leaves locatios as it was rather than failing.
        Context context = ZingApplication.getInstance();
        if (context == null)
            return;
        // Each label is resolved now, in the current language, and stored as a plain string in the
        // ResPoint, so it stays in that language until this method runs again.
        put(context, "BEDROOM", R.color.chambre_indicator_color, R.string.location_bedroom);
        put(context, "MAIN_BEDROOM", R.color.main_bedroom_indicator_color, R.string.location_main_bedroom);
        put(context, "SECOND_BEDROOM", R.color.second_bedroom_indicator_color, R.string.location_second_bedroom);
        put(context, "THIRD_BEDROOM", R.color.third_bedroom_indicator_color, R.string.location_third_bedroom);
        put(context, "FOURTH_BEDROOM", R.color.fourth_bedroom_indicator_color, R.string.location_fourth_bedroom);
        put(context, "OTHER_BEDROOM", R.color.other_bedroom_indicator_color, R.string.location_other_bedroom);
        put(context, "WARDROBE", R.color.wardrobe_indicator_color, R.string.location_wardrobe);
        put(context, "CORRIDOR", R.color.couloir_indicator_color, R.string.location_corridor);
        put(context, "HALL", R.color.hall_indicator_color, R.string.location_hall);
        put(context, "HALL_STAIRS", R.color.hall_stairs_indicator_color, R.string.location_hall_stairs);
        put(context, "STAIRS", R.color.stairs_indicator_color, R.string.location_stairs);
        put(context, "LANDING", R.color.landing_indicator_color, R.string.location_landing);
        put(context, "LIVING_AREA", R.color.living_area_indicator_color, R.string.location_living_area);
        put(context, "LIVINGROOM", R.color.salon_indicator_color, R.string.location_livingroom);
        put(context, "LIVINGROOM2", R.color.living2_indicator_color, R.string.location_livingroom2);
        put(context, "DINING_ROOM", R.color.dining_room_indicator_color, R.string.location_dining_room);
        put(context, "OFFICE", R.color.bureau_indicator_color, R.string.location_office);
        put(context, "STUDY", R.color.study_indicator_color, R.string.location_study);
        put(context, "KITCHEN", R.color.cuisine_indicator_color, R.string.location_kitchen);
        put(context, "MAIN_KITCHEN", R.color.main_kitchen_indicator_color, R.string.location_main_kitchen);
        put(context, "OTHER_KITCHEN", R.color.other_kitchen_indicator_color, R.string.location_other_kitchen);
        put(context, "SECONDARY_KITCHEN", R.color.secondary_kitchen_indicator_color, R.string.location_secondary_kitchen);
        put(context, "FOOD_CUPBOARD", R.color.food_cupboard_indicator_color, R.string.location_food_cupboard);
        put(context, "BATHROOM", R.color.salle_de_bein_indicator_color, R.string.location_bathroom);
        put(context, "SHOWER_BATHROOM", R.color.shower_bathroom_indicator_color, R.string.location_shower_bathroom);
        put(context, "MAIN_BATHROOM", R.color.main_bathroom_indicator_color, R.string.location_main_bathroom);
        put(context, "SECONDARY_BATHROOM", R.color.secondary_bathroom_indicator_color, R.string.location_secondary_bathroom);
        put(context, "DOWNSTAIRS_BATHROOM", R.color.downstairs_bathroom_indicator_color, R.string.location_downstairs_bathroom);
        put(context, "EN_SUITE_BATHROOM", R.color.en_suite_bathroom_indicator_color, R.string.location_en_suite_bathroom);
        put(context, "OTHER_BATHROOM", R.color.other_bathroom_indicator_color, R.string.location_other_bathroom);
        put(context, "OUTDOORS_BATHROOM", R.color.outdoor_bathroom_indicator_color, R.string.location_outdoors_bathroom);
        put(context, "MEDICINE_CABINET", R.color.medicin_kabinet_indicator_color, R.string.location_medicine_cabinet);
        put(context, "BASEMENT", R.color.sous_sol_indicator_color, R.string.location_basement);
        put(context, "GARAGE1", R.color.garage1_indicator_color, R.string.location_garage1);
        put(context, "GARAGE2", R.color.garage2_indicator_color, R.string.location_garage2);
        put(context, "GARDEN_GARAGE", R.color.garden_garage_indicator_color, R.string.location_garden_garage);
        put(context, "FRONT_GARDEN", R.color.front_garden_indicator_color, R.string.location_front_garden);
        put(context, "BACK_GARDEN", R.color.back_garden_indicator_color, R.string.location_back_garden);
        put(context, "SHED", R.color.sheed_indicator_color, R.string.location_shed);
        put(context, "ENTRANCE", R.color.entree_indicator_color, R.string.location_entrance);
        // The four PERIPH keys share one colour, so on screen they are told apart only by their
        // labels.
        put(context, "PERIPH1", R.color.sensor_color, R.string.location_periph1);
        put(context, "PERIPH2", R.color.sensor_color, R.string.location_periph2);
        put(context, "PERIPH3", R.color.sensor_color, R.string.location_periph3);
        put(context, "PERIPH4", R.color.sensor_color, R.string.location_periph4);
        put(context, "DOOR", R.color.door_indicator_color, R.string.location_door);
        put(context, "DOOR_SECONDARY", R.color.door_secondary_indicator_color, R.string.location_door_secondary);
        put(context, "DOOR3", R.color.door3_indicator_color, R.string.location_door3);
        put(context, "DOOR_BACK", R.color.door_back_indicator_color, R.string.location_door_back);
        put(context, "DOOR_FRIDGE", R.color.door_fridge_indicator_color, R.string.location_door_fridge);
        put(context, "DOOR_GARAGE", R.color.door_garage_indicator_color, R.string.location_door_garage);
        put(context, "DOOR_GARDEN", R.color.door_garden_indicator_color, R.string.location_door_garden);
        put(context, "OTHER_DOOR1", R.color.other_door1_indicator_color, R.string.location_other_door1);
        put(context, "OTHER_DOOR2", R.color.other_door2_indicator_color, R.string.location_other_door2);
        put(context, "OTHER_DOOR3", R.color.other_door3_indicator_color, R.string.location_other_door3);
        put(context, "OTHER_DOOR4", R.color.other_door4_indicator_color, R.string.location_other_door4);
        // Time spent outside uses the colour of the outings screen's background rather than its
        // own indicator colour.
        put(context, "OUTSIDE", R.color.sorties_backgroun_color, R.string.location_outside);
        // A door sensor with no location
        put(context, "NONE", R.color.door_indicator_color, R.string.location_door);
    }

    /**
     * HashMap.put replaces any earlier entry for the same key, so calling the method again never
     * creates duplicates and never removes a key.
     */
    private static void put(Context context, String key, int colorId, int labelId) {
        locatios.put(key, new ResPoint(colorId, context.getString(labelId)));
    }
}
