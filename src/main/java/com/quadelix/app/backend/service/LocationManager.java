/*
 * Started service that tracks the device through the Google Play services fused location API,
 * keeps the last accepted fix in static fields and uploads it for the session user. onStartCommand
 * builds and connects the GoogleApiClient, and onConnected requests high-accuracy updates on the
 * main looper. onLocationChanged keeps only fixes at least 100 m from the stored one, then calls
 * sendLocation. sendLocation reads the coordinates through synchronized getters, which fall back
 * to the last GPS fix and then to a geocoded country position, and uploads them on an AsyncTask.
 */
package com.quadelix.app.backend.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.listener.UserResponse;
import com.quadelix.app.model.User;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.SparkApp;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationManager extends Service implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, LocationListener {

  public static final String TAG = LocationManager.class.getSimpleName();
  /**
   * 0 means no position yet: the getters refill a field whose value is 0, and isLocationOutdated
   * tests for it. The first fix is measured against 0°, 0°, so it is kept unless it lies within
   * 100 m of that point.
   */
  private static double LAST_LATITUDE = 0d;
  private static double LAST_LONGITUDE = 0d;
  /**
   * Metres, as Location.distanceBetween reports them. A fix 80 m from the stored one is dropped
   * with no upload; one 150 m away replaces it.
   */
  private static final int MINIMUM_DISTANCE_BETWEEN = 100;
  /**
   * Static, so one count is shared by every sendLocation call rather than kept per upload.
   */
  private static int retriesLeft = 3;

  private static final int FAST_MODE = 1;
  private static final int NORMAL_MODE = FAST_MODE - 1;
  /**
   * Static, so the value outlives the service instance. Once it is set, later start commands no
   * longer connect, until the service is destroyed.
   */
  private static boolean mResolvingError = false;

  private GoogleApiClient mGoogleApiClient;
  private LocationRequest mLocationRequest;

  /**
   * -1 means no update request is active; startLocationUpdates sets NORMAL_MODE (0), and both stop
   * paths reset it so the next start requests updates again.
   */
  private static int mUpdateType = -1;

  public LocationManager() {
    super();
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);
    // The client is built once per instance, and a second start command reuses it.
    buildGoogleApiClient();
    if (!mResolvingError) {
      if (mGoogleApiClient.isConnected()) {
        startLocationUpdates();
      } else {
        mGoogleApiClient.connect();
      }
    }
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  protected synchronized void buildGoogleApiClient() {
    if (mGoogleApiClient == null) {
      mGoogleApiClient = new GoogleApiClient.Builder(this)
          .addConnectionCallbacks(this)
          .addOnConnectionFailedListener(this)
          .addApi(LocationServices.API)
          .build();
    }
  }

  @Override
  public void onConnected(Bundle bundle) {
    startLocationUpdates();
  }

  @Override
  public void onConnectionSuspended(int i) {
  }

  @Override
  public boolean stopService(Intent name) {
    // Resets the mode so a later startLocationUpdates requests again, then removes the updates and
    // disconnects before the normal stop.
    mUpdateType = -1;
    if (mGoogleApiClient != null) {
      LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
      if (mGoogleApiClient.isConnected()) {
        mGoogleApiClient.disconnect();
      }
    }
    return super.stopService(name);
  }

  @Override
  public void onDestroy() {
    Log.d(TAG, "StopService: on destroy");
    mUpdateType = -1;
    // Clearing both static flags lets the next instance connect and request updates again.
    mResolvingError = false;
    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
      LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
      mGoogleApiClient.disconnect();
    }
    super.onDestroy();
  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult result) {
    Log.d(TAG, result.toString());
    // The first failure only sets the flag; a later failure that has a resolution while the flag
    // is set retries the connection.
    if (mResolvingError && result.hasResolution()) {
      mGoogleApiClient.connect();
    } else {
      mResolvingError = true;
    }
  }

  protected void startLocationUpdates() {
    if (mLocationRequest == null) {
      mLocationRequest = LocationRequest.create();
    }
    // Requests only when the mode changes, so repeated start commands on a connected client do not
    // add a second request.
    if (mUpdateType != NORMAL_MODE) {
      mUpdateType = NORMAL_MODE;

      Log.d(TAG, "NORMAL MODE");
      if (mGoogleApiClient.isConnected()) {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
      }
      // 20 * 3000 = 60000 ms, so both the normal and the fastest interval are one minute.
      mLocationRequest.setInterval(20 * 3000);
      mLocationRequest.setFastestInterval(20 * 3000);
      mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

      // Updates arrive on the main looper, so onLocationChanged runs on the main thread and
      // sendLocation moves the upload to a worker.
      LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this, Looper.getMainLooper());
    }
  }

  @Override
  public void onLocationChanged(Location location) {
    Log.d(TAG, "New Location: " + location.getLatitude() + ", " + location.getLongitude());
    float[] calculatedDistance = new float[1];
    // The same lock as the static getters, which read and fill these fields on a worker thread.
    synchronized (LocationManager.class) {
      Location.distanceBetween(LAST_LATITUDE, LAST_LONGITUDE, location.getLatitude(), location.getLongitude(), calculatedDistance);
      if (calculatedDistance[0] < MINIMUM_DISTANCE_BETWEEN) {
        return;
      }
      LAST_LATITUDE = location.getLatitude();
      LAST_LONGITUDE = location.getLongitude();
    }
    // Each fix at least MINIMUM_DISTANCE_BETWEEN metres from the last one kept is uploaded, so each
    // such update also leads to the service being stopped and restarted.
    sendLocation();
  }

  /**
   * Returns a two-letter country code from the SIM, then from the network (skipped on CDMA
   * phones), then from the configured locale. The SIM code is upper-cased and the network code
   * lower-cased, so "de" from the SIM gives "DE" but from the network stays "de".
   */
  public static String getUserCountry() {
    Context context = SparkApp.getAppContext();
    String country = null;
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    final String simCountry = tm.getSimCountryIso();
    if (simCountry != null && simCountry.length() == 2) {
      // SIM country code is available
      country = simCountry.toUpperCase(Locale.US);
    } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
      String networkCountry = tm.getNetworkCountryIso();
      if (networkCountry != null && networkCountry.length() == 2) {
        country = networkCountry.toLowerCase(Locale.US);
      }
    }
    if (country == null || country.length() != 2) {
      Locale loc = context.getResources().getConfiguration().locale;
      country = loc.getCountry();
    }
    Log.d(TAG, "getUserCountry: " + country);
    return country;
  }

  /**
   * Geocodes the country code and returns the first match's latitude, or 0 when there is no match
   * or an IOException is thrown; the lookup is synchronous.
   */
  private static double getLatitudeCountry(Context context) {
    String userCountry = getUserCountry();
    double latitude = 0;
    Geocoder geocoder = new Geocoder(context);
    try {
      List<Address> addressList = geocoder.getFromLocationName(userCountry, 1);
      if (addressList != null && addressList.size() > 0) {
        latitude = addressList.get(0).getLatitude();
        Log.d(TAG, "getLatitudeCounty: " + latitude);
      }
    } catch (IOException e) {
      Log.e(TAG, "getLatitudeCounty: ", e);
    }
    return latitude;
  }

  /**
   * Same lookup as getLatitudeCountry, returning the longitude, with 0 on no match or on an error.
   */
  private static double getLongitudeCountry(Context context) {
    String userCountry = getUserCountry();
    Geocoder geocoder = new Geocoder(context);
    double longitude = 0;
    try {
      List<Address> addressList = geocoder.getFromLocationName(userCountry, 1);
      if (addressList != null && addressList.size() > 0) {
        longitude = addressList.get(0).getLongitude();
        Log.d(TAG, "getLongitudeCountry: " + longitude);
      }
    } catch (IOException e) {
      Log.e(TAG, "getLongitudeCountry: ", e);
    }
    return longitude;
  }

  /**
   * When the cached latitude is 0, tries the GPS provider's last known fix (if fine-location
   * permission is granted) and then the geocoded country; each source sets both fields. So the
   * first call with no GPS fix geocodes twice, and a following getLastLongitude returns the cached
   * value with no lookup.
   */
  public synchronized static double getLastLatitude() {
    if (LAST_LATITUDE == 0d) {
      if (ActivityCompat.checkSelfPermission(SparkApp.getAppContext(),
          Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        android.location.LocationManager locationManager = (android.location.LocationManager) SparkApp.getAppContext()
            .getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
        if (location != null) {
          LAST_LATITUDE = location.getLatitude();
          LAST_LONGITUDE = location.getLongitude();
        }
      }
    }
    if (LAST_LATITUDE == 0d) {
      LAST_LATITUDE = getLatitudeCountry(SparkApp.getAppContext());
      LAST_LONGITUDE = getLongitudeCountry(SparkApp.getAppContext());
    }
    return LAST_LATITUDE;
  }

  /**
   * Mirror of getLastLatitude, keyed on the longitude field; both fields are written whichever
   * getter fills them.
   */
  public synchronized static double getLastLongitude() {
    if (LAST_LONGITUDE == 0d) {
      if (ActivityCompat.checkSelfPermission(SparkApp.getAppContext(),
          Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        android.location.LocationManager locationManager = (android.location.LocationManager) SparkApp.getAppContext()
            .getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
        if (location != null) {
          LAST_LATITUDE = location.getLatitude();
          LAST_LONGITUDE = location.getLongitude();
        }
      }
    }
    if (LAST_LONGITUDE == 0d) {
      LAST_LATITUDE = getLatitudeCountry(SparkApp.getAppContext());
      LAST_LONGITUDE = getLongitudeCountry(SparkApp.getAppContext());
    }
    return LAST_LONGITUDE;
  }

  public static boolean newInstance() {
    SparkApp.getAppContext().startService(new Intent(SparkApp.getAppContext(), LocationManager.class));
    return false;
  }

  public static void stop() {
    SparkApp.getAppContext().stopService(new Intent(SparkApp.getAppContext(), LocationManager.class));
  }

  public static boolean isLocationOutdated() {
    return LAST_LATITUDE == 0 || LAST_LONGITUDE == 0;
  }

  /**
   * Uploads the cached coordinates off the main thread. A failure retries recursively until retriesLeft
   * reaches 0, for up to 3 extra attempts.
   */
  public static void sendLocation() {
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... voids) {
        User user = SessionManager.getInstance().getUser();
        // Without a session user id nothing is uploaded, but the service is still started again
        // below.
        if (user != null && user.getId() != null) {
          // The getters run here on the worker thread, so a geocoder fallback does not block the
          // main thread.
          User.asFirebase(SparkApp.getAppContext()).updateCoordinates(user.getId(), getLastLatitude(), getLastLongitude(), new UserResponse.UpdateCoordinates() {
            @Override
            public void onUpdateCoordinatesSuccess() {
              retriesLeft = 3;
              LocationManager.stop();
            }

            @Override
            public void onUpdateCoordinatesFailed(ErrorResponse error) {
              // After three failures the count stays 0, so later failed uploads are not retried
              // until a success or an unauthorized reply sets it back to 3.
              if (retriesLeft > 0) {
                retriesLeft--;
                LocationManager.sendLocation();
              }
            }

            @Override
            public void unauthorized() {
              retriesLeft = 3;
              LocationManager.stop();
            }
          });
        }
        // Runs on every call, including each retry, as soon as updateCoordinates returns.
        LocationManager.newInstance();
        return null;
      }
    }.execute(null, null, null);
  }
}
