// Stand-in for Fabric Answers: events go to android.util.Log.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:answers";
    }

    /**
     * Events are only logged here; nothing is sent to Answers.
     */
    public void logLogin(LoginEvent event) {
        Log.d(TAG, "login " + event);
    }

    public void logShare(ShareEvent event) {
        Log.d(TAG, "share " + event);
    }
}
