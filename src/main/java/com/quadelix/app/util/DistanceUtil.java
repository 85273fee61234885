/*
 * Converts a distance in meters by a Constant factor and rounds to a whole number, so a product of
 * 2.6 returns 3.0.
 */
package com.quadelix.app.util;

import com.quadelix.app.util.constant.Constant;

/**
 * @noinspection ALL
 */
public class DistanceUtil {

    public static double metersToKilometers(Double distance){
        return Math.round(distance * Constant.METERS_TO_KILOMETERS * 1.0 / 1.0);
    }

    public static double metersToMiles(Double distance){
        return Math.round(distance * Constant.METERS_TO_MILES * 1.0 / 1.0);
    }
}
