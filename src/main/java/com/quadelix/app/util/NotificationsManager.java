/*
 * Builds and posts the app's system notifications for match levels, answers, questions and new
 * messages. Each public notify method checks the signed-in user's notification settings from
 * SessionManager and calls Notification.updateOrCreate before reading the notification id. It then
 * packs the payload and a type name into an intent for SplashActivity and hands everything to
 * showNotification. showNotification configures a NotificationCompat builder and posts through the
 * cached NotificationManager, waiting for Glide first when an image URL is given. The same id
 * serves as the notification id and the PendingIntent request code, and the cancel helpers go
 * through the same singleton.
 */
package com.quadelix.app.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quadelix.app.R;
import com.quadelix.app.model.Preferences;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.model.base.Notification;
import com.quadelix.app.presenter.activity.SplashPresenter;
import com.quadelix.app.view.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class NotificationsManager {
    private static final String TAG = NotificationsManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and kept for the process; it holds the first Context passed
     * in, which is also the context every builder is created with.
     */
    private static NotificationsManager instance;

    private final Context mContext;
    private final NotificationManager mNotificationManager;

    /**
     * Creates the instance on the first call only; later calls ignore their context argument.
     */
    public static NotificationsManager getInstance(Context context) {
        if (instance == null)
            instance = new NotificationsManager(context);

        return instance;
    }

    private NotificationsManager(Context context) {
        mContext = context;
        // Looked up once here and reused by every post and cancel call.
        mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Posts notification id with the given title, text, tap intent and optional large-icon URL. A
     * null title, text or intent leaves the defaults set below. Posting happens before return only
     * when largeIcon is null.
     */
    private void showNotification(final Context context, final int id, String title, String contentText, final Intent intent, String largeIcon) {
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);

        // Magenta LED blinking 500 ms on, 500 ms off.
        int lights = Color.MAGENTA;
        int lightsOnMS = 500;
        int lightsOffMS = 500;

        // Sound and vibration come from the system defaults; lights are set explicitly below, so
        // they are left out of this mask.
        int defaults = NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE;

        mBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));

        // Empty strings keep the builder from holding nulls when title or text is absent.
        mBuilder.setSmallIcon(R.drawable.ic_stat_logo)
                .setContentTitle("")
                .setContentText("")
                .setTicker("")
                .setOngoing(false)
                .setAutoCancel(true)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(defaults)
                .setLights(lights, lightsOnMS, lightsOffMS)
                .setContentIntent(null);

        // The title doubles as the ticker text.
        if (title != null)
            mBuilder.setContentTitle(title).setTicker(title);

        if (contentText != null)
            mBuilder.setContentText(contentText);

        if (intent != null) {
            // Using id as the request code keeps one PendingIntent per notification.
            // FLAG_UPDATE_CURRENT replaces the extras when the same id is posted again, so a
            // repeated id opens with the newest payload.
            PendingIntent pIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pIntent);
        }

        // With a URL, posting moves into the Glide callbacks, so the method returns before the
        // notification appears. The builder is final so the anonymous target can finish and post
        // it later.
        if (largeIcon != null) {

            // The bitmap is requested at 200 by 200 pixels.
            int size = 200;
            Glide.with(context)
                    .load(largeIcon)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(size, size) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Log.d(TAG, "Image loaded");
                            mBuilder.setLargeIcon(resource);
                            mNotificationManager.notify(id, mBuilder.build());
                        }

                        // A failed load still posts the notification, just without a large icon.
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            Log.d(TAG, "Image error");
                            mNotificationManager.notify(id, mBuilder.build());
                        }
                    });
        }
        else {
            // With no image to wait for, the notification is posted right away.
            mNotificationManager.notify(id, mBuilder.build());
        }
    }

    /**
     * Works like showNotification, and also adds each given action as a button; a null or empty
     * list adds none.
     */
    private void showNotificationWithActions(final Context context, final int id, String title, String contentText, final Intent intent, String largeIcon, List<NotificationCompat.Action> actions) {
        final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);

        int lights = Color.MAGENTA;
        int lightsOnMS = 500;
        int lightsOffMS = 500;

        int defaults = NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE;

        mBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));

        mBuilder.setSmallIcon(R.drawable.ic_stat_logo)
                .setContentTitle("")
                .setContentText("")
                .setTicker("")
                .setOngoing(false)
                .setAutoCancel(true)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(defaults)
                .setLights(lights, lightsOnMS, lightsOffMS)
                .setContentIntent(null);

        if (title != null)
            mBuilder.setContentTitle(title).setTicker(title);

        if (contentText != null)
            mBuilder.setContentText(contentText);

        if (intent != null) {
            PendingIntent pIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pIntent);
        }

        if(actions != null && actions.size() > 0) {
            for(NotificationCompat.Action action : actions) {
                mBuilder.addAction(action);
            }
        }

        if (largeIcon != null) {

            int size = 200;
            Glide.with(context)
                    .load(largeIcon)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(size, size) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Log.d(TAG, "Image loaded");
                            mBuilder.setLargeIcon(resource);
                            mNotificationManager.notify(id, mBuilder.build());
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            Log.d(TAG, "Image error");
                            mNotificationManager.notify(id, mBuilder.build());
                        }
                    });
        }
        else {
            mNotificationManager.notify(id, mBuilder.build());
        }
    }

    /**
     * Wraps an empty intent as an activity PendingIntent under a fixed request code.
     * FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and intent
     * before a new one is made.
     */
    public static PendingIntent getDismissIntent(final int id, final Context context) {
        Intent intent = new Intent();
        return PendingIntent.getActivity(context, 42, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static void cancelNotifications(Context context) {

        // Empties the notification list stored by SessionManager, then removes every notification
        // this app has posted.
        SessionManager.getInstance().setNotifications(new ArrayList<>());
        NotificationsManager.getInstance(context).mNotificationManager.cancelAll();
    }
    public static void cancelNotifications(Context context, int id) {
        // Removes only the notification posted under id, leaving the stored list untouched.
        NotificationsManager.getInstance(context).mNotificationManager.cancel(id);
    }

    public static final int ID_GPS = 111;

    public static void notifySparkdLevelOne(Sparkd sparkd, Context context) {

        Preferences preferences = SessionManager.getInstance().getUser().getPreferences();
        // Shown when preferences or settings are missing; otherwise shown only when new-match
        // notifications are enabled.
        if(preferences == null || preferences.getSettings() == null || preferences.getSettings().getNotifyNewMatches()) {

            Notification notification = new Notification();
            // Passes the sparkd id and level name to updateOrCreate before getId is read, so the
            // id used below comes from that call.
            notification.updateOrCreate(context, sparkd.getId(), sparkd.getLevel().name());

            Bundle bundle = new Bundle();
            bundle.putParcelable("sparkd", sparkd);
            bundle.putInt("notification_id", notification.getId());

            Intent intent = new Intent(context, SplashActivity.class);
            // SplashActivity receives the type name under "notification", next to the sparkd under
            // "sparkd" and the id under "notification_id".
            bundle.putString("notification", SplashPresenter.Type.SPARKD_LEVEL_ONE.name());
            intent.putExtras(bundle);
            // NEW_TASK lets the activity start from a non-activity context such as a service or
            // the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String title = context.getString(R.string.notification_title_level_one);
            // The string resource is formatted with the matched user's first name.
            String subtitle = context.getString(R.string.notification_subtitle_level_one, sparkd.getUser().getFirstName());

            // No icon URL is passed, so the notification is posted without waiting.
            NotificationsManager.getInstance(context).showNotification(context, notification.getId(), title, subtitle, intent, null);
        }
    }

    public static void notifySparkdLevelTwo(Sparkd sparkd, Context context) {

        Preferences preferences = SessionManager.getInstance().getUser().getPreferences();
        // Gated by the level 2 setting, with the same null fallbacks as the other methods.
        if(preferences == null || preferences.getSettings() == null || preferences.getSettings().getNotifyLevel2()) {

            Notification notification = new Notification();
            notification.updateOrCreate(context, sparkd.getId(), sparkd.getLevel().name());

            Bundle bundle = new Bundle();
            bundle.putParcelable("sparkd", sparkd);
            bundle.putInt("notification_id", notification.getId());

            Intent intent = new Intent(context, SplashActivity.class);
            bundle.putString("notification", SplashPresenter.Type.SPARKD_LEVEL_TWO.name());
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String title = context.getString(R.string.notification_title_level_two);
            String subtitle = context.getString(R.string.notification_subtitle_level_two, sparkd.getUser().getFirstName());

            NotificationsManager.getInstance(context).showNotification(context, notification.getId(), title, subtitle, intent, null);
        }
    }

    public static void notifySparkdLevelThree(Sparkd sparkd, Context context) {

        Preferences preferences = SessionManager.getInstance().getUser().getPreferences();
        // Gated by the level 3 setting.
        if(preferences == null || preferences.getSettings() == null || preferences.getSettings().getNotifyLevel3()) {

            Notification notification = new Notification();
            notification.updateOrCreate(context, sparkd.getId(), sparkd.getLevel().name());

            Bundle bundle = new Bundle();
            bundle.putParcelable("sparkd", sparkd);
            bundle.putInt("notification_id", notification.getId());

            Intent intent = new Intent(context, SplashActivity.class);
            bundle.putString("notification", SplashPresenter.Type.SPARKD_LEVEL_THREE.name());
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String title = context.getString(R.string.notification_title_level_three);
            String subtitle = context.getString(R.string.notification_subtitle_level_three, sparkd.getUser().getFirstName());
            // The avatar URL sends showNotification down the Glide path, so this notification
            // posts only after the image loads or fails.
            String icon = sparkd.getUser().getAvatar();

            NotificationsManager.getInstance(context).showNotification(context, notification.getId(), title, subtitle, intent, icon);
        }
    }

    public static void notifyNewMessage(String dialogId, Context context) {

        Preferences preferences = SessionManager.getInstance().getUser().getPreferences();
        // Gated by the new-message setting.
        if(preferences == null || preferences.getSettings() == null || preferences.getSettings().getNotifyNewMessage()) {

            Notification notification = new Notification();
            // The dialog id is passed for both arguments of updateOrCreate. No "notification_id"
            // extra is added in this method.
            notification.updateOrCreate(context, dialogId, dialogId);

            Bundle bundle = new Bundle();
            bundle.putString("dialogId", dialogId);

            Intent intent = new Intent(context, SplashActivity.class);
            // An empty dialogId routes to the contact list: "" gives CONTACT_LIST and any other
            // value gives NEW_MESSAGE.
            bundle.putString("notification", dialogId.isEmpty() ? SplashPresenter.Type.CONTACT_LIST.name() : SplashPresenter.Type.NEW_MESSAGE.name());
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String title = context.getString(R.string.message_have_new_message);
            // The text is an empty string rather than null, so the builder's content text stays
            // "".
            String subtitle = "";

            NotificationsManager.getInstance(context).showNotification(context, notification.getId(), title, subtitle, intent, null);
        }
    }

    public static void notifyNewAnswer(Sparkd sparkd, Context context) {

        Preferences preferences = SessionManager.getInstance().getUser().getPreferences();
        // Uses the same level 2 setting as notifySparkdLevelTwo.
        if(preferences == null || preferences.getSettings() == null || preferences.getSettings().getNotifyLevel2()) {

            Notification notification = new Notification();
            notification.updateOrCreate(context, sparkd.getId(), sparkd.getLevel().name());

            Bundle bundle = new Bundle();
            bundle.putParcelable("sparkd", sparkd);
            bundle.putInt("notification_id", notification.getId());

            Intent intent = new Intent(context, SplashActivity.class);
            bundle.putString("notification", SplashPresenter.Type.NEW_ANSWER.name());
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String title = context.getString(R.string.notification_title_new_answer);
            String subtitle = context.getString(R.string.notification_subtitle_new_answer, sparkd.getUser().getFirstName());

            NotificationsManager.getInstance(context).showNotification(context, notification.getId(), title, subtitle, intent, null);
        }
    }

    public static void notifyNewQuestion(Sparkd sparkd, Context context) {

        Preferences preferences = SessionManager.getInstance().getUser().getPreferences();
        // Also gated by the level 2 setting.
        if(preferences == null || preferences.getSettings() == null || preferences.getSettings().getNotifyLevel2()) {

            Notification notification = new Notification();
            notification.updateOrCreate(context, sparkd.getId(), sparkd.getLevel().name());

            Bundle bundle = new Bundle();
            bundle.putParcelable("sparkd", sparkd);
            bundle.putInt("notification_id", notification.getId());

            Intent intent = new Intent(context, SplashActivity.class);
            bundle.putString("notification", SplashPresenter.Type.NEW_QUESTION.name());
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            String title = context.getString(R.string.notification_title_new_question);
            String subtitle = context.getString(R.string.notification_subtitle_new_question, sparkd.getUser().getFirstName());

            NotificationsManager.getInstance(context).showNotification(context, notification.getId(), title, subtitle, intent, null);
        }
    }
}
