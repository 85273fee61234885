/*
 * Sends the same user milestones to two analytics back ends. Each method logs a Facebook app event
 * through a freshly obtained logger, then a Google Analytics hit through the application's default
 * tracker; the subscription method sends its Google hit only on success. Callers pass only the
 * values that vary, while categories, labels and purchase amounts are fixed in the code.
 */
package com.quadelix.app.backend.manager;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quadelix.app.util.SparkApp;

import java.math.BigDecimal;
import java.util.Currency;

public class AnalyticsManager {

    public static final String GOOGLE = "Google";
    public static final String FACEBOOK = "Facebook";

    /** The SDK is set up only where a Facebook screen runs, so a session resumed without one sets it up here. */
    private static AppEventsLogger newLogger() {
        FacebookSdk.sdkInitialize(SparkApp.getAppContext());
        return AppEventsLogger.newLogger(SparkApp.getAppContext());
    }

    /**
     * The method string fills both the Facebook registration-method parameter and the Google
     * action, under category Registration and label Login.
     */
    public static void logCompletedRegistrationEvent(String method){
        AppEventsLogger logger = newLogger();
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, method);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, params);

        Tracker t = SparkApp.getDefaultTracker();
        t.send(new HitBuilders.EventBuilder()
                .setCategory("Registration")
                .setAction(method)
                .setLabel("Login")
                .build());
    }

    public static void logCompletedTutorialEvent(String contentId, boolean success){
        AppEventsLogger logger = newLogger();
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        // Facebook receives success as 1 or 0. The Google hit carries no success flag and is sent
        // either way.
        params.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, (success) ? 1 : 0 );
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL, params);

        Tracker t = SparkApp.getDefaultTracker();
        t.send(new HitBuilders.EventBuilder()
                .setCategory("Registration")
                .setAction(contentId)
                .setLabel("Completed Profile")
                .build());
    }

    /**
     * Logs a fixed 5 EUR purchase with content id Premium to Facebook whether or not success is
     * true, with success as 1 or 0. For example, a failed purchase still reaches Facebook as a 5
     * EUR purchase with success 0. The Google Subscription hit with value 5 is sent only when
     * success is true.
     */
    public static void logCompletedSubscription(boolean success){
        AppEventsLogger logger = newLogger();

        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "Premium");
        parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, (success) ? 1 : 0 );
        logger.logPurchase(BigDecimal.valueOf(5), Currency.getInstance("EUR"), parameters);
        if(success){
            Tracker t = SparkApp.getDefaultTracker();
            t.send(new HitBuilders.EventBuilder()
                    .setCategory("Subscription")
                    .setAction("InApp")
                    .setLabel("Premium")
                    .setValue(5)
                    .build());
        }
    }
}
