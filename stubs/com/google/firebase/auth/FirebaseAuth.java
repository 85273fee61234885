// Stand-in for Firebase Auth: custom-token sign-in done locally; a custom token (JWT) with a uid, not expired, signs in.
package com.google.firebase.auth;

import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

public class FirebaseAuth {
    private static final String TAG = "FirebaseAuth";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs; no signed-in user is kept or cleared.
     */
    public void signOut() {
        Log.d(TAG, "signOut");
    }

    /**
     * Decides locally from the payload's uid and exp claims, where Firebase sends the token to its
     * servers to verify.
     */
    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            Log.d(TAG, "signInWithCustomToken: empty token");
            return Task.forException(new IllegalArgumentException("Given String is empty or null"));
        }
        try {
            String[] parts = token.split("\\.");
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), "UTF-8"));
            if (parts.length != 3 || claims.getString("uid").isEmpty()
                    || claims.getLong("exp") <= System.currentTimeMillis() / 1000) {
                throw new IllegalArgumentException("expired or malformed");
            }
        } catch (Exception e) {
            Log.d(TAG, "signInWithCustomToken: invalid custom token: " + e);
            return Task.forException(new IllegalArgumentException("The custom token format is incorrect", e));
        }
        Log.d(TAG, "signInWithCustomToken: signed in");
        return Task.forResult(new AuthResult() {
        });
    }
}
