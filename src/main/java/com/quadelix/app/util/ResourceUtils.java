package com.quadelix.app.util;

import android.support.annotation.ArrayRes;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Resource look-ups through the application context, for code that has no Context at hand.
 */
public class ResourceUtils {

    public static String getString(@StringRes int resId) {
        return SparkApp.getAppContext().getString(resId);
    }

    public static String[] getArrayString(@ArrayRes int resId) {
        return SparkApp.getAppContext().getResources().getStringArray(resId);
    }

    public static int getColor(@ColorRes int resId) {
        return ResourceHelper.getColor(SparkApp.getAppContext(), resId);
    }

    /**
     * The flag emoji of an ISO 3166 country code, built from regional indicator symbols: "es" gives
     * the Spanish flag. A null or empty code gives "".
     */
    public static String getEmojiFlag(String isoCountryCode) {
        if (TextUtils.isEmpty(isoCountryCode)) {
            return "";
        }
        StringBuilder flag = new StringBuilder();
        for (char c : isoCountryCode.toUpperCase(Locale.US).toCharArray()) {
            flag.appendCodePoint(0x1F1E6 + (c - 'A'));
        }
        return flag.toString();
    }
}
