/*
 * Reads push-notification extras from a Bundle whose "custom" entry holds a JSON string, with the
 * values inside its "a" object. getObject does the lookup, and the typed getters convert its
 * result through toString. getData and toString return the whole "a" object instead.
 */
package com.quadelix.app.util;

import android.os.Bundle;

import org.json.JSONObject;

public class OneSignalUtil {
    public static class AdditionalData {

        public static int getInteger(Bundle bundle, String key) {
            // getObject returns null for a missing key, so every typed getter then throws
            // NullPointerException. A JSON 7 gives "7" and then 7, but 7.5 gives
            // NumberFormatException.
            return Integer.parseInt(getObject(bundle, key).toString(), 10);
        }

        public static String getString(Bundle bundle, String key) {
            return getObject(bundle, key).toString();
        }

        public static boolean getBoolean(Bundle bundle, String key) {
            // Only "true" in any letter case yields true.
            return Boolean.parseBoolean(getObject(bundle, key).toString());
        }

        public static float getFloat(Bundle bundle, String key) {
            return Float.parseFloat(getObject(bundle, key).toString());
        }

        public static double getDouble(Bundle bundle, String key) {
            return Double.parseDouble(getObject(bundle, key).toString());
        }

        // Additional data sits in the "a" object of the "custom" JSON payload
        public static Object getObject(Bundle bundle, String key) {
            Object value = null;

            try {

                // Any failure, including a missing or malformed "custom" string, is swallowed and
                // leaves the result null.
                JSONObject object = new JSONObject(bundle.getString("custom"));

                if(object.has("a") && object.getJSONObject("a").has(key))
                    value = object.getJSONObject("a").get(key);
            }
            catch (Throwable t) {  }

            return value;
        }

        public static JSONObject getData(Bundle bundle) {
            JSONObject value = null;
            try {
                String tCustom = bundle.getString("custom");
                if (tCustom != null && !tCustom.isEmpty()) {
                    JSONObject custom = new JSONObject(tCustom);
                    if (custom.has("a"))
                        value = custom.getJSONObject("a");
                }
            } catch (Throwable t) {}
            return value;
        }

        public static String toString(Bundle bundle) {
            String value = null;
            try {
                JSONObject object = new JSONObject(bundle.getString("custom"));
                // Reads false when the bundle has no "isActive" entry. The flag is written into
                // the parsed "a" object before it is serialized.
                boolean isActive = bundle.getBoolean("isActive");
                if(object.has("a")) {
                    object.getJSONObject("a").put("isActive", isActive);
                    value = object.getJSONObject("a").toString();
                }
            }
            catch (Throwable t) {  }
            return value;
        }


    }

}
