package com.quadelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.*;
import android.view.View;
import android.widget.TextView;

import com.quadelix.app.util.SessionManager;
import com.quadelix.app.view.activity.SplashActivity;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.*;
import java.util.concurrent.Executors;

/** The home screen reached from the launcher; a geocoder that answers at once (Robolectric's waits 60 s). */
@Config(shadows = DeckTestBase.SpainGeocoder.class)
public abstract class DeckTestBase extends JobTestBase {

    /** Every place is in Spain; a country's name finds no place. */
    @Implements(Geocoder.class)
    public static class SpainGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.US);
            a.setCountryCode("ES");
            a.setCountryName("Spain");
            return Collections.singletonList(a);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return new ArrayList<>();
        }
    }

    protected Activity home;

    /** AsyncTasks run on this test's own executor: none left by another test waits first. */
    @Before
    public void ownAsyncTaskExecutor() {
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
    }

    /** SessionManager outlives the test's application. */
    @After
    public void clearSession() {
        SessionManager.getInstance().clearPreferences();
    }

    /** A candidate with a voice intro; answers its session token. */
    protected String candidate(String name) throws Exception {
        return signUp("fb-" + name, name, "female", "1995-05-01T00:00:00.000Z").get("token").getAsString();
    }

    protected String me() throws Exception {
        return logIn(signUp("fb-me", "Me", "male", "1990-05-01T00:00:00.000Z")).getId();
    }

    protected Activity launch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Robolectric.buildActivity(SplashActivity.class).setup();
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
