/*
 * Drives the settings screen reached from the home drawer. Each notification switch and the
 * distance unit are changed, and each change is followed by a saved check on its
 * preferences.settings key. The share card must start a chooser wrapping a text that ends with the
 * store link. With the server stopped, a unit change must fail with a toast and leave the
 * session's unit alone. Log out must then clear the token and open login.
 */
package com.quadelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quadelix.app.model.base.Settings;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.SparkApp;
import com.quadelix.app.view.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 14: notification switches and distance unit are saved; share opens the chooser; log out shows login. */
public class AppSettingsTest extends DrawerTestBase {

    @Test
    public void settingsAreSavedSharedAndLogOutShowsLogin() throws Exception {
        startHome();
        Activity settings = open(2);
        int[] switches = {R.id.swNewMatches, R.id.swLevel2, R.id.swLevel3, R.id.swNewMessages};
        String[] keys = {"notifyNewMatches", "notifyLevel2", "notifyLevel3", "notifyNewMessage"};
        // switches and keys are parallel arrays, so switch i is checked against key i; expecting
        // "false" after one click means each switch starts on.
        for (int i = 0; i < switches.length; i++) {
            settings.findViewById(switches[i]).performClick();
            saved("preferences.settings." + keys[i], "false");
        }
        settings.findViewById(R.id.rbMiles).performClick();
        saved("preferences.settings.distanceUnit", "miles");

        settings.findViewById(R.id.cvShare).performClick();
        // getNextStartedActivity pops the next intent the activity started, so the chooser must be
        // the first start after the share click.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, and that intent holds the
        // shared text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("here: " + SparkApp.urlPlayStore()));

        // Drains pending main-looper work first, so the earlier saves finish while the server is
        // still up.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();  // not saved: the user is told, and the app keeps the saved unit
        settings.findViewById(R.id.rbKm).performClick();
        waitFor(() -> settings.getString(R.string.error_network_failed).equals(ShadowToast.getTextOfLatestToast()));
        // Reads the in-memory session user rather than the screen, so this checks the model
        // whatever the radio button now shows.
        assertEquals(Settings.DistanceUnit.MILES, SessionManager.getInstance().getUser().getPreferences().getSettings().getDistanceUnit());
        settings.findViewById(R.id.tvLogout).performClick();
        // Checked right after the click with no wait, so log out must clear the token
        // synchronously.
        assertNull(SessionManager.getInstance().getToken());
        assertEquals(LoginActivity.class, next().getClass());
    }
}
