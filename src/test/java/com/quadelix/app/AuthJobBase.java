package com.quadelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

/** Jobs 2-4: sign-in and location. */
public abstract class AuthJobBase extends JobTestBase {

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
