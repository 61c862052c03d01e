/*
 * Polls the logged-in customer's current state every four minutes and writes it onto that User
 * through User.updateActualState. The Runnable waits in 100 ms steps for a logged-in user, then
 * requests the state. Success stores the state and failure may show a connection toast; in both
 * cases listeners receive the code and the Runnable reposts itself. Calling startUpdateScheduler
 * again cancels pending posts and polls immediately.
 */
package zing.com.zing.zing.core.scheduler;

import android.os.Handler;
import android.widget.Toast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Response;

import zing.com.zing.zing.R;
import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.realm.ActualState;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.requestManagers.RequestSender;
import zing.com.zing.zing.core.retrofit.ResponseCallback;

public class Scheduler {
    private List<SchedulerInterface> listeners = new CopyOnWriteArrayList<>();
    /**
     * Built with the looper of the constructing thread, so each posted run of the Runnable happens
     * on that thread.
     */
    private Handler handler = new Handler();

    public Scheduler() {

    }

    public void startUpdateScheduler() {
        handler.removeCallbacksAndMessages(null);
        runnable.run();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Held in a final local so the success callback updates the same User the request was
            // made for, even if the logged-in user changes before the response returns.
            final User loggedIn = User.getLoggedInUser();
            if (loggedIn == null) {
                handler.postDelayed(runnable, 100);
                return;
            }
            final Runnable runnable = this;
            RequestSender.getRequestSenderInstance().getState(loggedIn.getCustomerId(), new ResponseCallback() {
                @Override
                public void success(Object obj, Response response) {
                    ActualState actualState = (ActualState) obj;
                    User.updateActualState(loggedIn, actualState);
                    for (SchedulerInterface si : listeners) {
                        si.stateDidUpdate(response.code());
                    }
                    // 240000 ms is four minutes; the same delay follows failures.
                    handler.postDelayed(runnable, 240000);
                }

                @Override
                public void fail(String error, int code) {
                    // Only code -1 shows the connection-error toast. Either way the listeners get
                    // the code and polling goes on.
                    if (code == -1) {
                        Toast.makeText(ZingApplication.getInstance(), ZingApplication.getInstance().getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                    }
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
