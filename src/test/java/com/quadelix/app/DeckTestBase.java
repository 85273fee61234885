/*
 * Base for tests that start from the launcher. It signs up candidates and the user, launches
 * SplashActivity and stores the activity that follows in home. The view helpers below all read
 * from home, so launch() must run first.
 */
package com.quadelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quadelix.app.view.activity.SplashActivity;

import org.robolectric.*;

/** The home screen reached from the launcher. */
public abstract class DeckTestBase extends JobTestBase {

    protected Activity home;

    /** A candidate with a voice intro; answers its session token. */
    protected String candidate(String name) throws Exception {
        // Unlike me(), this does not log in, so the candidate only has to exist on the server.
        return signUp("fb-" + name, name, "female", "1995-05-01T00:00:00.000Z").get("token").getAsString();
    }

    protected String me() throws Exception {
        // Signs up the viewing user, logs in as that user and answers the id that logIn returns.
        return logIn(signUp("fb-me", "Me", "male", "1990-05-01T00:00:00.000Z")).getId();
    }

    protected Activity launch() throws Exception {
        // Grants INTERNET before the splash screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // home is set only here, so any helper called before launch() has no activity to read.
        return home = next();
    }

    protected String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    protected boolean shown(int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected void waitText(int id, String expected) throws Exception {
        waitFor(() -> text(id).equals(expected));
    }

    protected void click(int id) {
        home.findViewById(id).performClick();
    }
}
