/*
 * Shows two charts of outside moves, one for activity and one for occurrences, over 8, 28 or 365
 * days. onCreateView loads the sensor states and screen size, then configView finds the charts,
 * titles them and loads 8 days for both. getData fetches the moves and sorts them by event time,
 * getRooms derives the times list from them, and loadData redraws one chart or, for a null type,
 * both. The charts call back onWeekDataShow, onMonthDataShow and onYearDataShow, which reload only
 * the chart of that type. The fields moves, list and times are replaced on each load and shared by
 * all these steps.
 */
package zing.com.zing.zing.ui.loggedIn;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.enums.EnumGraphicTypes;
import zing.com.zing.zing.core.realm.SensorState;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.realm.moves.CommonMove;
import zing.com.zing.zing.core.realm.moves.OutsideMoves;
import zing.com.zing.zing.core.requestManagers.RequestSender;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.ui.BaseActivity;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.util.network.NetworkHelper;
import zing.com.zing.zing.views.graphics.chart.ChartGraphicInterface;
import zing.com.zing.zing.views.graphics.chart.ChartGraphicView;

/**
 * Outside moves fragment class
 */

public class SortiesFragment extends Fragment implements ChartGraphicInterface {

    private ChartGraphicView activtyGraphic;
    private ChartGraphicView occurancyGraphic;
    /**
     * Made clickable while a moves request is running and unclickable when it ends, whether it
     * succeeds or fails.
     */
    private View coverView;
    /**
     * Event times of the loaded moves, in the same sorted order as moves, handed to each chart's
     * draw view.
     */
    private List<Long> times;
    private List<OutsideMoves> list;
    /**
     * Replaced with an empty list at the start of each getData; the success callback adds the
     * fetched moves, so after a failure it stays empty.
     */
    private List<CommonMove> moves;
    /**
     * Only sensors whose getBeingUsed is true are kept from the sensor-state response.
     */
    private List<SensorState> usedSensores;

    /**
     * Screen size in pixels from the default display; the width is restored on a chart when the
     * week or month period is chosen.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Set by the period callbacks and used by reloadData; it is 0 until a period is chosen.
     */
    private int currentDays;

    /**
     * Left null here, so each call that passes it loads and draws both charts.
     */
    private EnumGraphicTypes currentType = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sorties, container, false);
        usedSensores = new ArrayList<>();
        if (User.getLoggedInUser() != null)

            RequestSender.getRequestSenderInstance().getSensorsState(User.getLoggedInUser().getCustomerId(), new ResponseCallback() {
                @Override
                public void success(Object object, retrofit2.Response response) {
                    // The response can arrive after the fragment is detached, when getActivity
                    // would be null, so it is dropped.
                    if (!isAdded()) return;
                    // A 403 response logs the user out and returns to the intro page instead of
                    // reading the body.
                    if (response.code() == 403) {
                        ((BaseActivity) getActivity()).removeUserAndGoToIntroPage();
                        return;
                    }
                    List<SensorState> allSensoresList = (List<SensorState>) object;
                    for (int i = 0; i < allSensoresList.size(); i++) {
                        if (allSensoresList.get(i).getBeingUsed()) {
                            usedSensores.add(allSensoresList.get(i));
                        }
                    }
                    for (int i = 0; i < usedSensores.size(); i++) {
                        if (usedSensores.get(i).getState().equals("ACTIVE")) {
                            System.out.println();
                        }
                    }
                }

                @Override
                public void fail(String cause, int code) {
                    if (!isAdded()) return;
                    if (code == 403) {
                        ((BaseActivity) getActivity()).removeUserAndGoToIntroPage();
                        return;
                    }
                }
            });
        coverView = view.findViewById(R.id.cover_view);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // Stores the width under the "SCREEN_WIDTH" preference so it can be read back from
        // preferences.
        PreferenceUtils.writePreference(getActivity(), "SCREEN_WIDTH", screenWidth);

        configView(view);

        return view;
    }

    /**
     * Schedules a single reload 60,000 ms (1000 × 60) later with currentType and currentDays; it
     * does not reschedule itself.
     */
    private void reloadData() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(currentType, currentDays);
            }
        }, 1000 * 60);
    }

    /**
     * findGraphics must run first because additionalParams and the later drawing use the chart
     * fields it assigns.
     */
    private void configView(View view) {
        findGraphics(view);
        additionalParams();
        getData(currentType, 8);
    }

    private void additionalParams() {
        activtyGraphic.setTitle(ZingApplication.getInstance().getResources().getString(R.string.sorties_page_first_title));
        activtyGraphic.hideIcon();

        occurancyGraphic.setTitle(ZingApplication.getInstance().getResources().getString(R.string.sorties_second_graph_titile));
        occurancyGraphic.hideIcon();
    }

    /**
     * Find graphic view from layout file
     *
     * @param view
     */
    private void findGraphics(View view) {
        activtyGraphic = (ChartGraphicView) view.findViewById(R.id.activity_chart_layout);
        // Each chart gets its type and this fragment as its interface, so a period button on a
        // chart calls back with that chart's type.
        activtyGraphic.setGraphicType(EnumGraphicTypes.OUTSIDE_ACTIVITY);
        activtyGraphic.setGraphicInterface(this);

        occurancyGraphic = (ChartGraphicView) view.findViewById(R.id.occurancy_chart_layout);
        occurancyGraphic.setGraphicType(EnumGraphicTypes.OUTSIDE_OCCURANCY);
        occurancyGraphic.setGraphicInterface(this);
    }

    /**
     * initialisation
     */
    public void resumeFragment() {
        // Always reloads both charts for 8 days, whatever period was chosen before.
        getData(currentType, 8);
    }

    private void getData(EnumGraphicTypes type, int selectDaysCount) {
        coverView.setClickable(true);
        NetworkHelper.isNetworkAvailable();
        // A new list replaces the old one even when no user is logged in, but in that case nothing
        // is redrawn.
        moves = new ArrayList<>();
        if (User.getLoggedInUser() == null) {
            coverView.setClickable(false);
            return;
        }
        RequestSender.getRequestSenderInstance().getOutSideMoves(User.getLoggedInUser().getCustomerId(), String.valueOf(selectDaysCount), new ResponseCallback() {
            @Override
            public void success(Object object, retrofit2.Response response) {
                // The response is cast to a list of OutsideMoves and sorted ascending by event
                // time before the times list is built.
                moves.addAll((List<OutsideMoves>) object);
                Collections.sort(moves, (CommonMove p1, CommonMove p2) ->
                        p1.getEventTime().compareTo(p2.getEventTime()));

                getRooms(type, selectDaysCount);
                coverView.setClickable(false);
            }

            @Override
            public void fail(String cause, int code) {
                coverView.setClickable(false);
                // On failure the charts are still redrawn, using the empty moves list.
                getRooms(type, selectDaysCount);
            }
        });
    }

    /**
     * Rebuilds list and times from moves by index, so times.get(i) is the event time of
     * moves.get(i); every move is cast to OutsideMoves.
     */
    private void getRooms(EnumGraphicTypes type, int days) {
        list = new ArrayList<>();
        times = new ArrayList<>();
        for (int index = 0; index < moves.size(); index++) {
            list.add((OutsideMoves) moves.get(index));
            times.add(list.get(index).getEventTime());
        }
        loadData(type, days);
    }

    /**
     * OUTSIDE_ACTIVITY or OUTSIDE_OCCURANCY redraws only that chart, and a null type redraws both;
     * any other value draws nothing.
     */
    private void loadData(EnumGraphicTypes type, int selectedDaysCount) {
        if (type == EnumGraphicTypes.OUTSIDE_ACTIVITY) {
            activtyGraphic.getDrawView().setTimes(times);
            loadDataForActivity(selectedDaysCount);
            System.gc();
        } else if (type == EnumGraphicTypes.OUTSIDE_OCCURANCY) {
            occurancyGraphic.getDrawView().setTimes(times);
            loadDataForOccurancy(selectedDaysCount);
            System.gc();
        } else if (type == null) {
            loadDataForActivity(selectedDaysCount);
            loadDataForOccurancy(selectedDaysCount);
            System.gc();
        }
    }

    /**
     * Finds the largest activity value among the moves, for example 7 for activities 3, 7 and 5,
     * or 0 when there are no moves, then draws 100 ms later with that maximum.
     */
    private void loadDataForActivity(final int selectedDaysCount) {
        activtyGraphic.getDrawView().setTimes(times);
        activtyGraphic.selectButtonByDays(selectedDaysCount);
        additionalParams();
        int higerRate;
        if (moves.isEmpty())
            higerRate = 0;
        else higerRate = ((OutsideMoves) moves.get(0)).getActivity();
        for (int i = 0; i < moves.size(); i++) {
            if (higerRate < (((OutsideMoves) moves.get(i)).getActivity())) {
                higerRate = ((OutsideMoves) moves.get(i)).getActivity();
            }
        }
        // Copied into an effectively final local so the Runnable can capture it.
        int finalHigerRate = higerRate;
        Handler commonHandler = new Handler();
        commonHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activtyGraphic.getDrawView().drawWithData(moves, EnumGraphicTypes.OUTSIDE_ACTIVITY, selectedDaysCount);
                activtyGraphic.chechkingHigherRate(finalHigerRate);
            }
        }, 100);
    }


    /**
     * Same as the activity chart but over occurrences, with 100 as the maximum when there are no
     * moves and a 110 ms drawing delay.
     */
    private void loadDataForOccurancy(final int selectedDaysCount) {
        occurancyGraphic.getDrawView().setTimes(times);
        occurancyGraphic.selectButtonByDays(selectedDaysCount);
        additionalParams();
        int highestRate;
        if (moves.isEmpty())
            highestRate = 100;
        else highestRate = ((OutsideMoves) moves.get(0)).getOccurences();
        for (int i = 0; i < moves.size(); i++) {
            if (highestRate < (((OutsideMoves) moves.get(i)).getOccurences())) {
                highestRate = ((OutsideMoves) moves.get(i)).getOccurences();
            }
        }
        int finalHigerRate = highestRate;
        Handler commonHandler = new Handler();
        commonHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                occurancyGraphic.getDrawView().drawWithData(moves, EnumGraphicTypes.OUTSIDE_OCCURANCY, selectedDaysCount);
                occurancyGraphic.chechkingHigherRate(finalHigerRate);
            }
        }, 110);
    }

    /**
     * Override methods of the  ChartGraphicInterface class
     *
     * @param type
     */
    @Override
    public void onWeekDataShow(EnumGraphicTypes type) {
        // Week and month views reset the chart to the full screen width.
        getData(type, 8);
        currentDays = 8;
        switch (type) {
            case OUTSIDE_ACTIVITY:
                activtyGraphic.getLayoutParams().width = screenWidth;
                break;
            case OUTSIDE_OCCURANCY:
                occurancyGraphic.getLayoutParams().width = screenWidth;
                break;
        }
    }

    @Override
    public void onMonthDataShow(EnumGraphicTypes type) {
        getData(type, 28);
        currentDays = 28;
        switch (type) {
            case OUTSIDE_ACTIVITY:
                activtyGraphic.getLayoutParams().width = screenWidth;
                break;
            case OUTSIDE_OCCURANCY:
                occurancyGraphic.getLayoutParams().width = screenWidth;
                break;
        }
    }

    @Override
    public void onYearDataShow(EnumGraphicTypes type) {
        getData(type, 365);
        currentDays = 365;
        switch (type) {
            case OUTSIDE_ACTIVITY:
                // The 365-day view lets the chart take the width of its content instead of the
                // screen width.
                activtyGraphic.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            case OUTSIDE_OCCURANCY:
                occurancyGraphic.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
        }
    }
}
