/*
 * Opens the app's screens by creating a fresh fragment, configuring it where needed, and swapping
 * it into the given container through TransitionFactory.replaceFragment. Each method passes true
 * and FADE along and returns the fragment it placed, so the caller can keep a reference.
 * openRoomsFragment and openMonServiceFragment hand an enum to their container before the swap.
 * openFragmnetInTheContainer does the same swap for a fragment the caller already built.
 */
package zing.com.zing.zing.util.fragmentNavigation;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import zing.com.zing.zing.core.enums.MonServiceFragmentTypeEnum;
import zing.com.zing.zing.core.enums.RoomsEnum;
import zing.com.zing.zing.ui.accueilScreen.AccueilCommonFragment;
import zing.com.zing.zing.ui.loggedIn.ActivitierJurnalierFragment;
import zing.com.zing.zing.ui.loggedIn.HistoriqueDesNotificationFragment;
import zing.com.zing.zing.ui.loggedIn.MonServiceFragmentContainer;
import zing.com.zing.zing.ui.loggedIn.RoomsFragmentContainer;
import zing.com.zing.zing.ui.loggedIn.SortiesFragment;

public class NavigationHelper {
    /**
     * With a null activity replaceFragment does nothing, yet the new fragment is still returned,
     * never attached; this holds for every method here.
     */
    public static Fragment openAccuilScreenFragment(AppCompatActivity appCompatActivity, int ressorceID) {
        AccueilCommonFragment accueilCommonFragment = new AccueilCommonFragment();
        TransitionFactory.replaceFragment(appCompatActivity, ressorceID, accueilCommonFragment, true, TransitionFactory.Transitions.FADE);
        return accueilCommonFragment;
    }

    public static Fragment openSortiesFragment(AppCompatActivity appCompatActivity, int ressorceID) {
        SortiesFragment sortiesFragment = new SortiesFragment();
        TransitionFactory.replaceFragment(appCompatActivity, ressorceID, sortiesFragment, true, TransitionFactory.Transitions.FADE);
        return sortiesFragment;
    }

    /**
     * The rooms enum is set before the transaction, so the container has it by the time it is
     * created on screen.
     */
    public static Fragment openRoomsFragment(AppCompatActivity appCompatActivity, RoomsEnum roomsEnum, int ressorceID) {
        RoomsFragmentContainer roomsFragmentContainer = new RoomsFragmentContainer();
        roomsFragmentContainer.setRoomsEnum(roomsEnum);
        TransitionFactory.replaceFragment(appCompatActivity, ressorceID, roomsFragmentContainer, true, TransitionFactory.Transitions.FADE);
        return roomsFragmentContainer;
    }

    public static Fragment openActivityJurnalierFragment(AppCompatActivity appCompatActivity, int ressourceID) {
        ActivitierJurnalierFragment activitierJurnalierFragment = new ActivitierJurnalierFragment();
        TransitionFactory.replaceFragment(appCompatActivity, ressourceID, activitierJurnalierFragment, true, TransitionFactory.Transitions.FADE);
        return activitierJurnalierFragment;
    }


    /**
     * The service type is set before the swap, for the same reason as the rooms enum above.
     */
    public static Fragment openMonServiceFragment(AppCompatActivity appCompatActivity, int ressourceID, MonServiceFragmentTypeEnum monServiceFragmentTypeEnum) {
        MonServiceFragmentContainer monServiceFragmentContainer = new MonServiceFragmentContainer();
        monServiceFragmentContainer.setMonServiceFragmentTypeEnum(monServiceFragmentTypeEnum);
        TransitionFactory.replaceFragment(appCompatActivity, ressourceID, monServiceFragmentContainer, true, TransitionFactory.Transitions.FADE);
        return monServiceFragmentContainer;
    }

    public static Fragment openHistoriqueDesNotification(AppCompatActivity appCompatActivity, int ressourceID) {
        HistoriqueDesNotificationFragment historiqueDesNotificationFragment = new HistoriqueDesNotificationFragment();
        TransitionFactory.replaceFragment(appCompatActivity, ressourceID, historiqueDesNotificationFragment, true, TransitionFactory.Transitions.FADE);
        return historiqueDesNotificationFragment;
    }

    /**
     * The caller's instance is used as is. Its class string becomes the tag, so two fragments of
     * one class share a tag.
     */
    public static Fragment openFragmnetInTheContainer(AppCompatActivity appCompatActivity, Fragment fragment, int ressourceID) {
        TransitionFactory.replaceFragment(appCompatActivity, ressourceID, fragment, true, TransitionFactory.Transitions.FADE);
        return fragment;
    }
}
