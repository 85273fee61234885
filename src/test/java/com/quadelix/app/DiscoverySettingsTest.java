/*
 * Tests that each change on the discovery settings screen reaches the server. The test opens
 * drawer row 1 and flips the discover switch, picks men and drags the age bar's upper thumb. Each
 * change is polled back from /users/me through saved(). It then stops the server and expects the
 * network-error toast.
 */
package com.quadelix.app;

import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 13: each change of the discovery settings is sent and read back from the server. */
public class DiscoverySettingsTest extends DrawerTestBase {

    @Test
    public void switchGenderAndAgeRangeAreSaved() throws Exception {
        startHome();
        // Row 0 is the drawer header, so row 1 is the first screen entry.
        Activity settings = open(1);
        settings.findViewById(R.id.swDiscover).performClick();
        saved("status", "off");
        settings.findViewById(R.id.rbMen).performClick();
        saved("preferences.sexInterest", "male");

        // Drag the upper thumb (found from the right end) leftwards.
        @SuppressWarnings("unchecked")
        RangeSeekBar<Integer> bar = (RangeSeekBar<Integer>) settings.findViewById(R.id.rsbAge);
        // Starting one pixel inside the right edge, each ACTION_DOWN steps a pixel left until the
        // bar reports itself pressed, which happens on the first thumb met from the right.
        int x = bar.getWidth() - 1;
        while (!bar.isPressed()) touch(bar, MotionEvent.ACTION_DOWN, --x);
        // The move and the release both land 60 pixels left of the pressed point, so the thumb
        // ends there.
        touch(bar, MotionEvent.ACTION_MOVE, x - 60);
        touch(bar, MotionEvent.ACTION_UP, x - 60);
        assertNotEquals(55, (int) bar.getSelectedMaxValue());
        // Both bounds are read back from the bar after the drag, so the checks follow whatever
        // values the drag produced.
        saved("preferences.ageInterest.max", String.valueOf(bar.getSelectedMaxValue()));
        saved("preferences.ageInterest.min", String.valueOf(bar.getSelectedMinValue()));

        server.stop();  // not saved: the user is told
        settings.findViewById(R.id.rbWomen).performClick();
        waitFor(() -> settings.getString(R.string.error_network_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Down time and event time are both now, and y is the bar's vertical middle.
     */
    private static void touch(RangeSeekBar<Integer> bar, int action, float x) {
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
    }
}
