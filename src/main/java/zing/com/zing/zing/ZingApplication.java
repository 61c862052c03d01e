/*
 * Application entry point. On process start it picks the analytics token for the build flavor,
 * publishes itself as a static instance, and sets up Realm's default database configuration and
 * the Retrofit helper. It then starts four schedulers. The schedulers are created together with
 * the application object and stay reachable through getters, so other code gets them via
 * getInstance().
 */
package zing.com.zing.zing;

import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import zing.com.zing.zing.core.retrofit.RetrofitHelper;
import zing.com.zing.zing.core.scheduler.DerniersNotificationScheduler;
import zing.com.zing.zing.core.scheduler.LastDeviceStateScheduler;
import zing.com.zing.zing.core.scheduler.NotificationScheduler;
import zing.com.zing.zing.core.scheduler.Scheduler;

public class ZingApplication extends MultiDexApplication {

    public static final String MIXPANEL_TOKEN_ZING = "YOUR_MIXPANEL_TOKEN_ZING";
    public static final String MIXPANEL_TOKEN_TAVI = "YOUR_MIXPANEL_TOKEN_TAVI";
    public static final String MIXPANEL_TOKEN_IRIS = "YOUR_MIXPANEL_TOKEN_IRIS";
    public static final String MIXPANEL_TOKEN_OTONOME = "YOUR_MIXPANEL_TOKEN_OTONOME";

    /**
     * Defaults to the Zing token; onCreate swaps it only for the iris_bienveillance, otono_me and
     * tavie flavors, so with FLAVOR "zing" it keeps this value.
     */
    public static String MIXPANEL_TOKEN = MIXPANEL_TOKEN_ZING;

    /**
     * Set in onCreate; getInstance() returns null before that runs.
     */
    static ZingApplication zingApplication;

    Scheduler scheduler = new Scheduler();
    DerniersNotificationScheduler derniersNotificationScheduler = new DerniersNotificationScheduler();
    LastDeviceStateScheduler lastDeviceStateScheduler = new LastDeviceStateScheduler();
    NotificationScheduler notificationScheduler = new NotificationScheduler();

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);

        if (BuildConfig.FLAVOR.equals("iris_bienveillance"))
            MIXPANEL_TOKEN = MIXPANEL_TOKEN_IRIS;
        else if (BuildConfig.FLAVOR.equals("otono_me"))
            MIXPANEL_TOKEN = MIXPANEL_TOKEN_OTONOME;
        else if (BuildConfig.FLAVOR.equals("tavie"))
            MIXPANEL_TOKEN = MIXPANEL_TOKEN_TAVI;


        zingApplication = this;
        // Realm must be initialised with a context before any configuration is built or set as the
        // default.
        Realm.init(this);

        // With schema version 1 and deleteRealmIfMigrationNeeded, a stored schema that needs a
        // migration has its local database erased and recreated empty instead of migrated.
        RealmConfiguration realmConfiguration =
                new RealmConfiguration.Builder()
                        .deleteRealmIfMigrationNeeded()
                        .schemaVersion(1)
                        .build();

        Realm.setDefaultConfiguration(realmConfiguration);

        RetrofitHelper.init();

        // The schedulers start last, after the database and Retrofit are set up.
        scheduler.startUpdateScheduler();
        derniersNotificationScheduler.startUpdateScheduler();
        lastDeviceStateScheduler.startUpdateScheduler();
        notificationScheduler.startUpdateScheduler();
    }


    public Scheduler getScheduler() {
        return scheduler;
    }

    public DerniersNotificationScheduler getDerniersNotificationScheduler() {
        return derniersNotificationScheduler;
    }

    public LastDeviceStateScheduler getLastDeviceStateScheduler() {
        return lastDeviceStateScheduler;
    }

    public NotificationScheduler getNotificationScheduler() { return notificationScheduler; }

    public static ZingApplication getInstance() {
        return zingApplication;
    }

}
