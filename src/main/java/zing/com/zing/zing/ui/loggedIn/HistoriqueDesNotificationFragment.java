/*
 * Shows the five most recent alarms, newest first, with a placeholder text when none are stored.
 * The list is rebuilt whenever the notification scheduler reports an update, and a 403 instead
 * logs the user out to the intro page.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.common.AlarmsHolder;
import zing.com.zing.zing.common.CommonAdapter;
import zing.com.zing.zing.common.CommonInterface;
import zing.com.zing.zing.core.realm.Alarm;
import zing.com.zing.zing.core.scheduler.SchedulerInterface;
import zing.com.zing.zing.ui.BaseActivity;

public class HistoriqueDesNotificationFragment extends Fragment implements CommonInterface, SchedulerInterface
{

    private CommonAdapter commonAdapter;
    private List<Alarm> lastFiveAlarm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_historique_des_notification, container, false);
        configureView(view);
        return view;
    }

    private void configureView(View view)
    {
        ListView dernerNotifListView = view.findViewById(R.id.dernerier_notif_list_view);

        // A copy, so sorting does not reorder the list returned by Alarm.getAllAlarms.
        ArrayList<Alarm> alarms = new ArrayList<>(Alarm.getAllAlarms());

        // newest alarms first
        Collections.sort(alarms, (Alarm first, Alarm second) -> second.getEventTime().compareTo(first.getEventTime()));

        lastFiveAlarm = new ArrayList<>();
        // Caps the count at five, e.g. 8 alarms show 5, while 3 show all 3.
        int actualSize = (alarms.size() > 5) ? 5 : alarms.size();
        for (int i = 0; i < actualSize; i++)
        {
            lastFiveAlarm.add(alarms.get(i));
        }

        // A new adapter is built on each rebuild, so the list always reflects the latest copy.
        commonAdapter = new CommonAdapter(getActivity(), this, lastFiveAlarm, AlarmsHolder.class, R.layout.alarms_list_item);
        dernerNotifListView.setAdapter(commonAdapter);

        // Tests the full list; it is empty exactly when lastFiveAlarm is.
        if (alarms.isEmpty())
        {
            view.findViewById(R.id.no_notification_text_view).setVisibility(View.VISIBLE);
        } else
        {
            view.findViewById(R.id.no_notification_text_view).setVisibility(View.GONE);
        }
    }

    @Override
    public void itemClicked(View view, int position)
    {
    }

    @Override
    public Context getAdapterApplicationContext()
    {
        // Hands the adapter the application context; requires the fragment to be attached.
        return getActivity().getApplicationContext();
    }

    @Override
    public void stateDidUpdate(int code)
    {
        // A 403 from the scheduler drops the logged-in user instead of refreshing.
        if(code == 403){
            ((BaseActivity) getActivity()).removeUserAndGoToIntroPage();
            return;
        }

        // rebuilt as on opening: newest first, the empty text shown or hidden
        configureView(getView());
    }

    // While shown, the alarms poll (which saves what it lists) refreshes the list, as on the home
    // screen.
    @Override
    public void onResume()
    {
        super.onResume();
        ZingApplication.getInstance().getDerniersNotificationScheduler().addListener(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Removing the listener here balances the registration in onResume, so no update reaches
        // the fragment while it is paused.
        ZingApplication.getInstance().getDerniersNotificationScheduler().removeListener(this);
    }

}
