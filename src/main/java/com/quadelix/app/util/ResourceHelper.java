/*
 * Resolves a color resource to an ARGB int, through ContextCompat on Lollipop and newer and
 * through Resources.getColor on older releases.
 */
package com.quadelix.app.util;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class ResourceHelper {

    public static final int getColor(Context context, int resourceId) {
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            color = ContextCompat.getColor(context, resourceId);
        } else {
            color = context.getResources().getColor(resourceId);
        }

        return color;
    }
}
