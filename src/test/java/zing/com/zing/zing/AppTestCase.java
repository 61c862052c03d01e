package zing.com.zing.zing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;
import zing.com.zing.zing.core.realm.NotificationModel;
import zing.com.zing.zing.core.requestManagers.LoginRequestManager;
import zing.com.zing.zing.core.requestManagers.RequestSender;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.core.retrofit.RetrofitHelper;
import zing.com.zing.zing.core.retrofit.retrofitRequestManagers.EventRetrofitRequestManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs the app under Robolectric against one stand-in server for the whole run, started before the
 * app first reads Constants.BASE_URL (or the server that -Dzing.base_url names).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String PHONE = "+33612345678";
    protected static final String PASSWORD = "Zing2024!";
    protected static final String WAITING_PHONE = "+33698765432";
    protected static StandInServer server;

    static {
        if (System.getProperty("zing.base_url") == null) {
            try {
                server = StandInServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("zing.base_url", "http://localhost:" + server.port() + "/");
        }
    }

    /** Runs the main looper until the condition holds, for at most about 20 seconds. */
    protected static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SystemClock.sleep(0);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** A touch that starts and ends inside the view, as CustomButton needs. */
    protected static void tap(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the app's own LoginRequestManager and waits until it reports the user stored. */
    protected static void logIn(String phone, String password) {
        int[] code = {0};
        new LoginRequestManager().login(phone, password, new ResponseCallback() {
            @Override
            public void success(Object object, retrofit2.Response response) {
                code[0] = 200;
            }

            @Override
            public void fail(String error, int responseCode) {
                code[0] = responseCode;
            }
        });
        idleUntil(() -> code[0] != 0);
        assertEquals(200, code[0]);
    }

    /** The message of the alert dialog showing last, or null. */
    protected static String alert() {
        Dialog alert = ShadowDialog.getLatestDialog();
        return alert == null || !alert.isShowing() ? null : ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    /** The text of the screen's text view or field with this id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Counts from now on the polls each of the four schedulers reports to its listeners. */
    protected static int[] countPolls() {
        ZingApplication app = ZingApplication.getInstance();
        int[] polls = new int[4];
        app.getScheduler().addListener(code -> polls[0]++);
        app.getDerniersNotificationScheduler().addListener(code -> polls[1]++);
        app.getLastDeviceStateScheduler().addListener(code -> polls[2]++);
        app.getNotificationScheduler().addListener(code -> polls[3]++);
        polls[2] = 0; // LastDeviceStateScheduler reports to a new listener at once
        return polls;
    }

    /** The activity the given one started last. */
    protected static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** The dispatcher of the app's requests. */
    protected static Dispatcher dispatcher() {
        return ((OkHttpClient) RetrofitHelper.getRetrofit().callFactory()).dispatcher();
    }

    /** Waits until the app's requests are answered, their answers left unhandled on the main looper. */
    protected static void answered() {
        for (int i = 0; i < 400 && dispatcher().runningCallsCount() > 0; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertEquals(0, dispatcher().runningCallsCount());
    }

    /** Until the next login, the app's requests whose path ends with one of these get that status and no body. */
    protected static void answerEmpty(int code, String... pathEnds) {
        OkHttpClient client = (OkHttpClient) RetrofitHelper.getRetrofit().callFactory();
        RetrofitHelper.build(client.newBuilder().addInterceptor(chain -> {
            for (String end : pathEnds)
                if (chain.request().url().encodedPath().endsWith(end))
                    return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(code).message("").body(ResponseBody.create(null, new byte[0])).build();
            return chain.proceed(chain.request());
        }).build());
    }

    @After
    public void forgetAnswers() {
        RetrofitHelper.build(null);
    }

    /** Runs the steps with each notifications answer changed, as a server answering otherwise would. */
    @SuppressWarnings("unchecked")
    protected static void withNotifications(UnaryOperator<List<NotificationModel>> change, Runnable steps) throws ReflectiveOperationException {
        Field manager = RequestSender.class.getDeclaredField("eventRetrofitRequestManager");
        manager.setAccessible(true);
        Object real = manager.get(null);
        manager.set(null, new EventRetrofitRequestManager() {
            @Override
            public void getNotification(Long customerId, ResponseCallback callback) {
                super.getNotification(customerId, new ResponseCallback() {
                    @Override
                    public void success(Object object, retrofit2.Response response) {
                        callback.success(change.apply((List<NotificationModel>) object), response);
                    }

                    @Override
                    public void fail(String error, int responseCode) {
                        callback.fail(error, responseCode);
                    }
                });
            }
        });
        try {
            steps.run();
        } finally {
            manager.set(null, real);
        }
    }
}
