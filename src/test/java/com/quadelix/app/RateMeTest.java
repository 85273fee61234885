package com.quadelix.app;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;

import com.quadelix.app.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 23: home asks for a rating once the app is 2 days installed and started 3 times, until "Never". */
public class RateMeTest extends JobTestBase {

    @Test
    public void rateDialogAfterTwoDaysAndThreeStartsUntilNever() throws Exception {
        logIn(signUp("fb-ana", "Ana", "female", "1990-05-01T00:00:00.000Z"));
        assertNull(start());                             // installed today
        assertNull(start());
        assertNull(start());                             // three starts, not two days
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("rate_me", 0);
        prefs.edit().putLong("install_date", prefs.getLong("install_date", 0) - 2 * 86400000L).commit();  // two days pass
        ((AlertDialog) start().getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();  // asked: "Never"
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(start());
    }

    /** Starts home as the splash does; answers the rate dialog it shows, or null. */
    private static DialogFragment start() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment rate = (DialogFragment) home.get().getFragmentManager().findFragmentByTag("RATEME-DIALOG");
        if (rate == null) home.pause().stop().destroy();
        return rate;
    }
}
