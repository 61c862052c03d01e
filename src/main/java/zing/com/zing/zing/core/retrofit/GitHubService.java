/*
 * Declares the Retrofit HTTP API that RetrofitHelper instantiates. Each method maps to one
 * endpoint and returns a Call that callers run with enqueue. Path and query values are substituted
 * into the URLs, and bodies are converted by the Gson converter set up in RetrofitHelper. Paths
 * starting with a slash resolve from the host root, while the others are appended to the base
 * URL's path. The two forms reach the same address only when the base URL has no path.
 */
package zing.com.zing.zing.core.retrofit;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import zing.com.zing.zing.core.realm.ActualState;
import zing.com.zing.zing.core.realm.Alarm;
import zing.com.zing.zing.core.realm.AlarmRule;
import zing.com.zing.zing.core.realm.Event;
import zing.com.zing.zing.core.realm.Helper;
import zing.com.zing.zing.core.realm.LastDeviceState;
import zing.com.zing.zing.core.realm.NotificationModel;
import zing.com.zing.zing.core.realm.Quotidien;
import zing.com.zing.zing.core.realm.SensorState;
import zing.com.zing.zing.core.realm.StateOfServiceModel;
import zing.com.zing.zing.core.realm.UpdatePasswordResult;
import zing.com.zing.zing.core.realm.User;
import zing.com.zing.zing.core.realm.UserInfo;
import zing.com.zing.zing.core.realm.moves.OutsideMoves;
import zing.com.zing.zing.core.realm.moves.RoomMoves;

public interface GitHubService {


    /**
     * The Object result type leaves the body as whatever generic structure Gson produces, with no
     * model class.
     */
    @POST("/app/v2/validation/request/{phoneNumber}")
    Call<Object> getCodeForRegistration(@Path("phoneNumber") String phoneNumber);

    @POST("/app/v2/validation/validate/{phoneNumber}/{code}")
    Call<User> validateSecureCode(@Path("phoneNumber") String phoneNumber, @Path("code") String secureCode);

    @POST("/app/v3/validation/request/{phoneNumber}/{password}/{locale}")
    Call<Object> createAccount(@Path("phoneNumber") String phoneNumber, @Path("password") String password,@Path("locale") String locale);

    @GET("/app/v2/customers/{customer}/devices")
    Call<List<SensorState>> gettingSensorsState(@Path("customer") Long customerId);

    @GET("app/v2/login")
    Call<User> login(@Query(value = "phonenumber") String phoneNumber, @Query(value = "password") String password);

    /**
     * The intrusion endpoints take no customer id. The only per-user data they carry is the
     * x-auth-token header that RetrofitHelper adds when a user is logged in.
     */
    @POST("app/v4/customers/intrusion/on")
    Call<Void> enableSecurityMode();

    @POST("/app/v4/customers/intrusion/off")
    Call<Void> disableSecurityMode();

    /**
     * Returns a bare string body. The callers in this code act only on "Active" and "No".
     */
    @GET("app/v4/customers/intrusion/state")
    Call<String> checkSecurityModeState();

    @GET("app/v2/customers/{id}/state")
    Call<ActualState> getActualState(@Path("id") long id);

    /**
     * The caller's date string becomes a single path segment, so its format is whatever the caller
     * passes.
     */
    @POST("/app/v4/customers/deactivate/{date}")
    Call<Void> validateDisableService(@Path("date") String date);

    @GET("/app/v4/customers/deactivate/state")
    Call<StateOfServiceModel> getServiceState();

    @POST("/app/v4/customers/reactivate")
    Call<Void> reactivateService();

    @GET("app/v2/customers/{id}/moves/{days}")
    Call<List<RoomMoves>> getActionByDays(@Path("id") Long userId, @Path("days") String days);

    @GET("app/v2/customers/{id}/outsideMoves/{days}")
    Call<List<OutsideMoves>> getOutsideMoves(@Path("id") Long userId, @Path("days") String days);

    /**
     * The trailing 10 is fixed in the path; only the id varies.
     */
    @GET("app/v2/customers/{id}/alarms/detail/10")
    Call<List<Alarm>> getDerneiresNotification(@Path("id") Long id);

    @GET("app/v2/customers/{id}/lastdevicestate")
    Call<List<LastDeviceState>> getLastDeviceStates(@Path("id") Long id);

    @GET("app/v2/customers/{id}/alarms/10")
    Call<List<NotificationModel>> getNotifications(@Path("id") Long id);

    @GET("app/v2/customers/{id}/lastevents/1")
    Call<List<Event>> getLastEvent(@Path("id") Long customerId);

    @GET("app/v2/helper/current")
    Call<Helper> getCurrentHelper();

    /**
     * encoded = true inserts the password into the path without URL-encoding, so the caller must
     * pass it already encoded. phoneNumber is encoded as usual.
     */
    @POST("app/v2/updatepassword/{phoneNumber}/{password}")
    Call<UpdatePasswordResult> updatePassword(@Path("phoneNumber") String phoneNumber, @Path(value = "password", encoded = true) String password);

    @GET("app/v2/helper/{id}/helpers")
    Call<List<Helper>> getHelpers(@Path("id") long id);

    @GET("app/v2/customers/{customerId}")
    Call<UserInfo> getUserInfo(@Path("customerId") Long customerId);

    @GET("app/v2/sendsms/{phonenumber}")
    Call<String> sendSms(@Path("phonenumber") String phoneNumber);




    @GET("app/v2/span/{id}/{action}")
    Call<List<Quotidien>> getQuotidien(@Path("id") Long customerId, @Path("action") String action);

    /**
     * Year, month and day are plain strings, so zero padding and other formatting are left to the
     * caller.
     */
    @GET("app/v2/span/{id}/{year}/{month}/{day}")
    Call<List<Quotidien>> getQuotidienByDay(@Path("id") Long customerId, @Path("year") String year, @Path("month") String month, @Path("day") String day);

    /**
     * Adding uses PUT with the rule as a JSON body. Updating uses POST to the rule's id and
     * answers with a list of rules.
     */
    @PUT("app/v2/alarmRule")
    Call<Void> addAlarmRule(@Body AlarmRule alarmRule);

    @POST("app/v2/alarmRule/{id}")
    Call<List<AlarmRule>> updateAlarmRule(@Path("id") String id, @Body AlarmRule alarmRule);

    @DELETE("app/v2/alarmRule/{id}")
    Call<Object> deleteAlarmRule(@Path("id") String id);

    @GET("app/v2/alarmRule/helper/{id}")
    Call<List<AlarmRule>> getAlarmRule(@Path("id") String id);


}
