package com.quadelix.nuclearpore.util;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Reads the chat user's custom data, which the server writes as {"id":"<app user id>",
 * "avatar":"<avatar url>"}. A custom data that is a plain URL is taken as the avatar.
 */
public class Util {

    private static class CustomData {
        private String id;
        private String avatar;
    }

    private static CustomData parse(String customData) {
        if (TextUtils.isEmpty(customData) || !customData.trim().startsWith("{")) {
            return null;
        }
        return new Gson().fromJson(customData, CustomData.class);
    }

    public static String getAvatar(String customData) {
        CustomData data = parse(customData);
        return data == null ? customData : data.avatar;
    }

    /**
     * The app user id, or "" when the custom data carries none.
     */
    public static String getId(String customData) {
        CustomData data = parse(customData);
        return data == null || data.id == null ? "" : data.id;
    }
}
