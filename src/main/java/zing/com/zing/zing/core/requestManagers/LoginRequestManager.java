/*
 * Logs a user in, either by login and password or by phone number and code, then fans out further
 * requests to gather state, info, events, alarms, notifications, device states, helpers and move
 * data. Once the first request returns a User, its token becomes the authorization, and ten
 * follow-up requests share one callback that files each result by runtime type, either onto the
 * User or into local storage. A counter raised on every follow-up success or failure fires the
 * caller's success when it reaches Constants.LOGIN_REQUEST_COUNT, so follow-up failures never
 * reach the caller as failures. The public methods also store the finished User as the logged-in
 * user before passing it on.
 */
package zing.com.zing.zing.core.requestManagers;

import android.util.Log;

import java.util.Collections;
import java.util.List;

import retrofit2.Response;

import zing.com.zing.zing.core.realm.ActualState;
import zing.com.zing.zing.core.realm.Alarm;
import zing.com.zing.zing.core.realm.Event;
import zing.com.zing.zing.core.realm.Helper;
import zing.com.zing.zing.core.realm.LastDeviceState;
import zing.com.zing.zing.core.realm.NotificationModel;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.realm.UserInfo;
import zing.com.zing.zing.core.realm.moves.OutsideMoves;
import zing.com.zing.zing.core.realm.moves.RoomMoves;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.core.retrofit.RetrofitHelper;
import zing.com.zing.zing.util.Constants;

public class LoginRequestManager {

    String TAG = "LoginRequestManager";
    /**
     * Filled by getUserWithDetails callbacks and reset to null at the start of each call; null
     * means that list has not arrived yet.
     */
    private List<Alarm> alarms;
    private List<NotificationModel> notificationModels;

    /**
     * Delegates to getUserWithDetails and, on success, stores the returned User via
     * User.saveLoggedInUser before handing it to the caller; failures pass through unchanged.
     */
    public void login(String userName, String password, ResponseCallback callback) {
        getUserWithDetails(userName, password, new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {
                User.saveLoggedInUser((User) object);
                callback.success(object, response);
            }

            @Override
            public void fail(String error, int responseCode) {
                callback.fail(error, responseCode);
            }
        });

    }

    public void getUserWithDetails(String userLogin, String password, ResponseCallback callback) {

        final RequestSender requestSender = RequestSender.getRequestSenderInstance();

        // One-element arrays act as mutable holders, because the anonymous callbacks can only
        // capture effectively final locals; the counter and the User are updated from inside them.
        final int[] requestsCount = {0};
        final User[] currentUser = new User[1];
        // Clearing both fields stops lists left over from an earlier call from being paired with
        // this call's results.
        alarms = null;
        notificationModels = null;

        final ResponseCallback resultResponseCallback = new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {
                // Single objects are routed by runtime type onto the User; currentUser[0] is
                // already set, because these requests are sent only after getUser succeeds.
                if (object instanceof ActualState)
                    currentUser[0].setActualState((ActualState) object);
                else if (object instanceof UserInfo)
                    currentUser[0].setUserInfo((UserInfo) object);
                else if (object instanceof Helper) {
                    // a single current helper is ignored here
                } else if (object instanceof List<?>) {
                    // Lists are dispatched on the type of their first element, so an empty list is
                    // stored nowhere but still counts toward the total.
                    List events = (List) object;
                    if (events.size() > 0)
                        if (events.get(0) instanceof Event)
                            currentUser[0].setLastEvens((List<Event>) events);
                        else if (events.get(0) instanceof Alarm) {

                            // Alarms and notification models can arrive in either order and are
                            // kept in fields across calls. The alarms are saved as they arrive, and
                            // whichever arrives second pairs them by index and saves the alarms.
                            alarms = events;
                            // The comparator compares o2 to o1, which puts the newest first: event
                            // times 100, 300, 200 become 300, 200, 100, so index 0 is the newest
                            // alarm before pairing.
                            Collections.sort(alarms, (o1, o2) -> o2.getEventTime().compareTo(o1.getEventTime()));

                            if (notificationModels != null) {

                                // Pairs only as many entries as both lists hold.
                                for (int i = 0; i < notificationModels.size() && i < alarms.size(); i++) {
                                    // Alarm i takes the time and type of notification model i;
                                    // with three alarms and two models, the third alarm keeps its
                                    // own values.
                                    alarms.get(i).setAlarmTime(notificationModels.get(i).getTime());
                                    alarms.get(i).setAlarmType(notificationModels.get(i).getAlarmType());
                                }
                            }
                            // Saved here whether or not notification models have arrived; if they
                            // come later, the NotificationModel branch updates and saves the same
                            // list again.
                            Alarm.saveInRealMForTheFirstTime(alarms);
                        } else if (events.get(0) instanceof LastDeviceState) {
                            LastDeviceState.saveInRealM(events);
                        } else if (events.get(0) instanceof Helper) {
                            Log.i(TAG, "success: HELPERid = " + ((Helper) events.get(0)).getId());
                            Helper.saveHelpersInRealM(events);
                        } else if (events.get(0) instanceof RoomMoves) {
                            // Only the last element of the list is used; its MoveActivity supplies
                            // the kitchen, living room and bedroom values.
                            RoomMoves roomMoves = (RoomMoves) events.get(events.size() - 1);
                            RoomMoves.saveRoomsDataInPreferences(roomMoves.getActivity().getKITCHEN(), roomMoves.getActivity().getLIVINGROOM(), roomMoves.getActivity().getBEDROOM());
                        } else if (events.get(0) instanceof OutsideMoves) {

                            // Likewise stores the occurrence count of the last element only.
                            OutsideMoves.saveOutsideDataInPreferences(((OutsideMoves) events.get(events.size() - 1)).getOccurences());

                        } else if (events.get(0) instanceof NotificationModel) {
                            // In this flow notification models are not saved themselves; they only
                            // feed the alarms' time and type.
                            notificationModels = events;

                            // If alarms have not arrived yet, the models are only kept, and the
                            // Alarm branch pairs and saves when its list comes in.
                            if (alarms != null) {

                                for (int i = 0; i < notificationModels.size() && i < alarms.size(); i++) {
                                    alarms.get(i).setAlarmTime(notificationModels.get(i).getTime());
                                    alarms.get(i).setAlarmType(notificationModels.get(i).getAlarmType());
                                }
                                Alarm.saveInRealMForTheFirstTime(alarms);
                            }
                        }
                }
                // Counting after handling means the final callback sees every earlier result
                // already applied to the User.
                requestsCount[0]++;
                if (requestsCount[0] == Constants.LOGIN_REQUEST_COUNT)
                    callback.success(currentUser[0], response);
            }


            @Override
            public void fail(String error, int responseCode) {
                // A failed follow-up still counts, and the caller still gets success with the User
                // assembled so far and a null response; the parts that failed stay unset.
                requestsCount[0]++;
                if (requestsCount[0] == Constants.LOGIN_REQUEST_COUNT)
                    callback.success(currentUser[0], null);
            }
        };

        // Login comes first because every other request needs its token and customer id, so they
        // are sent only from its success.
        requestSender.getUser(userLogin, password, new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {

                currentUser[0] = (User) object;
                // Authorization is set before the follow-ups go out so they carry the new token.
                RetrofitHelper.setAuthorization(currentUser[0].getToken());

                requestSender.getCurrentHelper(resultResponseCallback);
                requestSender.getUserInfo(currentUser[0].getCustomerId(), resultResponseCallback);
                requestSender.getState(currentUser[0].getCustomerId(), resultResponseCallback);
                requestSender.getLastEvent(currentUser[0].getCustomerId(), resultResponseCallback);
                requestSender.getDerniersNotification(currentUser[0].getCustomerId(), resultResponseCallback);
                requestSender.getNotifications(currentUser[0].getCustomerId(), resultResponseCallback);
                requestSender.getLastDeviceState(currentUser[0].getCustomerId(), resultResponseCallback);
                requestSender.getHelpers(currentUser[0].getCustomerId(), resultResponseCallback);
                // Both move requests pass the period string "1".
                requestSender.getMovesByActionAndDays(currentUser[0].getCustomerId(), "1", resultResponseCallback);
                requestSender.getOutSideMoves(currentUser[0].getCustomerId(), "1", resultResponseCallback);

            }

            @Override
            public void fail(String error, int responseCode) {
                // A failed login ends the flow: no follow-ups are sent and the caller's fail is
                // called directly.
                callback.fail(error, responseCode);
            }
        });
    }

    /**
     * Same wrapping as login: stores the User as the logged-in user on success and forwards
     * failures.
     */
    public void validateCodeAndPhoneNumber(String phoneNumber, String enteredCode, ResponseCallback callback) {
        validateCodeAndPhoneNumberDetails(phoneNumber, enteredCode, new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {
                User.saveLoggedInUser((User) object);
                callback.success(object, response);
            }

            @Override
            public void fail(String error, int responseCode) {
                callback.fail(error, responseCode);
            }
        });
    }

    /**
     * Mirrors getUserWithDetails but stores results differently: a single Helper is set on the
     * User, alarms are sorted and saved at once, notification models are saved on their own, and
     * room and outside data come from the first list element rather than the last.
     */
    private void validateCodeAndPhoneNumberDetails(String phoneNumber, String code, ResponseCallback callback) {

        final RequestSender requestSender = RequestSender.getRequestSenderInstance();
        final int[] requestsCount = {0};
        final User[] currentUser = new User[1];

        final ResponseCallback resultResponseCallback = new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {
                if (object instanceof ActualState)
                    currentUser[0].setActualState((ActualState) object);
                else if (object instanceof UserInfo)
                    currentUser[0].setUserInfo((UserInfo) object);
                else if (object instanceof Helper)
                    currentUser[0].setHelper((Helper) object);
                else if (object instanceof List<?>) {
                    List events = (List) object;
                    if (events.size() > 0)
                        if (events.get(0) instanceof Event)
                            currentUser[0].setLastEvens((List<Event>) events);
                        else if (events.get(0) instanceof Alarm) {
                            // Same newest-first order as in getUserWithDetails; this flow does no
                            // pairing with notification models.
                            Collections.sort((List<Alarm>) events, (o1, o2) -> o2.getEventTime().compareTo(o1.getEventTime()));
                            Alarm.saveInRealMForTheFirstTime(events);
                        } else if (events.get(0) instanceof LastDeviceState) {
                            LastDeviceState.saveInRealM(events);
                        } else if (events.get(0) instanceof Helper) {
                            Helper.saveHelpersInRealM(events);
                        } else if (events.get(0) instanceof RoomMoves) {
                            RoomMoves roomMoves = (RoomMoves) events.get(0);
                            RoomMoves.saveRoomsDataInPreferences(roomMoves.getActivity().getKITCHEN(), roomMoves.getActivity().getLIVINGROOM(), roomMoves.getActivity().getBEDROOM());
                        } else if (events.get(0) instanceof OutsideMoves) {
                            OutsideMoves.saveOutsideDataInPreferences(((OutsideMoves) events.get(0)).getOccurences());

                        } else if (events.get(0) instanceof NotificationModel) {

                            NotificationModel.saveInRealM(events);
                        }


                }
                requestsCount[0]++;
                if (requestsCount[0] == Constants.LOGIN_REQUEST_COUNT)
                    callback.success(currentUser[0], response);
            }


            @Override
            public void fail(String error, int responseCode) {
                requestsCount[0]++;
                if (requestsCount[0] == Constants.LOGIN_REQUEST_COUNT)
                    callback.success(currentUser[0], null);
            }
        };

        requestSender.validateSecureCode(phoneNumber, code, new ResponseCallback() {
            @Override
            public void success(Object object, Response response) {

                // The User returned by code validation becomes the base the follow-ups fill in,
                // and its token is installed before they are sent.
                currentUser[0] = (User) object;

                RetrofitHelper.setAuthorization(currentUser[0].getToken());
                // Ten requests go out here, as in getUserWithDetails; every response counts toward
                // LOGIN_REQUEST_COUNT.
                requestSender.getCurrentHelper(resultResponseCallback);
                requestSender.getUserInfo(currentUser[0].getCustomerId(), resultResponseCallback);
                requestSender.getState(currentUser[0].getCustomerId(), resultResponseCallback);
                requestSender.getLastEvent(currentUser[0].getCustomerId(), resultResponseCallback);
                requestSender.getDerniersNotification(currentUser[0].getCustomerId(), resultResponseCallback);
                requestSender.getNotifications(currentUser[0].getCustomerId(), resultResponseCallback);
                requestSender.getLastDeviceState(currentUser[0].getCustomerId(), resultResponseCallback);
                requestSender.getHelpers(currentUser[0].getCustomerId(), resultResponseCallback);
                requestSender.getMovesByActionAndDays(currentUser[0].getCustomerId(), "1", resultResponseCallback);
                requestSender.getOutSideMoves(currentUser[0].getCustomerId(), "1", resultResponseCallback);
            }

            @Override
            public void fail(String error, int responseCode) {
                // A rejected code skips all follow-ups.
                callback.fail(error, responseCode);
            }
        });
    }
}
