/*
 * Asks the Google instance ID service, on the IntentService worker thread, for a GCM token for the
 * sender ID kept in the app's string resources. An IOException from that request is only logged.
 */
package com.quadelix.app.backend.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.quadelix.app.R;

import java.io.IOException;

public class MyInstanceIDService extends IntentService{
    private static final String TAG = MyInstanceIDService.class.getSimpleName();
    public MyInstanceIDService() {
        super(TAG);
    }

    public MyInstanceIDService(String name) {
        super(name);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        InstanceID instanceID = InstanceID.getInstance(this);
        try {
            instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);
        } catch (IOException e) {
            Log.e(TAG, "MyInstanceIDService onHandleIntent: ",e);
        }
    }
}
