/*
 * Tests the start-up path from SplashActivity. It stores a session, grants fine location,
 * simulates a device fix, then waits for MainActivity and for /users/me to show a non-zero
 * latitude. The cases cover a first Firebase sign-in and an expired stored token being replaced.
 * They also cover a geocoder that answers null, where the app's LocationManager service is started
 * and a later fix is uploaded. The last case is a service restart after a failed Play services
 * connection. The app's service class shares the name of Android's LocationManager, so it is
 * always written in full.
 */
package com.quadelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.common.ConnectionResult;
import com.google.gson.Gson;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.listener.AuthResponse;
import com.quadelix.app.model.Auth;
import com.quadelix.app.model.User;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.view.activity.MainActivity;
import com.quadelix.app.view.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Job 4: at start the app signs in to Firebase with its custom token, then uploads the device's location. */
public class FirebaseLocationTest extends AuthJobBase {

    /** A logged-in user (with the Firebase token stored, if any) on a device with a location fix, started from the launcher. */
    private User startWithFix(String firebaseToken) throws Exception {
        // Clearing first means that when the app starts, only the Firebase token passed in, if
        // any, is stored.
        SessionManager.getInstance().clearPreferences();
        logIn(signUp("fb-ana", "Ana", "female", "1990-05-01T00:00:00.000Z"));
        // With null, no Firebase token is stored, so the app has to obtain one at start.
        if (firebaseToken != null) SessionManager.getInstance().setTokenFirebase(firebaseToken);
        // Read after logIn so the polling below uses this user's API token.
        String token = SessionManager.getInstance().getToken();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.4168);
        fix.setLongitude(-3.7038);
        // Without this the fix would carry a time of zero rather than the current time.
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Robolectric.buildActivity(SplashActivity.class).setup();
        started(MainActivity.class);
        // waitFor stops on the first non-null result. A user whose latitude is still 0 counts as
        // not uploaded, so it yields null and the loop keeps polling.
        return waitFor(() -> {
            User u = new Gson().fromJson(call("GET", "/users/me", token, null), User.class);
            return u.getLatitude() != 0 ? u : null;
        });
    }

    @Test
    public void startSignsInToFirebaseThenUploadsTheLocation() throws Exception {
        // Passing null stores no Firebase token, so the sign-in starts from nothing.
        User me = startWithFix(null);
        // The app's location (the fix; the app keeps one per process) is read back in place.
        assertEquals(com.quadelix.app.backend.service.LocationManager.getLastLatitude(), me.getLatitude(), 1e-9);
        assertEquals(com.quadelix.app.backend.service.LocationManager.getLastLongitude(), me.getLongitude(), 1e-9);
        assertFalse(com.quadelix.app.backend.service.LocationManager.isLocationOutdated());   // a fix west of Greenwich
        // The custom token is stored as it was sent, for the next start.
        assertTrue(SessionManager.getInstance().getTokenFirebase().matches("[\\w-]+\\.[\\w-]+\\.[\\w-]+"));
    }

    @Test
    public void anExpiredStoredTokenIsReplacedBeforeTheUpload() throws Exception {
        // Builds a three-part dot-separated token. Its middle part is the claims JSON with exp set
        // to 1, long past, encoded as URL-safe Base64 with no padding or line breaks.
        String expired = "e30." + Base64.encodeToString("{\"uid\":\"x\",\"exp\":1}".getBytes("UTF-8"),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".c2ln";
        // Stored before the app starts, so the app finds a token and has to replace it.
        startWithFix(expired);
        String fresh = SessionManager.getInstance().getTokenFirebase();
        assertTrue(!fresh.equals(expired) && fresh.startsWith("eyJ"));

        // A caller signing in with the expired token hears one outcome: success, after the refresh.
        final StringBuilder heard = new StringBuilder();
        // Calls authFirebase directly with the old token. Each callback appends its own word, so
        // the string records every outcome in order.
        Auth.asHttp(RuntimeEnvironment.getApplication()).authFirebase(expired, new AuthResponse.Firebase() {
            public void onAuthFirebaseSuccess() { heard.append("success "); }
            public void onAuthFirebaseFailed(ErrorResponse error) { heard.append("failed "); }
            public void unauthorized() { heard.append("unauthorized "); }
        });
        // Matching the whole string after success shows no failed or unauthorized callback came
        // before it.
        waitFor(() -> heard.indexOf("success") >= 0);
        assertEquals("success ", heard.toString());
    }

    /** A device whose geocoder has no backend: its lookups answer null. */
    @Implements(Geocoder.class)
    public static class NoGeocoder {
        /**
         * Under this test's config, name lookups return null instead of the empty list.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return null;
        }
    }

    @Test
    @Config(shadows = NoGeocoder.class)
    public void withNoGeocoderAFixThatComesLaterIsUploaded() throws Exception {
        // The last-known coordinates are zeroed so the app starts with no location to upload.
        ReflectionHelpers.setStaticField(com.quadelix.app.backend.service.LocationManager.class, "LAST_LATITUDE", 0d);
        ReflectionHelpers.setStaticField(com.quadelix.app.backend.service.LocationManager.class, "LAST_LONGITUDE", 0d);
        logIn(signUp("fb-ana", "Ana", "female", "1990-05-01T00:00:00.000Z"));
        String token = SessionManager.getInstance().getToken();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // No fix is simulated before start, so the app has nothing to send yet.
        Robolectric.buildActivity(SplashActivity.class).setup();
        // No fix and no place for the country: nothing to upload yet, and the location service starts.
        waitFor(() -> {
            // Drains every started-service intent and stops at one naming the app's
            // LocationManager service; other intents are skipped.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
                if (i.getComponent().getClassName().equals(com.quadelix.app.backend.service.LocationManager.class.getName())) return true;
            return false;
        });
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.4168);
        fix.setLongitude(-3.7038);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Robolectric only records started services, so the service is built here and given
        // onStartCommand with flags 0 and start id 1. The fix is simulated before this so the
        // service can read it.
        ServiceController<com.quadelix.app.backend.service.LocationManager> started =
                Robolectric.buildService(com.quadelix.app.backend.service.LocationManager.class).create().startCommand(0, 1);
        // The server's latitude must equal the fix's 40.4168 to within 1e-9.
        assertEquals(40.4168, waitFor(() -> {
            User u = new Gson().fromJson(call("GET", "/users/me", token, null), User.class);
            return u.getLatitude() != 0 ? u : null;
        }).getLatitude(), 1e-9);
        // Destroying the service ends it before the test returns.
        started.destroy();
    }

    @Test
    public void afterAFailedConnectionTheNextStartFollowsTheDevice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Play services can't be reached once (say, while it updates); the service is then stopped.
        ServiceController<com.quadelix.app.backend.service.LocationManager> once =
                Robolectric.buildService(com.quadelix.app.backend.service.LocationManager.class).create();
        // The failure result goes straight to the service's callback; destroying the instance
        // afterwards ends that first run.
        once.get().onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED));
        once.destroy();
        // A second instance is created and started as a new launch would.
        ServiceController<com.quadelix.app.backend.service.LocationManager> next =
                Robolectric.buildService(com.quadelix.app.backend.service.LocationManager.class).create().startCommand(0, 1);
        // Runs posted work so the new service can register with the device.
        shadowOf(Looper.getMainLooper()).idle();
        LocationManager device = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A non-empty listener list shows the new service asked Android's location manager for
        // updates.
        assertFalse(shadowOf(device).getLocationUpdateListeners().isEmpty());
        next.destroy();
    }
}
