/*
 * Move record for activity inside the home, holding a MoveActivity of per-room values, with static
 * helpers that persist three of those values as separate integer preferences and read each one
 * back.
 */
package zing.com.zing.zing.core.realm.moves;

import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.util.PreferenceUtils;

public class RoomMoves extends CommonMove {

    /**
     * The save method and the matching getters share these three keys, so a key renamed in one
     * place but not the other loses the stored value.
     */
    public static final String ROOM_KITHCEN = "ROOM_KITHCEN";
    public static final String ROOM_LIVINGROOM = "ROOM_LIVINGROOM";
    public static final String ROOM_BEDROOM = "ROOM_BEDROOM";

    private MoveActivity activity;

    public MoveActivity getActivity() {
        return activity;
    }

    public void setActivity(MoveActivity activity) {
        this.activity = activity;
    }

    /**
     * Makes three separate writes, one per key, so each call overwrites all three stored values.
     */
    public static void saveRoomsDataInPreferences(int kitchendata, int livingroomdata, int bedroomdata) {

        PreferenceUtils.writePreference(ZingApplication.getInstance().getApplicationContext(), ROOM_KITHCEN, kitchendata);
        PreferenceUtils.writePreference(ZingApplication.getInstance().getApplicationContext(), ROOM_LIVINGROOM, livingroomdata);
        PreferenceUtils.writePreference(ZingApplication.getInstance().getApplicationContext(), ROOM_BEDROOM, bedroomdata);

    }

    /**
     * Each getter passes 0 as the default and casts the stored object to Integer.
     */
    public static int getKitchenDataFromPreferences() {

        return (Integer) PreferenceUtils.readPreference(ZingApplication.getInstance().getApplicationContext(), ROOM_KITHCEN, 0);
    }

    public static int getLivingroomDataFromPreferences() {

        return (Integer) PreferenceUtils.readPreference(ZingApplication.getInstance().getApplicationContext(), ROOM_LIVINGROOM, 0);
    }

    public static int getBedroomDataFromPreferences() {

        return (Integer) PreferenceUtils.readPreference(ZingApplication.getInstance().getApplicationContext(), ROOM_BEDROOM, 0);
    }
}
