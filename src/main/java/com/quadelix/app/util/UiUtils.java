package com.quadelix.app.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class UiUtils {

    private static final int[] CIRCLE_COLORS = {
            0xFFF06292, 0xFF4FC3F7, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8, 0xFF7986CB, 0xFFA1887F
    };

    /**
     * A filled circle in a palette colour, used as an avatar placeholder. Any index is taken
     * modulo the palette, so list positions can be passed as they are.
     */
    public static Drawable getColorCircleDrawable(int colorIndex) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(CIRCLE_COLORS[colorIndex % CIRCLE_COLORS.length]);
        return drawable;
    }
}
