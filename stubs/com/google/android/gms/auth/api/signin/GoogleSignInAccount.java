// Stand-in for Play services' GoogleSignInAccount: read from the sign-in screen's result extras (keys below).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_GIVEN_NAME = "givenName";
    public static final String EXTRA_FAMILY_NAME = "familyName";
    public static final String EXTRA_PHOTO_URL = "photoUrl";
    public static final String EXTRA_SERVER_AUTH_CODE = "serverAuthCode";

    private String id;
    private String email;
    private String givenName;
    private String familyName;
    private Uri photoUrl;
    private String serverAuthCode;

    /**
     * Fills each field from a plain string extra of the result intent, where Play services carries
     * the account as one parcelled object; a missing extra leaves its getter returning null.
     */
    static GoogleSignInAccount fromIntent(Intent data) {
        GoogleSignInAccount a = new GoogleSignInAccount();
        a.id = data.getStringExtra(EXTRA_ID);
        a.email = data.getStringExtra(EXTRA_EMAIL);
        a.givenName = data.getStringExtra(EXTRA_GIVEN_NAME);
        a.familyName = data.getStringExtra(EXTRA_FAMILY_NAME);
        String photo = data.getStringExtra(EXTRA_PHOTO_URL);
        a.photoUrl = photo == null ? null : Uri.parse(photo);
        a.serverAuthCode = data.getStringExtra(EXTRA_SERVER_AUTH_CODE);
        return a;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
