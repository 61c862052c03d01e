/*
 * Hosts one of the service screens. The caller sets the enum before the view is created, and
 * configureViews then creates the matching fragment and opens it inside common_fragment_container
 * through NavigationHelper. A null enum, or a value with no branch, leaves the container empty.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zing.com.zing.zing.R;
import zing.com.zing.zing.core.enums.MonServiceFragmentTypeEnum;
import zing.com.zing.zing.util.fragmentNavigation.NavigationHelper;

public class MonServiceFragmentContainer extends Fragment {
    private MonServiceFragmentTypeEnum monServiceFragmentTypeEnum;

    /**
     * Must be called before onCreateView, since the enum is read only while the view is
     * configured.
     */
    public void setMonServiceFragmentTypeEnum(MonServiceFragmentTypeEnum monServiceFragmentTypeEnum) {
        this.monServiceFragmentTypeEnum = monServiceFragmentTypeEnum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mon_service_fragment_container, container, false);
        configureViews(view);
        return view;
    }

    private void configureViews(View view) {
        // Stays null for any enum value that none of the branches below matches, and then nothing
        // is opened.
        Fragment fragment = null;

        if (monServiceFragmentTypeEnum == null)
            return;

        if (monServiceFragmentTypeEnum.equals(MonServiceFragmentTypeEnum.MES_NOTIFICATIONS))
            fragment = new MesNotoficationsPersonnaliseersFragment();
        else if (monServiceFragmentTypeEnum.equals(MonServiceFragmentTypeEnum.MON_PROFILE))
            fragment = new MonProfileFragment();
        else if (monServiceFragmentTypeEnum.equals(MonServiceFragmentTypeEnum.CHANGE_PASSWORD))
            fragment = new ChangePasswordFragment();
        else if (monServiceFragmentTypeEnum.equals(MonServiceFragmentTypeEnum.CONTACT))
            fragment = new ConatactFragment();
        else if (monServiceFragmentTypeEnum.equals(MonServiceFragmentTypeEnum.DISABLE_THE_SERVICE))
            fragment = new DisableServiceFragment();
        else if (monServiceFragmentTypeEnum.equals(MonServiceFragmentTypeEnum.SECURITY_MODE))
            fragment = new SecurityModeFragment();


        // The host activity is cast to LoggedInActivity, so hosting this fragment in any other
        // activity throws a ClassCastException.
        if (fragment != null)
            /***********    open fragment   in container *******/
            NavigationHelper.openFragmnetInTheContainer
                    ((LoggedInActivity) getActivity(), fragment, view.findViewById(R.id.common_fragment_container).getId());

    }
}
