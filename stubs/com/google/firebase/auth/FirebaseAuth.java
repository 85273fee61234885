// Stand-in for Firebase Auth: custom-token sign-in done locally; a non-empty token signs in.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {
    private static final String TAG = "FirebaseAuth";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void signOut() {
        Log.d(TAG, "signOut");
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        if (token == null || token.isEmpty()) {
            Log.d(TAG, "signInWithCustomToken: empty token");
            return Task.forException(new IllegalArgumentException("Given String is empty or null"));
        }
        Log.d(TAG, "signInWithCustomToken: signed in");
        return Task.forResult((AuthResult) new AuthResult() {
        });
    }
}
