/*
 * Polls the server every four minutes for the logged-in customer's alarms. It then fetches
 * notifications, copies each notification's time and alarm type onto the alarm at the same index,
 * and saves the alarms to Realm. One Runnable drives the loop through the Handler: it waits in 100
 * ms steps until a user is logged in, chains the two requests, and reposts itself after success or
 * after either failure. Registered SchedulerInterface listeners receive the status code of each
 * round.
 */
package zing.com.zing.zing.core.scheduler;

import android.os.Handler;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Response;

import zing.com.zing.zing.core.realm.Alarm;
import zing.com.zing.zing.core.realm.NotificationModel;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.requestManagers.RequestSender;
import zing.com.zing.zing.core.retrofit.ResponseCallback;

public class DerniersNotificationScheduler {
    /**
     * A copy-on-write list, so listeners may be added or removed from inside a stateDidUpdate
     * callback without disturbing the loop over them.
     */
    private List<SchedulerInterface> listeners = new CopyOnWriteArrayList<>();
    private Handler handler = new Handler();

    public DerniersNotificationScheduler() {

    }

    public void startUpdateScheduler() {
        // Dropping every pending post first means a second call restarts the cycle now instead of
        // adding another timer chain.
        handler.removeCallbacksAndMessages(null);
        runnable.run();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            final User loggedIn = User.getLoggedInUser();
            if (loggedIn == null) {
                handler.postDelayed(runnable, 100);
                return;
            }
            final Runnable runnable = this;
            RequestSender.getRequestSenderInstance().getDerniersNotification(loggedIn.getCustomerId(), new ResponseCallback() {
                @Override
                public void success(Object obj, final Response response) {
                    final List<Alarm> alarms = (List<Alarm>) obj;
                    // Sorts by event time descending, newest first; the index pairing below
                    // depends on this order.
                    Collections.sort(alarms, (alarm, other) -> other.getEventTime().compareTo(alarm.getEventTime()));
                    RequestSender.getRequestSenderInstance().getNotifications(loggedIn.getCustomerId(), new ResponseCallback() {
                        @Override
                        public void success(Object obj, Response response) {
                            List<NotificationModel> notifications = (List<NotificationModel>) obj;
                            // Pairs by index up to the shorter list. With 3 alarms and 2
                            // notifications, alarms 0 and 1 are updated and alarm 2 keeps its own
                            // values.
                            for (int i = 0; i < notifications.size() && i < alarms.size(); i++) {
                                alarms.get(i).setAlarmTime(notifications.get(i).getTime());
                                alarms.get(i).setAlarmType(notifications.get(i).getAlarmType());
                            }

                            Alarm.saveInRealM(alarms);
                            for (SchedulerInterface si : listeners) {
                                si.stateDidUpdate(response.code());
                            }
                            handler.postDelayed(runnable, 240000);
                        }

                        @Override
                        public void fail(String error, int code) {
                            for (SchedulerInterface si : listeners) {
                                si.stateDidUpdate(code);
                            }
                            handler.postDelayed(runnable, 240000);
                        }
                    });

                }

                @Override
                public void fail(String error, int code) {
                    for (SchedulerInterface si : listeners) {
                        si.stateDidUpdate(code);
                    }
                    handler.postDelayed(runnable, 240000);
                }
            });
        }
    };

    public void addListener(SchedulerInterface si) {
        listeners.add(si);
    }

    public void removeListener(SchedulerInterface si) {
        listeners.remove(si);
    }
}
