/*
 * Exchanges social access tokens for app Auth objects over Retrofit, and signs the device into
 * Firebase with a custom token. The Facebook and Google logins post the access token with the
 * client id and secret from string resources, then pass success, failure or unauthorized to the
 * listener. authFirebase signs out and then signs in with the given custom token. If that token is
 * missing it asks the backend for one. If sign-in fails, it fetches a fresh token, stores it in
 * SessionManager and retries once before reporting failure.
 */
package com.quadelix.app.backend.request.http.auth;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.quadelix.app.R;
import com.quadelix.app.backend.RequestManager;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.ResponseHttpCallback;
import com.quadelix.app.backend.response.listener.AuthResponse;
import com.quadelix.app.backend.test.AuthTest;
import com.quadelix.app.model.Auth;
import com.quadelix.app.model.base.Token;
import com.quadelix.app.util.ResourceUtils;
import com.quadelix.app.util.SessionManager;

import retrofit2.Call;

public class AuthHttp extends RequestManager {

    private static final String TAG = AuthHttp.class.getSimpleName();
    private Context mContext;

    public AuthHttp(Context context) {
        mContext = context;
    }

    /**
     * In test mode this returns AuthTest.Http() instead of building a Retrofit service from
     * RequestManager.getAsHttp.
     */
    public static IAuthHttp api(Context context) {
        if (SessionManager.isTestMode())
            return AuthTest.Http();
        else
            return getAsHttp(context).create(IAuthHttp.class);
    }

    /**
     * This overload skips the test-mode check and always builds a real service against the given
     * base URL.
     */
    public static IAuthHttp api(Context context, String baseUrl) {
        return getAsHttp(context, baseUrl).create(IAuthHttp.class);
    }

    /**
     * The status code and message are dropped, and only the Auth body reaches the listener; Google
     * login below follows the same pattern.
     */
    public void facebook(String accessToken, final AuthResponse.Facebook listener) {
        api(mContext).facebook(
                accessToken,
                ResourceUtils.getString(R.string.client_id),
                ResourceUtils.getString(R.string.client_secret)
        ).enqueue(new ResponseHttpCallback<Auth>(new ResponseHttpCallback.RequestCallback<Auth>() {

            @Override
            public void response(int statusCode, Auth auth, String message) {
                listener.onFacebookSuccess(auth);
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                listener.onFacebookFailed(errorResponse);
            }

            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

        }, mContext));
    }

    public void google(String accessToken, final AuthResponse.Google listener) {
        api(mContext).google(
                accessToken,
                ResourceUtils.getString(R.string.client_id),
                ResourceUtils.getString(R.string.client_secret)
        ).enqueue(new ResponseHttpCallback<Auth>(new ResponseHttpCallback.RequestCallback<Auth>() {

            @Override
            public void response(int statusCode, Auth auth, String message) {
                listener.onGoogleSuccess(auth);
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                listener.onGoogleFailed(errorResponse);
            }

            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

        }, mContext));
    }

    /**
     * Asks the backend for a new Firebase custom token and retries sign-in with isFirstAttempt
     * false, so a second failure goes to onAuthFirebaseFailed instead of triggering another fetch.
     */
    private Call<Token> requestNewTokenFirebase(final AuthResponse.Firebase listener) {
        Log.d(TAG, "requestNewTokenFirebase");
        Call<Token> response = api(mContext).firebase();
        response.enqueue(new ResponseHttpCallback<Token>(new ResponseHttpCallback.RequestCallback<Token>() {

            @Override
            public void response(int statusCode, Token token, String message) {
                Log.d(TAG, "requestNewTokenFirebase -> response()");
                // The token is stored before the retry, so the saved token is replaced whatever
                // the retry's outcome.
                SessionManager.getInstance().setTokenFirebase(token.getToken());
                authFirebase(false, token.getToken(), listener);
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                Log.d(TAG, "requestNewTokenFirebase -> onFailed()");
                listener.onAuthFirebaseFailed(errorResponse);
            }

            @Override
            public void unauthorized() {
                Log.d(TAG, "requestNewTokenFirebase -> unauthorized()");
                listener.unauthorized();
            }

        }, mContext));
        return response;
    }

    /**
     * The public entry counts as a first attempt, so a failed sign-in triggers exactly one token
     * refresh.
     */
    public void authFirebase(String tokenFirebase, final AuthResponse.Firebase listener) {
        Log.d(TAG, "authFirebase: ");
        authFirebase(true, tokenFirebase, listener);
    }

    /**
     * isFirstAttempt is true only for the first attempt. The retry passes false, which stops the refresh
     * from repeating.
     */
    private void authFirebase(final boolean isFirstAttempt, String tokenFirebase, final AuthResponse.Firebase listener) {
        Log.d(TAG, "authFirebase: ");
        // Any current Firebase user is signed out first, so the result depends only on this custom
        // token.
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // A null or empty token skips sign-in and goes straight to fetching a new one. That fetch
        // is the refresh, so its sign-in gets no further retry.
        if ((tokenFirebase != null) && (!tokenFirebase.isEmpty()))
            auth.signInWithCustomToken(tokenFirebase)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            Log.d(TAG, "authFirebase -> onComplete() " + task.isSuccessful());
                            if (task.isSuccessful()) {
                                listener.onAuthFirebaseSuccess();
                            } else {
                                // Example: a stale stored token fails, a new token is fetched and
                                // the retry runs with false; if that also fails, the listener gets
                                // an empty ErrorResponse.
                                if (isFirstAttempt) {
                                    requestNewTokenFirebase(listener);
                                } else {
                                    listener.onAuthFirebaseFailed(new ErrorResponse());
                                }
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // The completion listener above reports the outcome, a refresh included.
                            Log.d(TAG, "authFirebase -> onFailure()");
                        }
                    });
        else
            requestNewTokenFirebase(listener);
    }
}
