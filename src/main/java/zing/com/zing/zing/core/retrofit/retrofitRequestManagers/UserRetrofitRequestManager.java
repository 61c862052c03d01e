/*
 * Wraps the account-related endpoints (login, account creation, SMS code requests and checks,
 * password update, current helper, helper list, user info, actual state and sensor states), each
 * as a method that enqueues a call from RetrofitHelper.gitHubService() and reports through the
 * given ResponseCallback. Every method maps results the same way: a non-null body goes to success
 * with the full Response, a null body goes to fail with the HTTP status, and a failure with no
 * response goes to fail with the throwable's message and -1. getState adds code 0 for JSON parse
 * errors. getCurrentHelper also writes the helper id through PreferenceUtils before it reports
 * success.
 */
package zing.com.zing.zing.core.retrofit.retrofitRequestManagers;

import com.google.gson.JsonParseException;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zing.com.zing.zing.ZingApplication;
import zing.com.zing.zing.core.realm.ActualState;
import zing.com.zing.zing.core.realm.Helper;
import zing.com.zing.zing.core.realm.SensorState;
import zing.com.zing.zing.core.realm.UpdatePasswordResult;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.realm.UserInfo;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.core.retrofit.RetrofitHelper;
import zing.com.zing.zing.util.PreferenceUtils;

public class UserRetrofitRequestManager {

    String TAG = UserRetrofitRequestManager.class.getSimpleName();

    /**
     * Phone number and password go to the service as given. A rejected login that returns an error
     * status reaches fail(null, code) with no message, because the error body is not read.
     */
    public void login(String phoneNumber, String password, final ResponseCallback callback) {
        Call<User> call = RetrofitHelper.gitHubService().login(phoneNumber, password);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                }
                callback.success(response.body(), response);
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }

    /**
     * Fetches the customer's ActualState, with failures split into two codes in onFailure below.
     */
    public void getState(Long customerId, final ResponseCallback callback) {
        Call<ActualState> call = RetrofitHelper.gitHubService().getActualState(customerId);
        call.enqueue(new Callback<ActualState>() {
            @Override
            public void onResponse(Call<ActualState> call, Response<ActualState> response) {
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                }
                callback.success(response.body(), response);
            }

            @Override
            public void onFailure(Call<ActualState> call, Throwable t) {
                // Gson throws JsonParseException when the reply cannot be decoded into
                // ActualState. Code 0 lets callers tell a malformed reply (0) from no reply at all
                // (-1), while real HTTP statuses in the null-body branch are always 100 or above.
                if (t instanceof JsonParseException) {
                    callback.fail(t.getLocalizedMessage(), 0);
                } else {
                    callback.fail(t.getLocalizedMessage(), -1);
                }
            }
        });
    }

    /**
     * Takes no id argument; which helper comes back is decided entirely by the service call.
     */
    public void getCurrentHelper(final ResponseCallback callback) {
        Call<Helper> call = RetrofitHelper.gitHubService().getCurrentHelper();
        call.enqueue(new Callback<Helper>() {
            @Override
            public void onResponse(Call<Helper> call, Response<Helper> response) {
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                } else {
                    // The id is stored under CURRENT_HELPER_ID before success runs, so success
                    // handlers can already read it. On a null body or a failure the stored value
                    // is left as it was.
                    PreferenceUtils.writePreference(ZingApplication.getInstance(), "CURRENT_HELPER_ID", response.body().getId());
                }
                callback.success(response.body(), response);
            }

            @Override
            public void onFailure(Call<Helper> call, Throwable t) {
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }

    /**
     * Looks up by user id, not customer id; the body/status/-1 mapping matches login.
     */
    public void getUserInfo(Long userId, final ResponseCallback callback) {
        Call<UserInfo> call = RetrofitHelper.gitHubService().getUserInfo(userId);
        call.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                }
                callback.success(response.body(), response);
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }


    /**
     * The reply is decoded as a String body, and a null body, which Retrofit gives for non-2xx
     * statuses, becomes fail with that status code.
     */
    public void resendPasswordBySms(String phoneNumber, final ResponseCallback callback) {
        Call<String> call = RetrofitHelper.gitHubService().sendSms(phoneNumber);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                }
                callback.success(response.body(), response);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }

    /**
     * The locale string is sent along with the credentials unchanged. The reply is read as a plain
     * Object, so only its presence decides between success and fail.
     */
    public void createAccount(String phoneNumber, String password, String locale, final ResponseCallback callback) {
        Call<Object> call = RetrofitHelper.gitHubService().createAccount(phoneNumber, password, locale);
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

    /**
     * customerId is a primitive long here, unlike the boxed Long in the other methods, so callers
     * cannot pass null for it.
     */
    public void getHelpers(final long customerId, final ResponseCallback callback) {
        Call<List<Helper>> call = RetrofitHelper.gitHubService().getHelpers(customerId);
        call.enqueue(new Callback<List<Helper>>() {
            @Override
            public void onResponse(Call<List<Helper>> call, Response<List<Helper>> response) {
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                }
                callback.success(response.body(), response);
            }

            @Override
            public void onFailure(Call<List<Helper>> call, Throwable t) {
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }

    /**
     * Success needs a decoded UpdatePasswordResult body; an error status arrives as fail(null,
     * code).
     */
    public void updatePassword(String phoneNumber, String newPassword, final ResponseCallback callback) {
        Call<UpdatePasswordResult> call = RetrofitHelper.gitHubService().updatePassword(phoneNumber, newPassword);
        call.enqueue(new Callback<UpdatePasswordResult>() {
            @Override
            public void onResponse(Call<UpdatePasswordResult> call, Response<UpdatePasswordResult> response) {
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                }
                callback.success(response.body(), response);
            }

            @Override
            public void onFailure(Call<UpdatePasswordResult> call, Throwable t) {
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }

    /**
     * Like createAccount, the reply is a plain Object, and only whether a body exists decides
     * between success and fail.
     */
    public void getRegistrationCode(String phoneNumber, final ResponseCallback callback) {
        Call<Object> call = RetrofitHelper.gitHubService().getCodeForRegistration(phoneNumber);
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

    /**
     * Returns a User on success, the same type login returns, so callers can handle both replies
     * the same way.
     */
    public void validateCode(String phoneNumber, String code, final ResponseCallback callback) {
        Call<User> call = RetrofitHelper.gitHubService().validateSecureCode(phoneNumber, code);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                }
                callback.success(response.body(), response);
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }

    /**
     * Delivers a list of SensorState for the customer, with the same status and -1 mapping as the
     * other methods.
     */
    public void getSensorsState(final Long  customerId, final ResponseCallback callback) {
        Call<List<SensorState>> call = RetrofitHelper.gitHubService().gettingSensorsState(customerId);
        call.enqueue(new Callback<List<SensorState>>() {
            @Override
            public void onResponse(Call<List<SensorState>> call, Response<List<SensorState>> response) {
                if (response.body() == null) {
                    callback.fail(null, response.code());
                    return;
                }
                callback.success(response.body(), response);
            }

            @Override
            public void onFailure(Call<List<SensorState>> call, Throwable t) {
                callback.fail(t.getLocalizedMessage(), -1);
            }
        });
    }
}
