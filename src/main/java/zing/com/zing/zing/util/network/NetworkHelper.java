/*
 * Reports whether the device has a connected active network; it asks the system connectivity
 * service through the application singleton, so callers need no Context.
 */
package zing.com.zing.zing.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import zing.com.zing.zing.ZingApplication;

public class NetworkHelper{
    public static boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager =
                (ConnectivityManager)ZingApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no network; a non-null one may still be connecting,
        // so both checks are needed before returning true.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
