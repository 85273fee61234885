/*
 * Runs Google sign-in through a shared GoogleApiClient and collects the user's profile into one
 * UserData object. The constructor connects the client with options requesting profile, email,
 * extra scopes and a server auth code. signInToWithGmail hands the sign-in intent to the listener,
 * and the host must pass the activity result back into receiveActivityResultData. A successful
 * result fills the user from the account and trades the auth code for an access token, reported
 * through onGmailSuccessListener. Only after that should accessPersonData be called: it reads
 * gender and birthdate from the People API on a background thread and returns the same user
 * through onPersonDataListener.
 */
package com.quadelix.app.backend.manager;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.quadelix.app.R;
import com.quadelix.app.backend.request.http.auth.AuthHttp;
import com.quadelix.app.model.AccessToken;
import com.quadelix.app.model.UserData;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.SparkApp;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInGoogle implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = SignInGoogle.class.getSimpleName();
    /**
     * Static, so each new SignInGoogle replaces the client used by every instance, and disconnects
     * the one it replaces.
     */
    private static GoogleApiClient mGoogleApiClient;
    /**
     * Request code the listener launches the sign-in intent with; receiveActivityResultData
     * ignores results carrying any other code.
     */
    private int RC_SIGN_IN = 9001;
    private SignInListener signInListener;
    /**
     * Set on a successful sign-in result and cleared to null on a failed one; getAccessToken reads
     * its server auth code.
     */
    private GoogleSignInAccount account;
    /**
     * Empty until the token exchange succeeds; accessPersonData sends whatever this holds.
     */
    private String accessToken;
    /**
     * One object per instance, filled in stages by receiveActivityResultData and getPersonData and
     * passed whole to both the success and the person-data callbacks. Fields from an earlier
     * sign-in stay unless they are overwritten.
     */
    private UserData user = new UserData();

    /**
     * Callbacks are listed in the order a flow reaches them: launch the sign-in intent, token
     * success, then profile details. onGmailFailedListener can come from any stage, including the
     * client connection.
     */
    public interface SignInListener {
        void startActivityForResultListener(Intent intent, int RC_SIGN_IN);

        void onGmailSuccessListener(UserData user, String accessToken);

        void onPersonDataListener(UserData userData);

        void onGmailFailedListener();


    }

    public SignInGoogle(SignInListener signInListener) {
        this.signInListener = signInListener;
        // Passing false to requestServerAuthCode leaves forceCodeForRefreshToken off; the code is
        // issued for the default_web_client_id client.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/userinfo.email"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/userinfo.profile"))
                .requestProfile()
                .requestEmail()
                .requestServerAuthCode(SparkApp.getAppContext().getString(R.string.default_web_client_id), false)
                .build();


        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(SparkApp.getAppContext())
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // connect is asynchronous. Success only logs in onConnected, while a failure or suspension
        // reports a sign-in failure to the listener.
        mGoogleApiClient.connect();

    }


    public void signInToWithGmail() {
        // Before the connection completes, this call only starts connect again and shows nothing,
        // so the caller has to call again once connected.
        if (mGoogleApiClient.isConnected()) {
            // Clears a token from an earlier sign-in, so calling accessPersonData before the new
            // exchange succeeds sends an empty token.
            accessToken = "";
            Crashlytics.log(Log.DEBUG, TAG, "--->signInToWithGmail connect");
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            if (signInListener != null) {
                signInListener.startActivityForResultListener(signInIntent, RC_SIGN_IN);
            }

        } else {
            Crashlytics.log(Log.DEBUG, TAG, "--->signInToWithGmail not connect");
            mGoogleApiClient.connect();
        }

    }


    public void receiveActivityResultData(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored without any callback.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                account = result.getSignInAccount();
                // The exchange is only enqueued here, so the fields below are set while it is in
                // flight; the success callback later passes this same user object.
                getAccessToken(signInListener);
                user.setGoogleId(account.getId());
                user.setEmail(account.getEmail());
                // With no photo URL, a null avatar is stored and the session is marked as having
                // none; otherwise the URL string is stored and the flag is set to true.
                if (account.getPhotoUrl() == null) {
                    SessionManager.getInstance().assignStateOfAvatar(false);
                    user.setAvatar(null);
                } else {
                    SessionManager.getInstance().assignStateOfAvatar(true);
                    user.setAvatar(account.getPhotoUrl().toString());
                }
                user.setFirstName(account.getGivenName());
                user.setLastName(account.getFamilyName());
                user.setGoogleId(account.getId());

            } else {
                // A cancelled or failed sign-in reports failure at once, and no token request is
                // made.
                account = null;
                Log.d(TAG, "FAILEDDD: " + requestCode + "   " + resultCode);
                signInListener.onGmailFailedListener();
            }
        }
    }

    /**
     * Trades the server auth code for an access token through the Retrofit API. Success needs a
     * body with a non-empty token. An empty token, an HTTP error or a network failure calls
     * onGmailFailedListener.
     */
    private void getAccessToken(final SignInListener signInListener) {
        // Space-separated scope list sent with the exchange. It also names user.birthday.read,
        // which the sign-in options do not request.
        String scopes = " https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/plus.me https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/user.birthday.read";
        Crashlytics.log(Log.DEBUG, TAG, "--->getAccessToken   " + account.getPhotoUrl());
        // Form for the OAuth authorization_code grant; code is the one-time server auth code from
        // the signed-in account.
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("scope", "" + scopes)
                .add("grant_type", "authorization_code")
                .add("client_id", SparkApp.getAppContext().getString(R.string.default_web_client_id))
                .add("client_secret", "YOUR_GOOGLE_CLIENT_SECRET")
                .add("redirect_uri", "")
                .add("code", account.getServerAuthCode());
        OkHttpClient client = new OkHttpClient();

        RequestBody requestBody = formBuilder.build();
        Request request = new Request.Builder()
                .url(SparkApp.getAppContext().getString(R.string.url_google_api) + "/oauth2/v4/token")
                .post(requestBody)
                .build();
        // Sends the form through the Retrofit API on the url_google_api base URL; the outcome
        // arrives in one of the two callbacks below.
        AuthHttp.api(SparkApp.getAppContext(), SparkApp.getAppContext().getString(R.string.url_google_api)).googleAccessToken(requestBody).enqueue(new Callback<AccessToken>() {
            @Override
            public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
                if (response.isSuccessful()) {
                    // For example, a successful response whose token is "" still counts as a
                    // failure.
                    if(response.body() != null && !response.body().getAccessToken().equals("")){
                        Crashlytics.log(Log.DEBUG, TAG, "--->onResponse "
                                + response.body().toString());
                        // Stored before the listener is told, so accessPersonData can use the
                        // token.
                        accessToken = response.body().accessToken;
                        signInListener.onGmailSuccessListener(user, accessToken);
                    } else {
                        signInListener.onGmailFailedListener();
                    }


                } else {
                    Crashlytics.log(Log.DEBUG, TAG, "--->onResponse failed");
                    signInListener.onGmailFailedListener();
                }
            }

            @Override
            public void onFailure(Call<AccessToken> call, Throwable t) {
                Crashlytics.log(Log.DEBUG, TAG, "--->onFailure " + t.getMessage());
                signInListener.onGmailFailedListener();
            }
        });


        client.newCall(request);

    }

    /**
     * Starts the People API lookup with the token held at this moment. If called before
     * onGmailSuccessListener, it sends an empty token, and the listener still fires with whatever
     * the user already holds.
     */
    public void accessPersonData() {
        AccessPersonAsyncTask accessPersonAsyncTask = new AccessPersonAsyncTask(signInListener);
        accessPersonAsyncTask.execute(accessToken);
    }

    /**
     * Moves the blocking People request off the main thread. doInBackground always returns an
     * empty string that nothing reads, and onPostExecute reports the shared user back on the main
     * thread whether or not the request filled anything.
     */
    private class AccessPersonAsyncTask extends AsyncTask<String, Void, String> {
        SignInListener signInListener;

        public AccessPersonAsyncTask(SignInListener signInListener) {
            this.signInListener = signInListener;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (signInListener != null) {
                signInListener.onPersonDataListener(user);
                Crashlytics.log(Log.DEBUG, TAG, "--->AccessPersonAsyncTask  onPostExecute" + user.toString());
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = "";
            String accessToken = strings[0];
            getPersonData(accessToken);
            return response;
        }
    }

    /**
     * Signs the shared client out. The status is ignored, so callers get no signal that sign-out
     * finished or failed.
     */
    public void logOutGmail() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                    }
                });
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Crashlytics.log(Log.DEBUG, TAG, "--->onConnected ");
    }

    /**
     * A suspended connection is reported as a failed sign-in, even when no sign-in is in progress.
     */
    @Override
    public void onConnectionSuspended(int i) {
        if (signInListener != null) {
            signInListener.onGmailFailedListener();
        }
        Crashlytics.log(Log.DEBUG, TAG, "--->onConnectionSuspended " + i);

    }

    /**
     * Also reached from the constructor's connect, so the listener may hear of a failure before
     * any sign-in has started.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (signInListener != null) {
            signInListener.onGmailFailedListener();
        }
    }

    /**
     * Blocking, so it must run off the main thread, where Android rejects network calls. It only
     * sets user fields and reports nothing itself.
     */
    private void getPersonData(final String accessToken) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(SparkApp.getAppContext().getString(R.string.url_google_people) + "/v1/people/me")
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();
        // Stays null when the call throws, and then nothing is parsed or set.
        okhttp3.Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response != null) {
            try {
                // The body is parsed whatever the HTTP status; only the genders and birthdays
                // arrays are read from it.
                JSONObject jsonObject = new JSONObject(response.body().string());
                Crashlytics.log(Log.DEBUG, TAG, "--->getPerson response: " + jsonObject.toString(5));
                if (jsonObject.optJSONArray("genders") != null) {
                    Crashlytics.log(Log.DEBUG, TAG, "--->getPerson genders");
                    JSONArray jsonArrayGenders = jsonObject.getJSONArray("genders");
                    // Only the first gender entry is used, and only when its value is present and
                    // not JSON null.
                    if (jsonArrayGenders.optJSONObject(0) != null &&
                            !jsonArrayGenders.optJSONObject(0).isNull("value")) {

                        Crashlytics.log(Log.DEBUG, TAG, "--->getPerson value");
                        user.setGender(jsonArrayGenders.optJSONObject(0).getString("value"));
                    }
                }

                if (jsonObject.optJSONArray("birthdays") != null) {
                    Crashlytics.log(Log.DEBUG, TAG, "--->getPerson birthdays");
                    JSONArray jsonArrayData = jsonObject.getJSONArray("birthdays");
                    // use the first entry that has a complete date
                    for (int i = 0; i < jsonArrayData.length(); i++) {
                        // An entry with no "date" is skipped.
                        if (jsonArrayData.getJSONObject(i).optJSONObject("date") != null) {
                            Crashlytics.log(Log.DEBUG, TAG, "--->getPerson date");
                            JSONObject date = jsonArrayData.getJSONObject(i).getJSONObject("date");
                            int day = date.optInt("day");
                            int month = date.optInt("month");
                            int year = date.optInt("year");

                            // optInt gives 0 for a missing part, so a date without a year is
                            // skipped. For example, {month:5, day:3} is passed over, while
                            // {year:1990, month:5, day:3} becomes "1990-5-3", without zero
                            // padding.
                            if (day != 0 && month != 0 && year != 0) {
                                user.setBirthdate(year + "-" + month + "-" + day);
                                // Returning ends parsing at the first complete date; gender has
                                // already been read above, so nothing is lost.
                                return;
                            }
                        }

                    }
                }
            } catch (JSONException | IOException e) {
                // A JSON or read error stops parsing, and any fields set before it stay on the
                // user.
                Crashlytics.log(Log.DEBUG, TAG, "--->getPersonData FAILED" +e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
