// Stand-in for the QuickBlox SDK's Lo: debug log helper.
package com.quickblox.core.helper;

import android.util.Log;

public class Lo {
    public static void g(Object message) {
        Log.d("Lo", String.valueOf(message));
    }
}
