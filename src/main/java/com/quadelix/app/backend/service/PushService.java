/*
 * Receives push payloads as intent extras, turns them into a NotificationData object and hands it
 * to PushManager. Callers start the service through newInstance and end it through stop. Both go
 * through startService and stopService, not binding.
 */
package com.quadelix.app.backend.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.quadelix.app.backend.manager.PushManager;
import com.quadelix.app.model.base.NotificationData;
import com.quadelix.app.util.OneSignalUtil;
import com.quadelix.app.util.SparkApp;
import com.quadelix.app.util.StringHelper;

public class PushService extends Service{
    private static final String TAG = PushService.class.getSimpleName();

    /**
     * Each call delivers one more onStartCommand to the running service, creating the service
     * first if it is not running.
     */
    public static void newInstance(Context context, Bundle data) {
        Intent intent = new Intent(context,PushService.class);
        intent.putExtras(data);
        context.startService(intent);
    }

    public static void stop(){
        SparkApp.getAppContext().stopService(new Intent(SparkApp.getAppContext(),PushService.class));
    }

    /**
     * Synchronized, so two payloads never parse and dispatch at the same time. OneSignalUtil turns
     * the extras into a JSON string, which Gson parses into NotificationData. A null intent, which
     * Android passes when it restarts a sticky service, is skipped, and so is an intent with no
     * extras.
     */
    @Override
    public synchronized int onStartCommand(Intent intent, int flags, int startId) {

        Log.d(TAG, "onStartCommand()");

        if (intent != null) {
            Bundle dataBundle = intent.getExtras();
            if (dataBundle != null) {
                Log.d(TAG, "AditionalData: " + OneSignalUtil.AdditionalData.toString(dataBundle));
                NotificationData currentData = new Gson().fromJson(OneSignalUtil.AdditionalData.toString(dataBundle), NotificationData.class);
                if (currentData != null) {
                    Log.i(TAG, "OneSignal> App Active: " + currentData.isActive());
                    Log.d(TAG, "---->EVENT: " + currentData.getEvent());
                    Log.d(TAG, "---->JSON: " + StringHelper.toString(currentData));

                    PushManager.processPush(getBaseContext(), currentData);

                }else{
                    Log.e(TAG,"---->Push recibido es null");
                }
            }
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
