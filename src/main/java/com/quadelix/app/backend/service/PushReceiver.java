package com.quadelix.app.backend.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the intent a push delivers and hands its extras on to PushService.
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() != null)
            PushService.newInstance(context, intent.getExtras());
    }
}
