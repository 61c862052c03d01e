/*
 * Shows three room activity charts, for bedroom, kitchen and living room, drawn from moves fetched
 * for the logged-in customer. configureView finds the charts and starts a load with a null type
 * and 8 days. Each answer replaces moves, getRooms derives list and times from it, and loadData
 * draws one chart or, for a null type, all three. Each chart's week, month or year button calls
 * back here with 8, 28 or 365 days. onResume hides charts whose sensor is not ACTIVE, and
 * reloadData starts a task that refetches every minute.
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

import retrofit2.Response;

import zing.com.zing.zing.R;
import zing.com.zing.zing.core.enums.EnumGraphicTypes;
import zing.com.zing.zing.core.realm.SensorState;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.realm.moves.CommonMove;
import zing.com.zing.zing.core.realm.moves.RoomMoves;
import zing.com.zing.zing.core.requestManagers.RequestSender;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.ui.BaseActivity;
import zing.com.zing.zing.util.PreferenceUtils;
import zing.com.zing.zing.util.network.NetworkHelper;
import zing.com.zing.zing.views.graphics.chart.ChartGraphicInterface;
import zing.com.zing.zing.views.graphics.chart.ChartGraphicView;

/**
 * Registered as the interface of all three charts, so their period buttons reach onWeekDataShow,
 * onMonthDataShow and onYearDataShow.
 */
public class ActivityParPieceFragment extends Fragment implements ChartGraphicInterface {
    private View view;
    /**
     * Period of the last button press, reused by the minute reload; it stays 0 until a button is
     * used, because the first load passes 8 directly.
     */
    private int currentDays;
    private volatile ChartGraphicView chambreGraphic;
    private volatile ChartGraphicView saloneGraphic;
    private volatile ChartGraphicView cuisineGraphic;

    /**
     * Chart that reloads target, where null means all three; nothing here assigns it after the
     * constructor, so reloads and resumeFragment draw every chart.
     */
    private volatile EnumGraphicTypes currentType;

    private volatile List<RoomMoves> list;
    private volatile List<Long> times;
    /**
     * Last accepted answer, sorted by event time; it is replaced whole rather than changed in
     * place, so a pending drawing task keeps the list it was given.
     */
    private volatile List<CommonMove> moves = new ArrayList<>();
    int screenWidth;
    int screenHeight;

    private Handler handler;

    private static final int selectedColor = R.color.par_piece_graphic_color;

    public ActivityParPieceFragment(){
        currentType = null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_activity_par_piece, container, false);

        configureView(view);

        return view;
    }

    private void configureView(View view){
        // Display size in pixels; the width is also stored under SCREEN_WIDTH and is used to widen
        // a chart for the week and month views.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        list = new ArrayList<>();

        PreferenceUtils.writePreference(getActivity(), "SCREEN_WIDTH", screenWidth);

        findGraphics(view);
        setTitlesAndIcons();
        // A null type with 8 days, so the first load draws all three charts over a week.
        getData(currentType, 8);
    }

    /**
     * Only the first call schedules anything. The task then repeats every 60,000 ms (1000 * 60)
     * with the current type and period until onDestroy, and handler is never reset here, so later
     * calls do nothing.
     */
    public void reloadData(){
        if(handler == null) {
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData(currentType, currentDays);
                    handler.postDelayed(this, 1000 * 60);
                }
            }, 1000 * 60);

        }
    }

    public void onResume() {
        super.onResume();
        // Runs on every resume, so sensor states are checked again each time the fragment comes
        // back.
        getSensorsStates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the repeating reload that reloadData started.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Hides the chart of each room whose sensor state is anything but ACTIVE, e.g. KITCHEN with
     * any other state hides cuisineGraphic. Locations other than the three names are ignored, and
     * nothing here makes a hidden chart visible again.
     */
    private void getSensorsStates(){
        if(User.getLoggedInUser() == null)
            return;
        RequestSender.getRequestSenderInstance().getSensorsState(User.getLoggedInUser().getCustomerId(), new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {
                List<SensorState> states = (List) object;
                for (int i = 0; i < states.size(); i++) {
                    String room = states.get(i).getLocation();
                    switch (room){
                        case "LIVINGROOM":
                            if(!states.get(i).getState().equals("ACTIVE"))
                                saloneGraphic.setVisibility(View.GONE);
                            break;
                        case "KITCHEN":
                            if(!states.get(i).getState().equals("ACTIVE"))
                                cuisineGraphic.setVisibility(View.GONE);
                            break;
                        case "BEDROOM":
                            if(!states.get(i).getState().equals("ACTIVE"))
                                chambreGraphic.setVisibility(View.GONE);
                            break;
                    }
                }
            }

            @Override
            public void fail(String errorMessage, int errorCode) {
                System.out.println();
            }
        });
    }

    /**
     * Must run before anything uses the chart fields; each chart is given its type and reports its
     * button presses back to this fragment.
     */
    private void findGraphics(View view){
        chambreGraphic = view.findViewById(R.id.chambre_graphic_layout);
        chambreGraphic.setGraphicType(EnumGraphicTypes.CHAMBRE);
        chambreGraphic.setGraphicInterface(this);

        saloneGraphic = view.findViewById(R.id.salon_graphic_layout);
        saloneGraphic.setGraphicType(EnumGraphicTypes.SALON);
        saloneGraphic.setGraphicInterface(this);

        cuisineGraphic = view.findViewById(R.id.cuisine_graphic_layout);
        cuisineGraphic.setGraphicType(EnumGraphicTypes.CUISINE);
        cuisineGraphic.setGraphicInterface(this);
    }

    private void setTitlesAndIcons(){
        saloneGraphic.setTitle(getString(R.string.salon_chart_view_title));
        saloneGraphic.setTitleIcon(R.drawable.salone_grap_icon);
        cuisineGraphic.setTitle(getString(R.string.cuisine_chart_view_title));
        cuisineGraphic.setTitleIcon(R.drawable.cuisine_graph_icon);
        chambreGraphic.setTitle(getString(R.string.chambre_chart_view_title));
        chambreGraphic.setTitleIcon(R.drawable.chambre_graph_icon);
    }

    /**
     * Sets the draw view's text size to 20, then sets the titles and icons of all three charts,
     * not only this one.
     */
    private void setAdditionalAttributes(ChartGraphicView graphicView) {
        graphicView.getDrawView().getPaintText().setTextSize(20.0F);
        setTitlesAndIcons();
    }

    /**
     * Reloads with the current type and a period of 8 days.
     */
    public void resumeFragment(){
        getData(currentType, 8);
    }

    private void getData(final EnumGraphicTypes type, final int days){


        NetworkHelper.isNetworkAvailable();

        // Each request fills its own list, which becomes moves only when its answer arrives, so
        // overlapping loads do not mix. Without a logged-in user nothing is requested.
        final List<CommonMove> newMoves = new ArrayList<>();

        if(User.getLoggedInUser() == null)
            return;

        // The period is sent as text, e.g. 28 becomes "28".
        RequestSender.getRequestSenderInstance().getMovesByActionAndDays(User.getLoggedInUser().getCustomerId(
                ),String.valueOf(days),
                new ResponseCallback() {
                    @Override
                    public void success(Object object, Response response) {
                        // An answer that arrives after the fragment has left its activity is
                        // dropped before it touches the activity or the charts.
                        if (!isAdded()) return;
                        newMoves.addAll((List<CommonMove>) object);
                        // Ascending by event time, so times and the charts run oldest first.
                        Collections.sort(newMoves, (a, b) -> a.getEventTime().compareTo(b.getEventTime()));
                        // A 403 on either path logs the user out and returns to the intro page.
                        // Any other failure redraws the last answer's moves, if there are any, so
                        // no chart is hidden for want of data.
                        if(response.code() == 403){
                            ((BaseActivity)getActivity()).removeUserAndGoToIntroPage();
                        }else{
                            moves = newMoves;
                            // Type and days come from this request rather than from fields, so the
                            // answer draws what this request asked for.
                            getRooms(type, days);
                        }
                    }

                    @Override
                    public void fail(String errorMessage, int errorCode) {
                        if (!isAdded()) return;
                        if(errorCode == 403){
                            ((BaseActivity)getActivity()).removeUserAndGoToIntroPage();
                        }else if (!moves.isEmpty()){
                            // Redraws from the previous answer's moves, using this request's type
                            // and days.
                            ActivityParPieceFragment.this.getRooms(type, days);
                        }
                    }

                });

    }

    /**
     * Rebuilds list and times from moves index by index, e.g. three moves give three RoomMoves and
     * their three event times. Every move is cast to RoomMoves, so an answer holding another kind
     * of move throws here.
     */
    private void getRooms(EnumGraphicTypes type, int days){
        list = new ArrayList<>();
        times = new ArrayList<>();
        for(int i = 0; i < moves.size(); i++){
            list.add((RoomMoves) moves.get(i));
            times.add(list.get(i).getEventTime());
        }
        ActivityParPieceFragment.this.loadData(type, days);
    }

    @Override
    public void onWeekDataShow(final EnumGraphicTypes type) {
        getData(type, 8);
        currentDays = 8;
        switch (type){
            case SALON:
                saloneGraphic.getLayoutParams().width = screenWidth;
                break;
            case CUISINE:
                cuisineGraphic.getLayoutParams().width = screenWidth;
                break;
            case CHAMBRE:
                chambreGraphic.getLayoutParams().width = screenWidth;
                break;
        }
    }

    @Override
    public void onMonthDataShow(final EnumGraphicTypes type) {
        getData(type, 28);
        currentDays = 28;
        switch (type){
            case SALON:
                saloneGraphic.getLayoutParams().width = screenWidth;
                break;
            case CUISINE:
                cuisineGraphic.getLayoutParams().width = screenWidth;
                break;
            case CHAMBRE:
                chambreGraphic.getLayoutParams().width = screenWidth;
                break;
        }
    }

    @Override
    public void onYearDataShow(final EnumGraphicTypes type) {
        getData(type, 365);
        currentDays = 365;
        switch (type){
            case SALON:
                saloneGraphic.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT ;
                break;
            case CUISINE:
                cuisineGraphic.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT ;
                break;
            case CHAMBRE:
                chambreGraphic.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
        }
    }

    /**
     * A given type sets that chart's times and draws only that chart; a null type draws all three,
     * each loader setting its own times.
     */
    private void loadData(EnumGraphicTypes type, int days){
        if(type == EnumGraphicTypes.CHAMBRE){
            chambreGraphic.getDrawView().setTimes(times);
            loadDataForChambreByDays(days);
        }
        else if(type == EnumGraphicTypes.CUISINE){
            cuisineGraphic.getDrawView().setTimes(times);
            loadDataForCuisineByDays(days);
        }
        else if(type == EnumGraphicTypes.SALON){
            saloneGraphic.getDrawView().setTimes(times);
            loadDataForSalonByDays(days);
        }
        else if(type == null) {
            loadDataForChambreByDays(days);
            loadDataForCuisineByDays(days);
            loadDataForSalonByDays(days);
            // Requests a garbage collection once all three charts are prepared; the drawing itself
            // runs 100 ms later.
            System.gc();
        }

    }

    /**
     * Finds the largest BEDROOM count across moves, starting from the first move's value, e.g.
     * counts 3, 7 and 2 give 7. If the result is 0 or less, as with no moves or all zeros, the
     * chart is hidden instead of drawn.
     */
    private void loadDataForChambreByDays(final int days){
        chambreGraphic.getDrawView().setTimes(times);
        chambreGraphic.selectButtonByDays(days);
        setAdditionalAttributes(chambreGraphic);

        int higherRate = 0;
        if(!moves.isEmpty())
            higherRate = ((RoomMoves) moves.get(0)).getActivity().getBEDROOM();
        for(int i = 0; i < moves.size(); i++){
            int bedroom = ((RoomMoves) moves.get(i)).getActivity().getBEDROOM();
            if(higherRate < bedroom)
                higherRate = bedroom;
        }

        final int finalHigherRate = higherRate;
        // The moves counted here, as a later answer may replace moves within the 100 ms.
        final List<CommonMove> finalMoves = moves;
        // Runs 100 ms later on the looper of the calling thread.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(finalHigherRate > 0)
                {
                    chambreGraphic.getDrawView().drawWithData(finalMoves, EnumGraphicTypes.CHAMBRE, days);
                    chambreGraphic.chechkingHigherRate(finalHigherRate);
                }
                else{
                    chambreGraphic.setVisibility(View.GONE);
                }
            }
        }, 100L);


    }

    /**
     * Same steps as the bedroom loader, but the KITCHEN count decides the maximum and whether the
     * chart is shown.
     */
    private void loadDataForCuisineByDays(final int days){
        cuisineGraphic.getDrawView().setTimes(times);
        cuisineGraphic.selectButtonByDays(days);
        setAdditionalAttributes(cuisineGraphic);

        int higherRate = 0;
        if(!moves.isEmpty())
            higherRate = ((RoomMoves) moves.get(0)).getActivity().getKITCHEN();
        for(int i = 0; i < moves.size(); i++){
            int kitchen = ((RoomMoves) moves.get(i)).getActivity().getKITCHEN();
            if(higherRate < kitchen)
                higherRate = kitchen;
        }

        final int finalHigherRate = higherRate;
        // Captured for the same reason as in the bedroom loader, since a later answer may replace
        // moves before the draw runs.
        final List<CommonMove> finalMoves = moves;
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(finalHigherRate  > 0)
                {
                    cuisineGraphic.getDrawView().drawWithData(finalMoves, EnumGraphicTypes.CUISINE, days);
                    cuisineGraphic.chechkingHigherRate(finalHigherRate);
                }
                else{
                    cuisineGraphic.setVisibility(View.GONE);
                }
            }
        }, 100L);
    }

    /**
     * Same steps again, using the LIVINGROOM count.
     */
    private void loadDataForSalonByDays(final int days){
        saloneGraphic.getDrawView().setTimes(times);
        saloneGraphic.selectButtonByDays(days);
        setAdditionalAttributes(saloneGraphic);

        int higherRate = 0;
        if(!moves.isEmpty())
            higherRate = ((RoomMoves) moves.get(0)).getActivity().getLIVINGROOM();
        for(int i = 0; i < moves.size(); i++){
            int livingroom = ((RoomMoves) moves.get(i)).getActivity().getLIVINGROOM();
            if(higherRate < livingroom)
                higherRate = livingroom;
        }

        final int finalHigherRate = higherRate;
        final List<CommonMove> finalMoves = moves;
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(finalHigherRate  > 0)
                {
                    saloneGraphic.getDrawView().drawWithData(finalMoves, EnumGraphicTypes.SALON, days);
                    saloneGraphic.chechkingHigherRate(finalHigherRate);
                }
                else{
                    // Only this branch changes visibility here, so a chart hidden by an empty load
                    // stays hidden on later loads.
                    saloneGraphic.setVisibility(View.GONE);
                }
            }
        }, 100L);
    }


}
