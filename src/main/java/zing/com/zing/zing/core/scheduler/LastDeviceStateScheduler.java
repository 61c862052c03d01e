/*
 * Polls the last known device states for the logged-in customer every four minutes, stores
 * non-empty results in Realm and reports the status code to listeners. One Runnable, posted on the
 * Handler, waits in 100 ms steps for a logged-in user, then sends the request and reposts itself
 * from both callbacks, so the loop continues after failures.
 */
package zing.com.zing.zing.core.scheduler;

import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Response;

import zing.com.zing.zing.core.realm.LastDeviceState;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.requestManagers.RequestSender;
import zing.com.zing.zing.core.retrofit.ResponseCallback;

public class LastDeviceStateScheduler {
    private List<SchedulerInterface> listeners = new CopyOnWriteArrayList<>();
    private Handler handler = new Handler();

    public LastDeviceStateScheduler() {

    }

    public void startUpdateScheduler() {
        handler.removeCallbacksAndMessages(null);
        runnable.run();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            final User loggedInUser = User.getLoggedInUser();
            if (loggedInUser == null) {
                handler.postDelayed(runnable, 100);
                return;
            }
            final Runnable runnable = this;
            RequestSender.getRequestSenderInstance().getLastDeviceState(loggedInUser.getCustomerId(), new ResponseCallback() {
                @Override
                public void success(Object obj, Response response) {
                    List<LastDeviceState> devices = ( List<LastDeviceState>) obj;
                    // An empty list saves nothing and notifies no one, yet the next poll is still
                    // scheduled.
                    if (!devices.isEmpty()) {
                        LastDeviceState.saveInRealM(devices);
                        for (SchedulerInterface si : listeners) {
                            si.stateDidUpdate(response.code());
                        }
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
    };

    public void addListener(SchedulerInterface si) {
        listeners.add(si);
        // Every listener, the new one included, gets an immediate 200, so the new one gets a
        // callback before the next poll finishes; earlier listeners receive it again.
        for (SchedulerInterface listener : listeners) {
            listener.stateDidUpdate(200);
        }
    }

    public void removeListener(SchedulerInterface si) {
        listeners.remove(si);
    }
}
