/*
 * Turns an incoming push payload into a local notification and an in-app event. The static
 * processPush creates a short-lived controller per payload and runs it only while the session is
 * logged in. Each of the five handled event types makes it fetch the referenced Sparkd from the
 * backend, with the controller itself as the callback. onGetSparkSuccess then picks a
 * NotificationsManager call from the fetched level together with the push event kept in
 * mCurrentData, and posts the Sparkd on the EventBus. Failed or unauthorized fetches end silently.
 */
package com.quadelix.app.backend.manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.listener.SparkResponse;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.model.base.NotificationData;
import com.quadelix.app.util.NotificationsManager;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.StringHelper;

public class PushManager implements SparkResponse.GetSpark {

    private final static String TAG = PushManager.class.getSimpleName();
    private Context mBaseContext;
    /**
     * Kept until the fetch returns, because onGetSparkSuccess needs the event type; the level
     * alone does not decide the notification.
     */
    private NotificationData mCurrentData;

    private PushManager(Context base, NotificationData currentData) {
        mCurrentData = currentData;
        mBaseContext = base;
    }

    public static void processPush(Context base, NotificationData currentData) {
        PushManager controller = new PushManager(base, currentData);
        // When logged out, the payload is dropped and nothing is queued for a later login.
        if(SessionManager.getInstance().isLoggedIn()) {
            controller.processPush();
        }
    }

    private void processPush() {
        Log.d(TAG, "processPush: " + StringHelper.toString(mCurrentData));
        // A payload without an event triggers no fetch, so it produces no notification and no
        // EventBus post.
        if (mCurrentData.getEvent() != null) {
            switch (mCurrentData.getEvent()) {
                case NEW_SPARKD:
                    getSparkd();
                    break;
                case UPDATE_SPARKD_STATUS:
                    getSparkd();
                    break;
                case UPDATE_SPARKD_LEVEL:
                    getSparkd();
                    break;
                case NEW_ANSWER:
                    getSparkd();
                    break;
                case NEW_QUESTION:
                    getSparkd();
                    break;
            }
        }
    }

    private void getSparkd() {
        // Expects a "sparkd" entry in the payload data; its string value is the id requested. The
        // answer arrives later in onGetSparkSuccess or onGetSparkFailed.
        Sparkd.asHttp(getBaseContext()).getSpark(mCurrentData.getData().get("sparkd").getAsString(), this);
    }

    /**
     * Sends an implicit broadcast that carries only the action string and no extras.
     */
    private void sendStatusBroadcast(Context context, String action) {
        Log.d(TAG, "Send broadcast " + action);
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     * Builds the intent's parent activities into a back stack, so Back from the opened screen
     * walks up the hierarchy. FLAG_CANCEL_CURRENT cancels a matching PendingIntent with request
     * code 0 before creating the new one, so stale extras are not reused.
     */
    private PendingIntent prepareHirePendingIntent(Intent intent, Context context) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(intent.getComponent());
        stackBuilder.addNextIntent(intent);
        return stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_CANCEL_CURRENT
        );
    }

    public Context getBaseContext() {
        return mBaseContext;
    }

    @Override
    public void onGetSparkSuccess(Sparkd result) {
        // A null result, or one without a level, gets neither a notification nor an EventBus post.
        if (result != null && result.getLevel() != null) {
            // Only these pairs notify: level ONE with NEW_SPARKD, NEW_ANSWER or NEW_QUESTION, and
            // level TWO or THREE with UPDATE_SPARKD_LEVEL. For example, an UPDATE_SPARKD_LEVEL
            // push whose Sparkd is still at ONE shows nothing, and neither does any
            // UPDATE_SPARKD_STATUS push, but both are still posted below.
            switch (result.getLevel()) {
                case ONE:
                    // getEvent is non-null here, because processPush fetches only when it is set.
                    switch (mCurrentData.getEvent()){
                        case NEW_SPARKD:
                            handleSparkdLevelOne(result);
                            break;
                        case NEW_ANSWER:
                            handleNewAnswer(result);
                            break;
                        case NEW_QUESTION:
                            handleNewQuestion(result);
                            break;
                    }
                    break;
                case TWO:
                    switch (mCurrentData.getEvent()){
                        case UPDATE_SPARKD_LEVEL:
                            handleSparkdLevelTwo(result);
                            break;
                    }
                    break;
                case THREE:
                    switch (mCurrentData.getEvent()){
                        case UPDATE_SPARKD_LEVEL:
                            handleSparkdLevelThree(result);
                            break;
                    }
                    break;
                default:
                    Log.d(TAG, "onGetSparkSuccess default");
                    break;
            }
            // Posted for every non-null result that has a level, whether or not a notification was
            // shown.
            EventBusManager.getInstance().post(result);
        }
    }

    private void handleNewAnswer(Sparkd sparkd) {
        Log.d(TAG, "handleNewAnswer");
        NotificationsManager.notifyNewAnswer(sparkd, getBaseContext());
    }
    
    private void handleNewQuestion(Sparkd sparkd){
        Log.d(TAG, "handleNewQuestion");
        NotificationsManager.notifyNewQuestion(sparkd, getBaseContext());
    }

    private void handleSparkdLevelTwo(Sparkd sparkd) {
        Log.d(TAG, "handleSparkdLevelTwo");
        NotificationsManager.notifySparkdLevelTwo(sparkd, getBaseContext());
    }

    private void handleSparkdLevelThree(Sparkd sparkd) {
        Log.d(TAG, "handleSparkdLevelThree");
        NotificationsManager.notifySparkdLevelThree(sparkd, getBaseContext());
    }

    private void handleSparkdLevelOne(Sparkd sparkd) {
        Log.d(TAG, "handleSparkdLevelOne");
        NotificationsManager.notifySparkdLevelOne(sparkd, getBaseContext());
    }

    /**
     * Fetch errors and unauthorized responses are ignored, so such a push produces neither a
     * notification nor an event.
     */
    @Override
    public void onGetSparkFailed(ErrorResponse errorResponse) {}

    @Override
    public void unauthorized() {}
}
