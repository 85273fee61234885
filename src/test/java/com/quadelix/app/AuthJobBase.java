package com.quadelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.quadelix.app.util.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Jobs 2-4: sign-in and location. The device's geocoder finds no place, at once (Robolectric's waits 60 s per
 * lookup), and each test runs AsyncTasks on its own serial executor, so a lookup left waiting by an earlier test
 * can't hold them up.
 */
@Config(shadows = AuthJobBase.NoPlaceGeocoder.class)
public abstract class AuthJobBase extends JobTestBase {

    @Implements(Geocoder.class)
    public static class NoPlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return new ArrayList<>();
        }
    }

    @Before
    public void ownAsyncTaskExecutor() {
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());
    }

    /** SessionManager outlives the test's application: the next test starts with no session. */
    @After
    public void clearSession() {
        SessionManager.getInstance().clearPreferences();
    }

    /** Waits for the app to start the given activity (skipping others it started before). */
    static Intent started(final Class<?> type) throws Exception {
        return waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return i;
            return null;
        });
    }
}
