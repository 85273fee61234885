package com.quadelix.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.joda.time.LocalDate;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;

public class StringHelper {

    /**
     * Gson JSON of the object; stored lists are read back with Gson. A String is returned as it
     * is (a stored token stays the token) and a Throwable as its toString().
     */
    public static String toString(Object object) {
        if (object == null || object instanceof String) {
            return (String) object;
        }
        if (object instanceof Throwable) {
            return object.toString();
        }
        return new Gson().toJson(object);
    }

    /**
     * Age in whole years today, from a birthdate such as "1990-03-14T00:00:00.000Z", "1990-03-14"
     * or "1990-3-7" (only the date part is read). A missing or unreadable birthdate gives "".
     */
    public static String getAge(String birthdate, Context context) {
        if (TextUtils.isEmpty(birthdate)) {
            return "";
        }
        try {
            LocalDate birth = DateTimeFormat.forPattern("yyyy-M-d").parseLocalDate(birthdate.split("T")[0]);
            return String.valueOf(Years.yearsBetween(birth, LocalDate.now()).getYears());
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * An HTML page showing the text justified, for a WebView.
     */
    public static String getJustifyText(String text) {
        return "<html><head><meta charset=\"utf-8\"></head>"
                + "<body style=\"text-align: justify; margin: 0;\">" + text + "</body></html>";
    }

    public static String parseToBoldHtml(String text) {
        return "<b>" + text + "</b>";
    }
}
