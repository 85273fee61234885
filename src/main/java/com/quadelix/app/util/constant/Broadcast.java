/*
 * Holds broadcast action names and sends a broadcast that carries only the NEW_MESSAGE action,
 * through the application context.
 */
package com.quadelix.app.util.constant;

import android.content.Intent;

import com.quadelix.app.util.SparkApp;

public class Broadcast {

    private static final String TAG = Broadcast.class.getSimpleName();

    public static final String SOCKET_STATUS = "me.nucleos.android.app.action.Hire";
    public static final String MATCH = "match";
    public static final String NEW_MESSAGE = "new_message";

    /**
     * The intent has no extras and no target, so receivers registered for the action get nothing
     * but the action itself.
     */
    public static void sendMessage() {
        Intent intent = new Intent();
        intent.setAction(NEW_MESSAGE);
        SparkApp.getAppContext().sendBroadcast(intent);
    }
}
