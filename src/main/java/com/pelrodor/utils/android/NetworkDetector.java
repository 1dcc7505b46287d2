/*
 * Answers connectivity questions from the system ConnectivityManager, reached through the
 * application context. Each method starts from a negative default: false, or -1 for the type. It
 * changes that value only when the manager exists and the requested NetworkInfo is non-null and
 * reports available.
 */
package com.pelrodor.utils.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkDetector {

    public static boolean isNetworkAvailable(Context context) {

        boolean result = false;

        // The service is looked up from the application context; if it is null, the method keeps
        // returning false.
        ConnectivityManager conectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conectivityManager != null) {
            NetworkInfo netInfo = conectivityManager.getActiveNetworkInfo();
            // Availability is tested with isAvailable rather than isConnected, so a network that
            // is available but not yet connected still counts as true.
            if (netInfo != null && netInfo.isAvailable()) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isWifiAvailable(Context context) {
        boolean result = false;

        ConnectivityManager conectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conectivityManager != null) {
            // This queries the Wi-Fi network by type, whether or not it is the active network.
            NetworkInfo netInfo = conectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netInfo != null && netInfo.isAvailable()) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isMobileAvailable(Context context) {
        boolean result = false;

        ConnectivityManager conectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conectivityManager != null) {
            NetworkInfo netInfo = conectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.isAvailable()) {
                result = true;
            }
        }
        return result;
    }

    public static int getConnectionType(Context context) {
        // A result of -1 means no available active network. Otherwise the value is a
        // ConnectivityManager type constant, for example TYPE_MOBILE (0) or TYPE_WIFI (1).
        int result = -1;
        ConnectivityManager conectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conectivityManager != null) {
            NetworkInfo netInfo = conectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable()) {
                result = netInfo.getType();
            }
        }
        return result;
    }
}
