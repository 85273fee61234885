package com.quadelix.app.util.rateme;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps, in its own preferences, the date of the first start, the number of starts and whether
 * the rate dialog may still be shown (cleared once the user rates or says never).
 */
public class RateMeDialogTimer {

    private static final String PREF_NAME = "rate_me";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_SHOW_AGAIN = "show_again";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void onStart(Context context) {
        SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    /**
     * True once at least installDate days have passed since the first start and the app has been
     * started at least launchTimes times, unless the user has rated or opted out.
     */
    public static boolean shouldShowRateDialog(Context context, int installDate, int launchTimes) {
        SharedPreferences prefs = getPreferences(context);
        long installedAt = prefs.getLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        return prefs.getBoolean(KEY_SHOW_AGAIN, true)
                && prefs.getInt(KEY_LAUNCH_TIMES, 0) >= launchTimes
                && System.currentTimeMillis() - installedAt >= installDate * DAY_MILLIS;
    }

    static void setShowAgain(Context context, boolean showAgain) {
        getPreferences(context).edit().putBoolean(KEY_SHOW_AGAIN, showAgain).apply();
    }
}
