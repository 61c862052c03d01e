/*
 * Hosts one of the room screens. Based on the enum set before the view is created, it picks the
 * child fragment plus the title text and background color, then opens the child inside
 * rooms_fragment_container through NavigationHelper. A null enum leaves both the container and the
 * title unchanged.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zing.com.zing.zing.R;
import zing.com.zing.zing.core.enums.RoomsEnum;
import zing.com.zing.zing.util.fragmentNavigation.NavigationHelper;
import zing.com.zing.zing.views.customViews.CustomTextView;

public class RoomsFragmentContainer extends Fragment {
    private RoomsEnum roomsEnum;
    private CustomTextView customTextView;

    /**
     * Holds the child created by the last configureViews call, and stays null when no branch
     * matches.
     */
    Fragment fragment = null;

    /**
     * Must be called before onCreateView, because the enum is read only during view setup.
     */
    public void setRoomsEnum(RoomsEnum roomsEnum) {
        this.roomsEnum = roomsEnum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rooms_fragment_container, container, false);
        configureViews(view);
        return view;
    }

    private void configureViews(View view) {
        customTextView = (CustomTextView) view.findViewById(R.id.rooms_container_title);


        // The title view is looked up before this check, but with a null enum it keeps the
        // layout's text and color.
        if (roomsEnum == null)
            return;

        if (roomsEnum.equals(RoomsEnum.ACTIVITOER_JURNALIER)) {
            fragment = new ActivitierJurnalierFragment();
            customTextView.setText(getResources().getString(R.string.activitie_jurnalitie));
            customTextView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.activitie_jurmalie_backgroun_color));
        } else if (roomsEnum.equals(RoomsEnum.SORTIES)) {
            fragment = new SortiesFragment();
            customTextView.setText(getResources().getString(R.string.sorties));
            customTextView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sorties_backgroun_color));
        } else if (roomsEnum.equals(RoomsEnum.ACTIVITIES_PAR_PIECE)) {
            fragment = new ActivityParPieceFragment();
            customTextView.setText(getResources().getString(R.string.activities_par_piece));
            customTextView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.activities_par_piece_backgroun_color));
        } else if (roomsEnum.equals(RoomsEnum.DERNIERS_NOTIFICATIONS)) {
            fragment = new HistoriqueDesNotificationFragment();
            customTextView.setText(getResources().getString(R.string.derneriers_notifications));
            customTextView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.derneriers_notifications_backgroun_color));
            // Only this branch switches the title text to black; the others keep the layout's text
            // color.
            customTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        }


        // The host must be a LoggedInActivity, because of the cast.
        if (fragment != null)
            /***********    open fragment   in container *******/
            NavigationHelper.openFragmnetInTheContainer
                    ((LoggedInActivity) getActivity(), fragment, view.findViewById(R.id.rooms_fragment_container).getId());

    }
}
