/*
 * Runs as a scheduled job that posts one notification showing a countdown number read from the
 * job's extras. Tapping the notification opens MainActivity through a PendingIntent built from a
 * task stack. JobFactory creates this job only for TAG, and each run reports success once the
 * notification is handed to NotificationManager.
 */
package com.quadelix.app.util.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;

import com.evernote.android.job.Job;
import com.quadelix.app.R;
import com.quadelix.app.util.SparkApp;
import com.quadelix.app.view.activity.MainActivity;

public class CountDownJobService extends Job {

    /**
     * Must equal the case in JobFactory.create, which builds this job only for this exact tag.
     */
    public static final String TAG = "CountDownJobService";
    /**
     * Extras key whose value is formatted into the notification body text.
     */
    public static final String COUNTDOWN_NUM = "COUNTDOWN_NUM";
    /**
     * Fixed ID, so each run replaces the earlier countdown notification instead of adding a second
     * one.
     */
    public static final int COUNTDOWN_NOTIFICATION_ID = 1000;

    @Override
    @NonNull
    protected Job.Result onRunJob(Job.Params params) {
        // run only returns true, so the result is SUCCESS unless an exception escapes.
        return run(params) ? Job.Result.SUCCESS : Job.Result.FAILURE;
    }

    private boolean run(Job.Params job) {

        // The light blinks magenta for 500 ms on and 500 ms off, and auto-cancel removes the
        // notification once it is tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(SparkApp.getAppContext())
                        .setSmallIcon(R.drawable.ic_stat_logo)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setAutoCancel(true)
                        .setLights(Color.MAGENTA, 500, 500)
                        .setColor(ContextCompat.getColor(SparkApp.getAppContext(), R.color.colorPrimary))
                        .setContentTitle(SparkApp.getAppContext().getString(R.string.label_sparks))
                        .setContentText(SparkApp.getAppContext()
                                .getString(R.string.notification_body_countdown,
                                        job.getExtras().get(COUNTDOWN_NUM)));

        // Creates an Intent for the Activity
        Intent resultIntent = new Intent(SparkApp.getAppContext(), MainActivity.class);

        // The stack builder object will contain an artificial back stack for
        // the started Activity.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(SparkApp.getAppContext());

        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(resultIntent);

        // Gets a PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent = stackBuilder
                .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // Without this, tapping the notification would launch nothing.
        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) SparkApp.getAppContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);

        mNotificationManager.notify(COUNTDOWN_NOTIFICATION_ID, mBuilder.build());

        return true;
    }
}
