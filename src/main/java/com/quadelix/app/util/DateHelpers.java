/*
 * Date helpers built on Joda-Time and Android's DateUtils: reformat a birthday string, describe
 * how long ago an instant was, and read the current time in epoch milliseconds.
 */
package com.quadelix.app.util;

import android.text.format.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateHelpers {

    private static final String TAG = DateHelpers.class.getSimpleName();

    /**
     * Reads month/day/year and prints year-month-day with zero-padded fields. Input that does not
     * match MM/dd/yyyy makes Joda throw IllegalArgumentException.
     */
    public static String parseBirthday(String date){

        DateTimeFormatter parserISO    = DateTimeFormat.forPattern("yyyy-MM-dd");
        DateTimeFormatter parserDate = DateTimeFormat.forPattern("MM/dd/yyyy");
        DateTime time = parserDate.parseDateTime(date);
        return parserISO.print(time);
    }

    public static String getRelativeTimeSpanString(long pastEventMillis, long currentMillis){

        return android.text.format.DateUtils.
                getRelativeTimeSpanString(
                        pastEventMillis,
                        currentMillis,
                        DateUtils.SECOND_IN_MILLIS).toString();
    }

    public static long getCurrent(){
        return new DateTime().getMillis();
    }
}
