/*
 * BroadcastReceiver that passes each Intent it gets to the one listener supplied at construction.
 * The listener is its only state, and whoever registers it chooses which broadcasts arrive.
 */
package com.quadelix.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each received broadcast (purchases updated) on to its listener.
 */
public class InAppBillingBroadcastReceiver extends BroadcastReceiver {

    public interface InAppBillingBroadcastListener {
        void receivedBroadcast(Intent intent);
    }

    private final InAppBillingBroadcastListener mListener;

    public InAppBillingBroadcastReceiver(InAppBillingBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread by default, so long work in the listener blocks it.
        mListener.receivedBroadcast(intent);
    }
}
