/*
 * Home screen container that places a top and a bottom child fragment and passes scheduler updates
 * on to both. configView builds new children each time the view is created. While resumed, this
 * fragment listens to the device-state and notification schedulers, and stateDidUpdate forwards
 * every status code to whichever children exist.
 */
package zing.com.zing.zing.ui.accueilScreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.scheduler.SchedulerInterface;

public class AccueilCommonFragment extends Fragment implements SchedulerInterface{

    private AccueilTopFragment topFragment;
    private AccueilBottomFragment bottomFragment;

    public AccueilCommonFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accueil_common, container, false);

        // New child fragments replace any earlier ones every time the view is created.
        configView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered only between onResume and onPause, so the children get updates through this
        // forwarding only while this fragment is resumed.
        ZingApplication.getInstance().getLastDeviceStateScheduler().addListener(this);

        ZingApplication.getInstance().getDerniersNotificationScheduler().addListener(this);
    }

    private void configView() {

        topFragment = new AccueilTopFragment();

        bottomFragment = new AccueilBottomFragment();

        // Using replace means a recreated view gets the new instances held in the fields, so
        // stateDidUpdate reaches the children that are shown.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        transaction.replace(R.id.accueil_top_fragment, topFragment);

        transaction.replace(R.id.accueil_bottom_fragment, bottomFragment);

        transaction.commit();

    }

    @Override
    public void onPause() {
        super.onPause();
        ZingApplication.getInstance().getLastDeviceStateScheduler().removeListener(this);

        ZingApplication.getInstance().getDerniersNotificationScheduler().removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void stateDidUpdate(int statusCode) {

        // Both children receive the same code, including 403, and each one handles the sign-out or
        // refresh by itself.
        if(topFragment != null){

            topFragment.stateDidUpdate(statusCode);
        }

        if(bottomFragment != null){

            bottomFragment.stateDidUpdate(statusCode);
        }
    }
}
