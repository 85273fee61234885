package com.quadelix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.SparkApp;
import com.quadelix.app.view.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import server.ApiServer;

/** Job 24: logging out, from the settings or on a 401, clears the session, stops chat and location, shows login. */
public class LogOutTest extends ChatJobBase {

    @Test
    public void logOutFromSettings() throws Exception {
        pair();
        startChat();
        Robolectric.buildActivity(AppSettingsActivity.class).setup().get().findViewById(R.id.tvLogout).performClick();
        assertLoggedOut();
    }

    @Test
    public void unauthorizedLogsOut() throws Exception {
        pair();
        startChat();
        server.stop();
        server = ApiServer.start(ApiServer.PORT);  // a server that knows the session no more: 401
        Robolectric.buildActivity(MainActivity.class).setup();
        assertLoggedOut();
    }

    private void assertLoggedOut() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> {  // the login screen, among what home starts (a permission request)
            Intent i = app.getNextStartedActivity();
            return i != null && String.valueOf(i.getComponent()).contains("LoginActivity");
        });
        assertFalse(SessionManager.getInstance().isToken());
        assertFalse(SparkApp.getChat().isChatService());
        String stopped = "";
        for (Intent i; (i = app.getNextStoppedService()) != null; ) stopped += i.getComponent();
        assertTrue(stopped, stopped.contains(".ChatService") && stopped.contains(".LocationManager"));
    }
}
