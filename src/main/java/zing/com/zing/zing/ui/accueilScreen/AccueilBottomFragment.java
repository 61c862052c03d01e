/*
 * Lower half of the home screen, with three room buttons, an outings count and the latest
 * notification. Opening the view starts two network requests, one for room durations and one for
 * outings. Each request writes its numbers to preferences, and the matching set method then reads
 * them back into the views. onResume requests sensor states and hides each room whose sensor is
 * not ACTIVE. The latest notification comes from locally stored alarms and is refreshed through
 * stateDidUpdate. Whenever a request or the scheduler reports 403, the host activity is sent back
 * to the introduction screen.
 */
package zing.com.zing.zing.ui.accueilScreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import retrofit2.Response;

import zing.com.zing.zing.R;
import zing.com.zing.zing.core.realm.Alarm;
import zing.com.zing.zing.core.realm.SensorState;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.realm.moves.OutsideMoves;
import zing.com.zing.zing.core.realm.moves.RoomMoves;
import zing.com.zing.zing.core.requestManagers.RequestSender;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.core.scheduler.SchedulerInterface;
import zing.com.zing.zing.ui.BaseActivity;
import zing.com.zing.zing.ui.loggedIn.LoggedInActivity;
import zing.com.zing.zing.util.DateHelper;
import zing.com.zing.zing.util.GeneralHelper;
import zing.com.zing.zing.views.customViews.CustomTextView;
import zing.com.zing.zing.views.customViews.ParPieceButton;

public class AccueilBottomFragment extends Fragment implements SchedulerInterface {
    private ParPieceButton parPieceChambre;
    private ParPieceButton parPieceCuisine;
    private ParPieceButton parPieceSalon;
    private TextView sortiesSquareCountTextView;
    private CustomTextView derniersSquareBody;
    /**
     * Each flag starts true and is set false in onResume when that room's sensor reports ACTIVE.
     */
    boolean checkSalon = true,checkCuisine = true,checkChambre = true;

    public AccueilBottomFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_accueil_bottom, container, false);

        configureViews(view);

        return view;
    }

    private void configureViews(View view) {

        parPieceChambre = (ParPieceButton) view.findViewById(R.id.chambre_par_piece);

        parPieceCuisine = (ParPieceButton) view.findViewById(R.id.cuisine_par_piece);

        parPieceSalon = (ParPieceButton) view.findViewById(R.id.salon_par_piece);

        // Each button gets its room icon here, while the time label is filled in later by
        // setRoomsData.
        parPieceChambre.getIcon().setImageResource(R.drawable.activite_chambre);
        parPieceCuisine.getIcon().setImageResource(R.drawable.activite_cuisine);
        parPieceSalon.getIcon().setImageResource(R.drawable.activite_salon);

        sortiesSquareCountTextView = (TextView) view.findViewById(R.id.sorties_square_count_text_view);

        derniersSquareBody = (CustomTextView) view.findViewById(R.id.derniers_square_body);

        // These run on every view creation, so each new view starts its own requests and reloads
        // the stored notification.
        setDataToViews();

        setDerniersNotificationUpdates();

        // The four click handlers cast the host to LoggedInActivity, so this fragment needs that
        // activity as its host.
        view.findViewById(R.id.activity_juranaliere_layout).setOnClickListener((View v) -> {

            ((LoggedInActivity) getActivity()).onActivityJurnaliereLayoutOnClick("");
        });

        view.findViewById(R.id.sorties_layout).setOnClickListener((View v) -> {

            ((LoggedInActivity) getActivity()).onSortiesLayoutOnClick();
        });

        view.findViewById(R.id.par_piece_layout).setOnClickListener((View v) -> {

            ((LoggedInActivity) getActivity()).onParPieceLayoutOnClick();
        });

        view.findViewById(R.id.derneriers_notification_layout).setOnClickListener((View v) -> {

            ((LoggedInActivity) getActivity()).onDerneriersNotificationLayoutOnClick();
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a logged-in user no customer id is available, so the sensor request is skipped.
        if(User.getLoggedInUser() == null){
            return;
        }

        RequestSender.getRequestSenderInstance().getSensorsState(User.getLoggedInUser().getCustomerId(), new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {

                // A 403 can arrive through success, so it is checked before the body is cast. The
                // null check on the activity covers a reply that arrives after the fragment is
                // detached.
                if(response.code() == 403){
                    if(getActivity() == null) return;
                    ((BaseActivity)getActivity()).removeUserAndGoToIntroPage();

                    return;
                }

                List<SensorState> sensorStates = (List<SensorState>) object;

                if(sensorStates != null && !sensorStates.isEmpty()){

                    // Each entry is matched by exact location string. A non-ACTIVE state hides
                    // that room's button and ACTIVE shows it. Views are null-checked because
                    // onDestroy clears them and the reply may come later.
                    for (int i = 0; i < sensorStates.size(); i++) {

                        if(sensorStates.get(i).getLocation().equals("LIVINGROOM")){

                            if(!(sensorStates.get(i).getState().equals("ACTIVE"))){
                                if(parPieceSalon != null){
                                    parPieceSalon.setVisibility(View.GONE);
                                }
                            }else{
                                checkSalon = false;

                                if(parPieceSalon != null){
                                    parPieceSalon.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        if(sensorStates.get(i).getLocation().equals("KITCHEN")){

                            if(!(sensorStates.get(i).getState().equals("ACTIVE"))){
                                if(parPieceCuisine != null){

                                    parPieceCuisine.setVisibility(View.GONE);
                                }
                            }else{
                                checkCuisine = false;

                                if(parPieceCuisine != null) {

                                    parPieceCuisine.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        if(sensorStates.get(i).getLocation().equals("BEDROOM")){

                            if(!(sensorStates.get(i).getState().equals("ACTIVE"))){

                                if(parPieceChambre != null) {

                                    parPieceChambre.setVisibility(View.GONE);
                                }
                            }else{
                                checkChambre = false;

                                if(parPieceChambre != null) {

                                    parPieceChambre.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void fail(String message, int errorCode) {
                System.out.println();
            }
        });
    }

    private void setDataToViews(){

        User currentUser = User.getLoggedInUser();

        if(currentUser == null){
            return;
        }

        // Both requests pass "8" as the day count for the same customer, and their replies can
        // arrive in either order.
        RequestSender.getRequestSenderInstance().getMovesByActionAndDays(currentUser.getCustomerId(), String.valueOf(8), new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {

                if(response.code() == 403){
                    if(getActivity() == null) return;
                    ((BaseActivity)getActivity()).removeUserAndGoToIntroPage();

                    return;
                }

                List<RoomMoves> roomMovesList = (List<RoomMoves>) object;

                // Sorted ascending by event time, so the last element is the most recent record,
                // and only its per-room totals are kept.
                Collections.sort(roomMovesList, (RoomMoves m1, RoomMoves m2) -> m1.getEventTime().compareTo(m2.getEventTime()));

                if(roomMovesList.isEmpty()){
                    // An empty list stores zeros, so the labels fall back to their defaults rather
                    // than keeping older values.
                    RoomMoves.saveRoomsDataInPreferences(0, 0, 0);
                }else {

                    RoomMoves lastRoomMoves = roomMovesList.get(roomMovesList.size() - 1);

                    RoomMoves.saveRoomsDataInPreferences(lastRoomMoves.getActivity().getKITCHEN(), lastRoomMoves.getActivity().getLIVINGROOM(), lastRoomMoves.getActivity().getBEDROOM());
                }
                setRoomsData();

            }

            @Override
            public void fail(String message, int errorCode) {

                if(errorCode == 403){
                    if(getActivity() == null) return;
                    ((BaseActivity)getActivity()).removeUserAndGoToIntroPage();

                    return;
                }
            }
        });

        RequestSender.getRequestSenderInstance().getOutSideMoves(currentUser.getCustomerId(), String.valueOf(8), new ResponseCallback() {

            @Override
            public void success(Object object, Response response) {

                if(response.code() == 403){
                    if(getActivity() == null) return;
                    ((BaseActivity)getActivity()).removeUserAndGoToIntroPage();

                    return;
                }

                List<OutsideMoves> outsideMovesList = (List<OutsideMoves>) object;

                if(outsideMovesList.isEmpty()){
                    OutsideMoves.saveOutsideDataInPreferences(0);
                }else {
                    // Only the first element's occurrence count is stored.
                    OutsideMoves.saveOutsideDataInPreferences(outsideMovesList.get(0).getOccurences());
                }

                setOutsideData();
            }

            @Override
            public void fail(String message, int errorCode) {

                if(errorCode == 403){
                    if(getActivity() == null) return;
                    ((BaseActivity)getActivity()).removeUserAndGoToIntroPage();

                    return;
                }
            }
        });


    }

    /**
     * A zero from preferences keeps the default label and does not call DateHelper. When a
     * formatted value is at most two characters and has no "h", a unit is added: "45" becomes
     * "45m" in English and "45 min" otherwise. The English default "0h" already contains "h" and
     * stays as is, while the other default "00" becomes "00 min".
     */
    private void setRoomsData(){
        if(DateHelper.isEnglish()){
            String minutesBedroom = "0h";

            if(RoomMoves.getBedroomDataFromPreferences() != 0){

                minutesBedroom = DateHelper.displayTimeForBottomFragmentEnglish(RoomMoves.getBedroomDataFromPreferences());
            }

            String minutesKitchen = "0h";

            if(RoomMoves.getKitchenDataFromPreferences() != 0){

                minutesKitchen = DateHelper.displayTimeForBottomFragmentEnglish(RoomMoves.getKitchenDataFromPreferences());
            }

            String minutesLivingRoom = "0h";

            if(RoomMoves.getLivingroomDataFromPreferences() != 0){

                minutesLivingRoom = DateHelper.displayTimeForBottomFragmentEnglish(RoomMoves.getLivingroomDataFromPreferences());
            }


            if(parPieceChambre != null) {

                parPieceChambre.getTitle().setText(minutesBedroom.length() <= 2 && !minutesBedroom.contains("h") ? minutesBedroom + "m" : minutesBedroom);
            }

            if(parPieceCuisine != null) {

                parPieceCuisine.getTitle().setText(minutesKitchen.length() <= 2  && !minutesKitchen.contains("h") ? minutesKitchen + "m": minutesKitchen);
            }

            if(parPieceSalon != null) {

                parPieceSalon.getTitle().setText(minutesLivingRoom.length() <= 2 && !minutesLivingRoom.contains("h") ? minutesLivingRoom + "m" : minutesLivingRoom);
            }
        }else{

            String minutesBedroom = "00";

            if(RoomMoves.getBedroomDataFromPreferences() != 0){

                minutesBedroom = DateHelper.displayTimeForBottomFragment(RoomMoves.getBedroomDataFromPreferences());
            }

            String minutesKitchen = "00";

            if(RoomMoves.getKitchenDataFromPreferences() != 0){

                minutesKitchen = DateHelper.displayTimeForBottomFragment(RoomMoves.getKitchenDataFromPreferences());
            }

            String minutesLivingRoom = "00";

            if(RoomMoves.getLivingroomDataFromPreferences() != 0){

                minutesLivingRoom = DateHelper.displayTimeForBottomFragment(RoomMoves.getLivingroomDataFromPreferences());
            }

            if(parPieceChambre != null) {

                parPieceChambre.getTitle().setText(minutesBedroom.length() <= 2 && !minutesBedroom.contains("h") ? minutesBedroom + " min" : minutesBedroom);
            }

            if(parPieceCuisine != null) {

                parPieceCuisine.getTitle().setText(minutesKitchen.length() <= 2 && !minutesKitchen.contains("h") ? minutesKitchen + " min" : minutesKitchen);
            }

            if(parPieceSalon != null) {

                parPieceSalon.getTitle().setText(minutesLivingRoom.length() <= 2 && !minutesLivingRoom.contains("h") ? minutesLivingRoom + " min" : minutesLivingRoom);
            }
        }
    }

    /**
     * A zero stored count keeps the default "0". Any other count is shown as a plain number.
     */
    private void setOutsideData(){
        String sortieCount = "0";

        if(OutsideMoves.getOutsideDataFromPreferences() != 0){

            sortieCount = String.valueOf(OutsideMoves.getOutsideDataFromPreferences());
        }

        if(sortiesSquareCountTextView != null) {
            sortiesSquareCountTextView.setText(sortieCount);
        }

    }

    /**
     * Shows the first alarm from the sorted list, with its time formatted for the time zone on one
     * line and its message on the next. An alarm without a message shows the "no notification"
     * text, and an empty list leaves the text unchanged.
     */
    private void setDerniersNotificationUpdates(){

        List<Alarm> alarmList = Alarm.getAllAlarmsSorted();

        if(alarmList.size() > 0){

            Alarm lastAlarm = alarmList.get(0);

            if(lastAlarm != null && lastAlarm.getMessage() != null && !lastAlarm.getMessage().isEmpty()){

                DateHelper dateHelper = new DateHelper();

                dateHelper.setCustomDate(lastAlarm.getEventTime());

                String formattedDate = GeneralHelper.formatDateByTimeZoneAndDate(lastAlarm.getEventTime());

                String notificationTextToDisplay = formattedDate + "\n" + lastAlarm.getMessage();

                if(derniersSquareBody != null) {
                    derniersSquareBody.setText(notificationTextToDisplay);
                }
            }else{

                if(derniersSquareBody != null) {
                    derniersSquareBody.setText(R.string.no_derniers_notification_text);
                }
            }
        }

    }

    @Override
    public void stateDidUpdate(int statusCode) {

        // 403: the session has expired
        if(statusCode == 403){

            if(getActivity() == null) return;
            ((BaseActivity)getActivity()).removeUserAndGoToIntroPage();

            return;
        }

        // isAdded keeps a scheduler callback from touching the views while the fragment is not
        // attached.
        if(isAdded()) {

            setDerniersNotificationUpdates();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing these references makes the null checks in late callbacks skip the update and
        // not write to views that are gone.
        parPieceChambre = null;
        parPieceCuisine = null;
        parPieceSalon = null;
        sortiesSquareCountTextView = null;
    }
}
