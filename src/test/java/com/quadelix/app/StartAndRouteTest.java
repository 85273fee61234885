/*
 * Starts the launcher activity with and without a stored session and checks the first screen it
 * opens: login without a session, home with one. An unknown notification type still routes to
 * home.
 */
package com.quadelix.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.quadelix.app.view.activity.LoginActivity;
import com.quadelix.app.view.activity.MainActivity;
import com.quadelix.app.view.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 1: the launcher routes by the stored session. */
public class StartAndRouteTest extends JobTestBase {

    @Test
    public void noSessionGoesToLogin() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class, next().getClass());
    }

    @Test
    public void sessionGoesHome() throws Exception {
        logIn(signUp("fb-ana", "Ana", "female", "1990-05-01T00:00:00.000Z"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity home = next();
        assertEquals(MainActivity.class, home.getClass());
        // A notification of a kind this version lacks opens home too.
        Robolectric.buildActivity(SplashActivity.class, new Intent(home, SplashActivity.class).putExtra("notification", "NEW_KIND")).setup();
        // An unrecognised notification value falls back to the home screen rather than failing.
        assertEquals(MainActivity.class, next().getClass());
    }
}
