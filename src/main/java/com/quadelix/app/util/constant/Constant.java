/*
 * Fixed app values: age bounds, a loop count, distance factors, a location interval and the report
 * types.
 */
package com.quadelix.app.util.constant;

import com.google.gson.annotations.SerializedName;

public class Constant {

  public static final String URL_PLAY_STORE = "https://store-link.example/app";
  public static final Integer MIN_AGE = 16;
  public static final Integer MAX_AGE = 70;
  public static final int LEGAL_AGE = 21;
  public static final int SEND_LOCATION_LOOP_COUNT = 3;
  /**
   * Multiply meters by these factors: 1500 m gives 1.5 km and about 0.93 miles.
   */
  public static final Double METERS_TO_KILOMETERS = .001;
  public static final Double METERS_TO_MILES = .000621371;

  public enum REPORT_TYPE {
    /**
     * Gson reads and writes these as "Audio" and "Photo" instead of the enum names.
     */
    @SerializedName("Audio") AUDIO,
    @SerializedName("Photo") PHOTO
  }

  public class LOCATION {
    public static final long INTERVAL = 60000;
  }
}
