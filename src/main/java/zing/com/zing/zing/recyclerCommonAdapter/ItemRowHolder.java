/*
 * Binds one LastDeviceState row of a RecyclerView: a timestamp in the user's time zone, a location
 * label with an open or closed suffix, and a tinted indicator whose visibility and color follow
 * the location. reloadDataWithObjects must run before a click, because onClick reports the
 * position it stored to the RecyclerInterface. The static getLocationTextViewText builds a similar
 * label from a state alone, without touching any view.
 */
package zing.com.zing.zing.recyclerCommonAdapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.realm.LastDeviceState;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.util.Constants;
import zing.com.zing.zing.util.GeneralHelper;
import zing.com.zing.zing.views.customViews.CustomTextView;

public class ItemRowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private int position;
    private Context context;
    private RecyclerInterface recyclerInterface;
    private CustomTextView timeTextView;
    private CustomTextView locationTextView;
    private ImageView indicator;

    public ItemRowHolder(View row, Context context, RecyclerInterface recyclerInterface) {
        super(row);
        // The row's tag points back to this holder, and taps anywhere on the row go to onClick.
        row.setTag(this);
        row.setOnClickListener(this);
        this.context = context;
        this.recyclerInterface = recyclerInterface;
        this.indicator = (ImageView) row.findViewById(R.id.indicator);
        timeTextView = (CustomTextView) row.findViewById(R.id.list_item_time_text_view);
        locationTextView = (CustomTextView) row.findViewById(R.id.list_item_location_text_view);
    }

    public void reloadDataWithObjects(List<Object> list, int position) {
        // Stored so onClick can report which item was tapped.
        this.position = position;
        LastDeviceState lastDeviceState = (LastDeviceState) list.get(position);
        Date date = new Date(lastDeviceState.getEventTime());
        // Uses the logged-in user's time zone ID, or the device default when nobody is logged in.
        TimeZone timeZone = TimeZone.getTimeZone(User.getLoggedInUser() != null ? User.getLoggedInUser().getTimezone() : TimeZone.getDefault().getID());
        // The default tint, kept when the location is unknown to Constants.locatios.
        int color = R.drawable.circle_exterier;
        String timeDate = GeneralHelper.formatDateByTimeZoneAndDate(date, timeZone);
        String time = GeneralHelper.generateStringFromDateStringWithout_At(date, timeDate, true).replace('à', ' ');
        timeTextView.setText(time);
        String location = "";
        indicator.setVisibility(View.VISIBLE);
        // There are three cases. A known location gets its color and label, an unknown one only
        // hides the indicator, and a null or empty location falls back to the branch below.
        if (lastDeviceState.getLocation() != null && !lastDeviceState.getLocation().isEmpty()) {
            if (Constants.locatios.containsKey(lastDeviceState.getLocation())) {
                color = Constants.locatios.get(lastDeviceState.getLocation()).getColorId();
                location = Constants.locatios.get(lastDeviceState.getLocation()).getString();
                // Only CLOSEDOOR and OPENDOOR add a suffix; any other frame type leaves the bare
                // location name.
                if (lastDeviceState.getFrameType().equals("CLOSEDOOR")) {
                    location = location + " " + ZingApplication.getInstance().getString(R.string.closed);
                } else if (lastDeviceState.getFrameType().equals("OPENDOOR")) {
                    location = location + " " + ZingApplication.getInstance().getString(R.string.opened);
                }
            } else {
                // For a location missing from Constants.locatios, the label is cleared, the
                // indicator hidden and the color stays circle_exterier.
                indicator.setVisibility(View.INVISIBLE);
            }
        } else {
            // With no location, the label is entry 8 of R.array.locations and the tint is
            // circle_porte; the same open/closed suffix rules follow.
            location = ZingApplication.getInstance().getResources().getStringArray(R.array.locations)[8];
            color = R.drawable.circle_porte;
            if (lastDeviceState.getFrameType().equals("CLOSEDOOR")) {
                location = location + " " + ZingApplication.getInstance().getString(R.string.closed);
            } else if (lastDeviceState.getFrameType().equals("OPENDOOR")) {
                location = location + " " + ZingApplication.getInstance().getString(R.string.opened);
            }
        }
        // Capitalizes only the first character. An empty label still writes an empty string, so a
        // recycled row drops its old text.
        if (!location.isEmpty()) {
            locationTextView.setText(GeneralHelper.setFirstCharacterUpperCase(location));

        } else {
            locationTextView.setText("");
        }
        // MULTIPLY scales the image's color channels by the chosen color rather than replacing
        // them.
        indicator.setColorFilter(ContextCompat.getColor(context, color), android.graphics.PorterDuff.Mode.MULTIPLY);
    }

    /**
     * A null location gives an empty text, as an empty one does. DOOR and NONE both give the door
     * text, and any frame type except CLOSEDOOR counts as open.
     */
    public static String getLocationTextViewText(LastDeviceState lastDeviceState) {
        ZingApplication.getInstance().getResources().getStringArray(R.array.locations);
        String locationCapitalized;
        // The constant-first equals keeps a null location out of this branch without throwing.
        if("DOOR".equals(lastDeviceState.getLocation()) || "NONE".equals(lastDeviceState.getLocation())) {
            if(lastDeviceState.getFrameType().equals("CLOSEDOOR")) {
                locationCapitalized = "Porte Fermée";
            } else
                locationCapitalized = "Porte Ouverte";
        }else{
            // A known key uses its mapped string; anything else falls back to the raw location
            // with its first letter capitalized.
            locationCapitalized = GeneralHelper.setFirstCharacterUpperCase(Constants.locatios.containsKey(lastDeviceState.getLocation())?Constants.locatios.get(lastDeviceState.getLocation()).getString() : GeneralHelper
                    .setFirstCharacterUpperCase(lastDeviceState.getLocation()));
        }
        return  locationCapitalized;
    }


    @Override
    public void onClick(View view) {
        // Reports the position saved by the last bind, not a live adapter position.
        recyclerInterface.onRecyclerViewItemClick(position);
    }
}
