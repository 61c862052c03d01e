/*
 * Wraps the server endpoints for events, alarms, notifications, device states, daily summaries,
 * alarm rules and movement data, each as one method that builds a call from
 * RetrofitHelper.gitHubService() and enqueues it so the caller is not blocked. Results come back
 * only through the ResponseCallback passed in. In most methods a decoded body goes to success
 * together with the full Response, a missing body goes to fail with the HTTP status code, and a
 * failure with no response goes to fail with the throwable's message and -1. addAlarmRule and
 * getQuotidienDataByDay depart from that pattern, as noted on each.
 */
package zing.com.zing.zing.core.retrofit.retrofitRequestManagers;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zing.com.zing.zing.core.realm.Alarm;
import zing.com.zing.zing.core.realm.AlarmRule;
import zing.com.zing.zing.core.realm.Event;
import zing.com.zing.zing.core.realm.LastDeviceState;
import zing.com.zing.zing.core.realm.NotificationModel;
import zing.com.zing.zing.core.realm.Quotidien;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.realm.moves.OutsideMoves;
import zing.com.zing.zing.core.realm.moves.RoomMoves;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.core.retrofit.RetrofitHelper;

/**
 * Has no instance fields, so a single instance can be reused for any number of requests in any
 * order.
 */
public class EventRetrofitRequestManager {

    private static String TAG = EventRetrofitRequestManager.class.getSimpleName();

    /**
     * Fetches the event list for one customer. Retrofit leaves body() null for any non-2xx status,
     * so a 404 reaches fail(null, 404); a 2xx reply that decodes to nothing takes the same branch
     * with its 2xx code.
     */
    public void getLastEvent(Long customerId, final ResponseCallback callback) {
        Call<List<Event>> call = RetrofitHelper.gitHubService().getLastEvent(customerId);
        call.enqueue(new Callback<List<Event>>() {
            @Override
            public void onResponse(Call<List<Event>> call, Response<List<Event>> response) {
                // This null check is the only status test here: any response that carries a body
                // goes to success, and the Response goes along so the caller can still read its
                // code or headers.
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                }
                callback.success(response.body(), response);
            }

            @Override
            public void onFailure(Call<List<Event>> call, Throwable t) {
                // -1 means no HTTP status exists, because no response was received: the request
                // could not be sent, the connection failed, or the body could not be converted.
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }


    /**
     * Delivers a List of Alarm objects, not NotificationModel, through the service's
     * getDerneiresNotification; error mapping matches getLastEvent.
     */
    public void getDerniersNotification(Long customerId, final ResponseCallback callback) {
        Call<List<Alarm>> call = RetrofitHelper.gitHubService().getDerneiresNotification(customerId);
        call.enqueue(new Callback<List<Alarm>>() {
            @Override
            public void onResponse(Call<List<Alarm>> call, Response<List<Alarm>> response) {
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                }
                callback.success(response.body(), response);
            }

            @Override
            public void onFailure(Call<List<Alarm>> call, Throwable t) {
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }

    /**
     * Delivers NotificationModel items, unlike getDerniersNotification above, which delivers Alarm
     * items for the same customer id.
     */
    public void getNotification(Long customerId, final ResponseCallback callback) {
        Call<List<NotificationModel>> call = RetrofitHelper.gitHubService().getNotifications(customerId);
        call.enqueue(new Callback<List<NotificationModel>>() {
            @Override
            public void onResponse(Call<List<NotificationModel>> call, Response<List<NotificationModel>> response) {
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                }
                callback.success(response.body(), response);
            }

            @Override
            public void onFailure(Call<List<NotificationModel>> call, Throwable t) {
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }

    /**
     * Same body/status/-1 mapping as getLastEvent, with LastDeviceState items as the payload.
     */
    public void getLastDeviceStates(Long customerId, final ResponseCallback callback) {
        Call<List<LastDeviceState>> call = RetrofitHelper.gitHubService().getLastDeviceStates(customerId);
        call.enqueue(new Callback<List<LastDeviceState>>() {
            @Override
            public void onResponse(Call<List<LastDeviceState>> call, Response<List<LastDeviceState>> response) {
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                }
                callback.success(response.body(), response);
            }

            @Override
            public void onFailure(Call<List<LastDeviceState>> call, Throwable t) {
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }

    /**
     * The date string is forwarded unchanged, so its format must be whatever the service's
     * getQuotidien expects; nothing here checks it.
     */
    public void getQuotidienData(Long customerId, String date, final ResponseCallback callback) {
        Call<List<Quotidien>> call = RetrofitHelper.gitHubService().getQuotidien(customerId, date);
        call.enqueue(new Callback<List<Quotidien>>() {
            @Override
            public void onResponse(Call<List<Quotidien>> call, Response<List<Quotidien>> response) {
                if (response.body() == null) {
                    // Unlike the other methods, this one passes the server's raw error body text,
                    // when there is one, as the message instead of null. If reading that text
                    // throws, only the stack trace is printed and the callback is not called.
                    try {
                        callback.fail(response.errorBody() == null ? null : response.errorBody().string(), response.code());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                callback.success(response.body(), response);
            }

            @Override
            public void onFailure(Call<List<Quotidien>> call, Throwable t) {
                // Transport and conversion failures still use -1 here, as in the other methods;
                // only the null-body branch above differs.
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }

    /**
     * Takes no customer id; it uses the logged-in user's customer id, and the year, month and day
     * strings are forwarded as given.
     */
    public void getQuotidienDataByDay(String year, String month, String day, final ResponseCallback callback) {
        // With no logged-in user the method returns before any request is built, and neither
        // success nor fail is called, so a caller waiting on the callback gets no reply in that
        // case.
        if (User.getLoggedInUser() == null)
            return;
        Call<List<Quotidien>> call = RetrofitHelper.gitHubService().getQuotidienByDay(User.getLoggedInUser().getCustomerId(), year,month, day);
        call.enqueue(new Callback<List<Quotidien>>() {
            @Override
            public void onResponse(Call<List<Quotidien>> call, Response<List<Quotidien>> response) {
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                }
                callback.success(response.body(), response);
            }

            @Override
            public void onFailure(Call<List<Quotidien>> call, Throwable t) {
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }

    /**
     * Rules are looked up by a helper id string rather than by customer id.
     */
    public void getAlarmRule(String helperId, final ResponseCallback callback) {
        Call<List<AlarmRule>> call = RetrofitHelper.gitHubService().getAlarmRule(helperId);
        call.enqueue(new Callback<List<AlarmRule>>() {
            @Override
            public void onResponse(Call<List<AlarmRule>> call, Response<List<AlarmRule>> response) {
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                }
                callback.success(response.body(), response);
            }

            @Override
            public void onFailure(Call<List<AlarmRule>> call, Throwable t) {
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }

    /**
     * Has no null-body branch. The reply type is Void, so body() is null and success(null,
     * response) runs for every HTTP response, error statuses included; callers must read
     * response.code() or response.isSuccessful() to tell outcomes apart.
     */
    public void addAlarmRule(AlarmRule alarmRule, final ResponseCallback callback) {
        Call<Void> call = RetrofitHelper.gitHubService().addAlarmRule(alarmRule);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                callback.success(response.body(), response);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }

    /**
     * Sends the edited rule for alarmId and expects a list of rules in reply; a reply without a
     * body is reported through fail with its status code.
     */
    public void updateAlarmRule(String alarmId, AlarmRule alarmRule, final ResponseCallback callback) {
        Call<List<AlarmRule>> call = RetrofitHelper.gitHubService().updateAlarmRule(alarmId, alarmRule);
        call.enqueue(new Callback<List<AlarmRule>>() {
            @Override
            public void onResponse(Call<List<AlarmRule>> call, Response<List<AlarmRule>> response) {
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                }
                callback.success(response.body(), response);
            }
            @Override
            public void onFailure(Call<List<AlarmRule>> call, Throwable t) {
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }

    /**
     * The period string is passed through unchanged to getOutsideMoves; the body and failure
     * mapping matches getLastEvent.
     */
    public void getOutsideMovement(Long customerId, String period, final ResponseCallback callback) {
        Call<List<OutsideMoves>> call = RetrofitHelper.gitHubService().getOutsideMoves(customerId,period);
        call.enqueue(new Callback<List<OutsideMoves>>() {
            @Override
            public void onResponse(Call<List<OutsideMoves>> call, Response<List<OutsideMoves>> response) {
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                }
                callback.success(response.body(), response);
            }
            @Override
            public void onFailure(Call<List<OutsideMoves>> call, Throwable t) {
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }

    /**
     * Uses the service's getActionByDays and delivers RoomMoves items; the period string is
     * forwarded as given.
     */
    public void getMovesByDays(Long customerId, String period, final ResponseCallback callback) {
        Call<List<RoomMoves>> call = RetrofitHelper.gitHubService().getActionByDays(customerId,period);
        call.enqueue(new Callback<List<RoomMoves>>() {
            @Override
            public void onResponse(Call<List<RoomMoves>> call, Response<List<RoomMoves>> response) {
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                }
                callback.success(response.body(), response);
            }

            @Override
            public void onFailure(Call<List<RoomMoves>> call, Throwable t) {
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }

    /**
     * The reply is read as a plain Object, and success needs it to be non-null, so a delete
     * answered with an empty 2xx reply such as 204 is routed to fail with that code, unlike
     * addAlarmRule, which reports any response as success.
     */
    public void removeAlarmRule(String alarmRuleId, final ResponseCallback callback) {
        Call<Object> call = RetrofitHelper.gitHubService().deleteAlarmRule(alarmRuleId);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                }
                callback.success(response.body(), response);
            }
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }
}
