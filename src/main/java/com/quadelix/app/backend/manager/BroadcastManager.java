/*
 * Holds only private fields for a broadcast receiver, its intent filter and a log tag.
 */
package com.quadelix.app.backend.manager;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public class BroadcastManager {

    private IntentFilter mHireIntentFilter;
    private BroadcastReceiver mHireReceiver;
    private static final String TAG = BroadcastManager.class.getSimpleName();

}
