// Stand-in for the QuickBlox SDK's QBGcmPushListenerService (named in the manifest): a plain Service, no push network here.
package com.quickblox.messages.services.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class QBGcmPushListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
