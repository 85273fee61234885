/*
 * onCreate first stores the instance and the application context in static fields. The static
 * helpers here, and callers such as ResourceUtils, read those fields, so they find null if used
 * before onCreate. It then counts started activities through lifecycle callbacks, sets the default
 * font attribute, starts the chat SDK with credentials from string resources, registers the job
 * creator and starts push. The analytics tracker is created lazily, on first request.
 */
package com.quadelix.app.util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evernote.android.job.JobManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;
import com.quadelix.app.R;
import com.quadelix.app.backend.service.ChatService;
import com.quadelix.app.backend.service.MyInstanceIDService;
import com.quadelix.app.util.constant.Constant;
import com.quadelix.app.util.jobs.JobFactory;
import com.quadelix.nuclearpore.backend.manager.NuclearPore;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The application: sets up fonts, chat, jobs and push on start, and gives static access to the
 * app context, the chat, analytics and whether any screen is showing.
 */
public class SparkApp extends Application {
    private static final String TAG = SparkApp.class.getSimpleName();
    /**
     * The request code sent with the location permission request; the activity's permission result
     * callback receives it.
     */
    private static final int REQUEST_PERMISSION_LOCATION = 1;

    private static SparkApp instance;
    private static Context mContext;
    private Tracker mTracker;
    /**
     * Activities between onStart and onStop; above zero means the app is in the foreground.
     */
    private static int startedActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext = getApplicationContext();
        // The count starts from zero each time the process creates the application.
        startedActivities = 0;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // When moving between screens, Android starts the new activity before it stops the
                // old one. The count goes 1 to 2 and back to 1, never reaching zero.
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build());

        // The chat SDK has to be set up here, before getChat asks NuclearPore for its instance.
        NuclearPore.init(mContext, getString(R.string.qb_app_id), getString(R.string.qb_auth_key),
                getString(R.string.qb_auth_secret), getString(R.string.qb_account_key));

        // The creator is registered at start-up so jobs that were already scheduled can be built
        // when they run.
        JobManager.create(this).addJobCreator(new JobFactory());

        OneSignal.startInit(this).init();
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static NuclearPore getChat() {
        return NuclearPore.instance(mContext);
    }

    /**
     * synchronized so that two threads calling at once do not each create a tracker.
     */
    public static synchronized Tracker getDefaultTracker() {
        if (instance.mTracker == null) {
            instance.mTracker = GoogleAnalytics.getInstance(instance).newTracker(instance.getString(R.string.ga_tracking_id));
        }
        return instance.mTracker;
    }

    public static String getVersionName(Context context) {
        try {
            // Reads versionName from the package info; if the package is not found it logs the
            // error and returns an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getVersionName: ", e);
            return "";
        }
    }

    /**
     * Called by every screen on resume. Outside the splash, which starts the chat itself, a
     * signed-in user whose chat service has stopped gets it started again.
     */
    public static void onResumeActivity(boolean isSplash) {
        // Only restarts the chat for a signed-in user when the service is not already running, so
        // calling this on every resume does not start duplicates.
        if (!isSplash && SessionManager.getInstance().isLoggedIn() && !ChatService.isRunning()) {
            ChatService.newInstance();
        }
    }

    public static boolean isAppInForeground() {
        return startedActivities > 0;
    }

    /**
     * Checks fine location only, although showPermissionLocation asks for both fine and coarse.
     */
    public static boolean isGrantedPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void showPermissionLocation(AppCompatActivity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_PERMISSION_LOCATION);
    }

    public static String urlPlayStore() {
        return Constant.URL_PLAY_STORE;
    }

    public static void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Registers this device for pushes (an instance ID token) once the chat user is known.
     */
    public static void registerInBackground() {
        // Uses the application context, so the service start does not depend on any particular
        // activity.
        mContext.startService(new Intent(mContext, MyInstanceIDService.class));
    }
}
