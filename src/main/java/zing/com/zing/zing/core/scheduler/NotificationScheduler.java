/*
 * Fetches the logged-in customer's notifications every five minutes, saves whatever list comes
 * back to Realm and passes the status code to each listener. The Runnable retries once a second
 * until a user is logged in, then sends the request. Both callbacks repost it with the 300000 ms
 * delay, so failures do not stop polling. startUpdateScheduler clears pending posts and runs a
 * poll at once.
 */
package zing.com.zing.zing.core.scheduler;

import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Response;

import zing.com.zing.zing.core.realm.NotificationModel;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.requestManagers.RequestSender;
import zing.com.zing.zing.core.retrofit.ResponseCallback;

public class NotificationScheduler {
    private List<SchedulerInterface> listeners = new CopyOnWriteArrayList<>();
    private Handler handler = new Handler();

    public NotificationScheduler() {

    }

    public void startUpdateScheduler() {
        handler.removeCallbacksAndMessages(null);
        runnable.run();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            User loggedInUser = User.getLoggedInUser();
            if (loggedInUser == null) {
                handler.postDelayed(runnable, 1000);
                return;
            }
            // Captures this Runnable so the response callbacks can repost the same instance.
            final Runnable runnable = this;
            RequestSender.getRequestSenderInstance().getNotifications(loggedInUser.getCustomerId(), new ResponseCallback() {
                @Override
                public void success(Object obj, Response response) {
                    List<NotificationModel> notifications = (List<NotificationModel>) obj;
                    // Unlike the device-state poll, an empty list is saved too and listeners are
                    // still told.
                    NotificationModel.saveInRealM(notifications);
                    for (SchedulerInterface si : listeners) {
                        si.stateDidUpdate(response.code());
                    }
                    handler.postDelayed(runnable, 300000);
                }

                @Override
                public void fail(String error, int code) {
                    for (SchedulerInterface si : listeners) {
                        si.stateDidUpdate(code);
                    }
                    handler.postDelayed(runnable, 300000);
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
