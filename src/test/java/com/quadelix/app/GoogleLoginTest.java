/*
 * Tests Google login on LoginActivity. googleLogin taps the Google button and answers the sign-in
 * activity with a result code and an account intent. The server supplies the Google data
 * registered for each code. The cases cover a new account with People data and an uploaded avatar,
 * and a photo-less account that gets the placeholder. They also cover the same account logging in
 * again, a cancelled sign-in, and an empty code, after all of which both buttons must be enabled
 * again.
 */
package com.quadelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.view.activity.LoginActivity;
import com.quadelix.app.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 3: Google login; the sign-in screen answers with the account, the server stand-in plays Google's token and People calls. */
public class GoogleLoginTest extends AuthJobBase {

    /** Taps the Google button and answers the sign-in screen it opens with the given result. */
    private static LoginActivity googleLogin(int resultCode, Intent account) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Idling before the tap lets the activity's posted start-up work run first.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.btn_accept2).performClick();
        // The intent the app started for a result is answered with the given code and account
        // data, as the sign-in activity would do.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, resultCode, account);
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife's click debounce is released by a posted task
        return login;
    }

    private static Intent account(String code, String id, String photo) {
        return new Intent().putExtra(GoogleSignInAccount.EXTRA_ID, id).putExtra(GoogleSignInAccount.EXTRA_EMAIL, id + "@example.org")
                .putExtra(GoogleSignInAccount.EXTRA_GIVEN_NAME, "Lia").putExtra(GoogleSignInAccount.EXTRA_FAMILY_NAME, "Moss")
                .putExtra(GoogleSignInAccount.EXTRA_PHOTO_URL, photo).putExtra(GoogleSignInAccount.EXTRA_SERVER_AUTH_CODE, code);
    }

    private JsonObject me() throws Exception {
        return new Gson().fromJson(call("GET", "/users/me", SessionManager.getInstance().getToken(), null), JsonObject.class);
    }

    @Test
    public void newUserGetsPeopleDataAvatarAndAccountThenGoesHome() throws Exception {
        // The server answers this code with gender female and a birth date of 1992, month 3, day
        // 7.
        server.addGoogleAccount("code-lia", "female", 1992, 3, 7);
        googleLogin(Activity.RESULT_OK, account("code-lia", "g-lia", "https://photos.example.com/lia.jpg"));
        started(MainActivity.class);
        JsonObject me = me();
        assertEquals("g-lia", me.get("googleId").getAsString());
        assertEquals("female", me.get("gender").getAsString());
        // The date is stored unpadded, so the check uses 1992-3-7 rather than 1992-03-07.
        assertEquals("1992-3-7", me.get("birthdate").getAsString());
        // The avatar must be a link under the server's image upload path, which shows the photo
        // was uploaded.
        assertTrue(me.get("avatar").getAsString().startsWith(BASE + "/cloudinary/image/upload/"));
    }

    @Test
    public void noPhotoGetsPlaceholderExistingUserGoesHomeCancelOrARefusedCodeReleasesButtons() throws Exception {
        googleLogin(Activity.RESULT_OK, account("code-max", "g-max", null));
        started(MainActivity.class);
        String id = me().get("_id").getAsString();
        assertTrue(me().get("avatar").getAsString().endsWith("/ic_take_photo_cr6u1t.png"));

        // The stored session is cleared so the second login goes through the server for the
        // existing account.
        SessionManager.getInstance().clearPreferences();
        googleLogin(Activity.RESULT_OK, account("code-max", "g-max", null));
        started(MainActivity.class);
        assertEquals(id, SessionManager.getInstance().getUser().getId());

        // The cancelled result carries an empty intent with no account.
        LoginActivity login = googleLogin(Activity.RESULT_CANCELED, new Intent());
        assertTrue(login.findViewById(R.id.btn_accept).isEnabled() && login.findViewById(R.id.btn_accept2).isEnabled());

        LoginActivity refused = googleLogin(Activity.RESULT_OK, account("", "g-max", null));  // the token endpoint answers 400
        waitFor(() -> refused.findViewById(R.id.btn_accept).isEnabled() && refused.findViewById(R.id.btn_accept2).isEnabled());
    }
}
