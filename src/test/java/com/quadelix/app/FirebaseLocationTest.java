package com.quadelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;

import com.google.gson.Gson;
import com.quadelix.app.model.User;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.view.activity.MainActivity;
import com.quadelix.app.view.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 4: at start the app signs in to Firebase with its custom token, then uploads the device's location. */
public class FirebaseLocationTest extends AuthJobBase {

    /** A logged-in user (with the Firebase token stored, if any) on a device with a location fix, started from the launcher. */
    private User startWithFix(String firebaseToken) throws Exception {
        SessionManager.getInstance().clearPreferences();
        logIn(signUp("fb-ana", "Ana", "female", "1990-05-01T00:00:00.000Z"));
        if (firebaseToken != null) SessionManager.getInstance().setTokenFirebase(firebaseToken);
        String token = SessionManager.getInstance().getToken();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.4168);
        fix.setLongitude(-3.7038);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Robolectric.buildActivity(SplashActivity.class).setup();
        started(MainActivity.class);
        return waitFor(() -> {
            User u = new Gson().fromJson(call("GET", "/users/me", token, null), User.class);
            return u.getLatitude() != 0 ? u : null;
        });
    }

    @Test
    public void startSignsInToFirebaseThenUploadsTheLocation() throws Exception {
        User me = startWithFix(null);
        // The app's location (the fix; the app keeps one per process) is read back in place.
        assertEquals(com.quadelix.app.backend.service.LocationManager.getLastLatitude(), me.getLatitude(), 1e-9);
        assertEquals(com.quadelix.app.backend.service.LocationManager.getLastLongitude(), me.getLongitude(), 1e-9);
        // The custom token is stored as it was sent, for the next start.
        assertTrue(SessionManager.getInstance().getTokenFirebase().matches("[\\w-]+\\.[\\w-]+\\.[\\w-]+"));
    }

    @Test
    public void anExpiredStoredTokenIsReplacedBeforeTheUpload() throws Exception {
        String expired = "e30." + Base64.encodeToString("{\"uid\":\"x\",\"exp\":1}".getBytes("UTF-8"),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".c2ln";
        startWithFix(expired);
        String fresh = SessionManager.getInstance().getTokenFirebase();
        assertTrue(!fresh.equals(expired) && fresh.startsWith("eyJ"));
    }
}
