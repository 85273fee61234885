// Stand-in for the QuickBlox SDK's QBGcmPushInstanceIDService: a plain Service whose token refresh resubscribes.
package com.quickblox.messages.services.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quickblox.messages.services.SubscribeService;

public class QBGcmPushInstanceIDService extends Service {

    public void onTokenRefresh() {
        SubscribeService.subscribeToPushes(this, true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
