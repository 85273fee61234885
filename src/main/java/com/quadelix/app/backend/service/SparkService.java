/*
 * Checks whether the device is online using ConnectivityManager through the app-wide context, so
 * SparkApp.onCreate must have run first.
 */
package com.quadelix.app.backend.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadelix.app.util.SparkApp;

public class SparkService {

    /**
     * True when the active network is connected.
     */
    public static boolean isInternetConnection() {
        ConnectivityManager manager = (ConnectivityManager) SparkApp.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
