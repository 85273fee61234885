/*
 * Reports whether location is switched off on the device, and opens the system location settings
 * so the user can turn it on.
 */
package com.quadelix.app.backend.manager;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;

import com.quadelix.app.util.SparkApp;

public class GpsManager {
    public static final String KEY_STATUS_GPS = "status_gps";
    private static final String TAG = GpsManager.class.getSimpleName();

    /**
     * Returns true only when both the GPS and the network providers are off. A check that throws
     * is logged and counts as off. For example, GPS off and network on gives false, and two failed
     * checks give true.
     */
    public static boolean isDisabled() {
        Context context = SparkApp.getAppContext();
        boolean gps_enabled = false;
        boolean network_enabled = false;

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            Log.e(TAG, "isDisabled: ", ex);
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            Log.e(TAG, "isDisabled: ", ex);
        }
        boolean isDisabled = true;
        if (gps_enabled || network_enabled) {
            isDisabled = false;
        }
        return isDisabled;
    }

    /**
     * Starts the system location-source settings screen from the given context and returns at
     * once, without waiting for the user's choice.
     */
    public static void showActionLocationSource(@NonNull Context context) {
        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(i);
    }
}
