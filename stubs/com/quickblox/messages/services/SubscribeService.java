// Stand-in for the QuickBlox SDK's SubscribeService: there is no push network here, so subscribing just reports
// the subscription as created to the QBPushManager listeners (on the main thread).
package com.quickblox.messages.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SubscribeService {

    public static void subscribeToPushes(Context context, boolean tokenRefreshed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (QBPushManager.QBSubscribeListener l : QBPushManager.getInstance().listeners) {
                    l.onSubscriptionCreated();
                }
            }
        });
    }
}
