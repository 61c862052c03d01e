/*
 * Single shared entry point that forwards each network call to one of two Retrofit request
 * managers, one for user and account calls and one for event, alarm-rule and movement calls. The
 * instance is created lazily on first request, while both managers are built once in a static
 * initializer and shared by every caller. Methods add no logic beyond passing arguments and the
 * callback through, so results and errors arrive on the callback as the managers deliver them;
 * updatePassword alone looks up an argument itself, reading the customer login from preferences.
 */
package zing.com.zing.zing.core.requestManagers;

import android.content.Context;

import zing.com.zing.zing.core.realm.AlarmRule;
import zing.com.zing.zing.core.retrofit.ResponseCallback;
import zing.com.zing.zing.core.retrofit.retrofitRequestManagers.EventRetrofitRequestManager;
import zing.com.zing.zing.core.retrofit.retrofitRequestManagers.UserRetrofitRequestManager;
import zing.com.zing.zing.util.PreferenceUtils;

public class RequestSender {

    /**
     * All three fields are static, so the singleton and both managers live for the whole process.
     */
    private static RequestSender requestSenderInstance;
    private static UserRetrofitRequestManager userRetrofitRequestManager;
    private static EventRetrofitRequestManager eventRetrofitRequestManager;

    static {
        userRetrofitRequestManager = new UserRetrofitRequestManager();
        eventRetrofitRequestManager = new EventRetrofitRequestManager();
    }

    /**
     * Private so that callers go through getRequestSenderInstance.
     */
    private RequestSender() {
    }

    /**
     * Checks for null outside the lock to skip locking once the instance exists, then again
     * inside, so two threads racing past the first check still create only one instance.
     */
    public static RequestSender getRequestSenderInstance() {
        if (requestSenderInstance == null)
            synchronized (RequestSender.class) {
                if (requestSenderInstance == null)
                    requestSenderInstance = new RequestSender();
            }
        return requestSenderInstance;
    }

    /**
     * Credential login; the User it yields carries the token and customer id that the follow-up
     * calls in LoginRequestManager rely on.
     */
    public void getUser(String userLogin, String password, ResponseCallback callback) {
        userRetrofitRequestManager.login(userLogin, password, callback);
    }

    /**
     * Takes no customer id, unlike the other per-customer lookups here.
     */
    public void getCurrentHelper(ResponseCallback callback) {
        userRetrofitRequestManager.getCurrentHelper(callback);
    }

    public void getUserInfo(Long customerId, ResponseCallback callback) {
        userRetrofitRequestManager.getUserInfo(customerId, callback);
    }

    public void getState(Long customerId, ResponseCallback callback) {
        userRetrofitRequestManager.getState(customerId, callback);
    }

    /**
     * Forwards to resendPasswordBySms on the user manager.
     */
    public void recoverPasswordBySms(String phoneNumber, ResponseCallback callback) {
        userRetrofitRequestManager.resendPasswordBySms(phoneNumber, callback);
    }

    public void createAccount(String phoneNumber, String password, String locale, ResponseCallback callback) {
        userRetrofitRequestManager.createAccount(phoneNumber, password, locale, callback);
    }

    public void getLastEvent(Long customerID, ResponseCallback callback) {
        eventRetrofitRequestManager.getLastEvent(customerID, callback);
    }

    public void getDerniersNotification(Long customerID, ResponseCallback callback) {
        eventRetrofitRequestManager.getDerniersNotification(customerID, callback);
    }

    /**
     * getNotifications maps to the manager's getNotification, while getDerniersNotification goes
     * to a separate call of the same name.
     */
    public void getNotifications(Long customerID, ResponseCallback callback) {
        eventRetrofitRequestManager.getNotification(customerID, callback);
    }

    public void getLastDeviceState(Long customerID, ResponseCallback callback) {
        eventRetrofitRequestManager.getLastDeviceStates(customerID, callback);
    }

    public void getHelpers(Long customerID, ResponseCallback callback) {
        userRetrofitRequestManager.getHelpers(customerID, callback);
    }

    public void getQuotidien(Long customerID, String date, ResponseCallback callback) {
        eventRetrofitRequestManager.getQuotidienData(customerID, date, callback);
    }

    public void updatePassword(Context context, String newPassword, ResponseCallback updatePasswordCallback) {
        // The login comes from the PREF_CUSTOMER_LOGIN preference rather than from the caller,
        // with an empty string passed as the default.
        String customerLogin = (String) PreferenceUtils.readPreference(context,
                "PREF_CUSTOMER_LOGIN",
                "");

        userRetrofitRequestManager.updatePassword(customerLogin, newPassword, updatePasswordCallback);
    }

    public void getAlarmRule(String id, ResponseCallback callback) {
        eventRetrofitRequestManager.getAlarmRule(id, callback);
    }

    public void addAlarmRule(AlarmRule alarmRule, ResponseCallback callback) {
        eventRetrofitRequestManager.addAlarmRule(alarmRule, callback);
    }

    public void updateAlarmRule(String alarmRuleId, AlarmRule alarmRule, ResponseCallback callback) {
        eventRetrofitRequestManager.updateAlarmRule(alarmRuleId, alarmRule, callback);
    }

    /**
     * The logged-in customer's spans of one day, given as year, month and day strings.
     */
    public void getLastSevenDaysMoves(String year, String month, String day, ResponseCallback responseCallback) {

        // Unlike the other move calls, this one sends no customer id or period, only the date
        // parts.
        eventRetrofitRequestManager.getQuotidienDataByDay(year, month, day, responseCallback);

    }

    /**
     * The period is passed as a string; the login flow requests it as "1".
     */
    public void getOutSideMoves(Long customerId, String period, ResponseCallback callback) {

        eventRetrofitRequestManager.getOutsideMovement(customerId, period, callback);
    }

    /**
     * Forwards to getMovesByDays on the event manager.
     */
    public void getMovesByActionAndDays(Long customerId, String period, ResponseCallback callback) {

        eventRetrofitRequestManager.getMovesByDays(customerId, period, callback);

    }

    public void removeAlarmRule(String alarmRuleId, ResponseCallback removeAlarmRuleCallback) {
        eventRetrofitRequestManager.removeAlarmRule(alarmRuleId, removeAlarmRuleCallback);
    }

    /**
     * Pairs with validateSecureCode, which LoginRequestManager uses to log in with the code
     * entered for a phone number.
     */
    public void getCodeForRegistration(String phoneNumber, ResponseCallback responseCallback) {
        userRetrofitRequestManager.getRegistrationCode(phoneNumber, responseCallback);
    }

    public void validateSecureCode(String phoneNumber, String enteredCode, ResponseCallback callback) {
        userRetrofitRequestManager.validateCode(phoneNumber, enteredCode, callback);
    }

    /**
     * Sensor states come from the user manager, not the event manager.
     */
    public void getSensorsState(Long customerId, ResponseCallback callback) {
        userRetrofitRequestManager.getSensorsState(customerId, callback);
    }
}
