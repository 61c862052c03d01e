/*
 * Lists the helpers held locally and dials a helper's phone number when its row is tapped. The
 * list is copied once when the view is created, and the list view's height is set to show at most
 * five rows.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import zing.com.zing.zing.R;
import zing.com.zing.zing.common.CommonAdapter;
import zing.com.zing.zing.common.CommonInterface;
import zing.com.zing.zing.common.HelpersHolder;
import zing.com.zing.zing.core.realm.Helper;
import zing.com.zing.zing.util.GeneralHelper;

public class MonProfileFragment extends Fragment implements CommonInterface {

    private CommonAdapter commonAdapter;
    private ListView helpersListView;
    private List<Helper> helpers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mon_profile, container, false);
        configureViews(view);
        return view;
    }

    private void configureViews(View view) {
        helpers = new ArrayList<>();
        // The helpers are copied into a new list that the adapter owns, so changes made here do
        // not touch the source collection.
        helpers.addAll(Helper.getHelpers());
        if (!helpers.isEmpty())
            Log.i("TAG", "configureViews: ==== " + helpers.get(0).getName());
        helpersListView = view.findViewById(R.id.helpers_list_view);
        commonAdapter = new CommonAdapter(getActivity(), this, helpers, HelpersHolder.class, R.layout.helpers_list_item);
        helpersListView.setAdapter(commonAdapter);
        // Height is min(count, 5) rows of the alarm_rule_list_point dimension. For example, 3
        // helpers give three rows of height and 8 helpers give five, with the rest reached by
        // scrolling the list.
        int size;
        if (helpers.size() < 5)
            size = (int) (helpers.size() * getResources().getDimension(R.dimen.alarm_rule_list_point));
        else
            size = (int) (getResources().getDimension(R.dimen.alarm_rule_list_point) * 5);
        helpersListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));

    }

    private void updateList() {
        helpers.clear();
        commonAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike the notifications screen, this one hands the adapter the application context.
     */
    @Override
    public Context getAdapterApplicationContext() {
        return getActivity().getApplicationContext();
    }

    /**
     * The position indexes the same list that backs the adapter.
     */
    @Override
    public void itemClicked(View view, int position) {
        GeneralHelper.makeCallToThePhoneNumber(getActivity(), helpers.get(position).getPhoneNumber());
    }
}
