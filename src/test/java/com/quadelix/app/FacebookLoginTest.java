package com.quadelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.view.activity.LoginActivity;
import com.quadelix.app.view.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Job 2: Facebook login, played at the SDK's callbacks (Facebook's servers are the sign-in service). */
public class FacebookLoginTest extends AuthJobBase {

    /** Taps the Facebook button and answers as the SDK does: the login result, then the Graph profile. */
    static LoginActivity facebookLogin(String token, String profile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();   // ButterKnife's click debounce is released by a posted task
        login.onSuccess(new LoginResult(new AccessToken(token, "app", "1", null, null, null, null, null),
                new HashSet<String>(), new HashSet<String>()));
        login.onCompleted(profile == null ? null : new JSONObject(profile), null);
        return login;
    }

    @Test
    public void newUserUploadsAvatarCreatesAccountAndGoesHome() throws Exception {
        LoginActivity login = facebookLogin("fb-eva", "{id:'4711',first_name:'Eva',last_name:'Lund',email:'eva@example.org',"
                + "gender:'female',birthday:'05/01/1990',age_range:{min:21}}");
        // The birthday read below is asked of Facebook by its own permission name.
        Object asked = shadowOf(login).getNextStartedActivity().getBundleExtra("com.facebook.LoginFragment:Request").get("request");
        assertTrue(ReflectionHelpers.<Set<String>>callInstanceMethod(asked, "getPermissions").contains("user_birthday"));
        started(MainActivity.class);
        JsonObject me = new Gson().fromJson(call("GET", "/users/me", SessionManager.getInstance().getToken(), null), JsonObject.class);
        assertEquals("Eva", me.get("firstName").getAsString());
        assertEquals("4711", me.get("facebookId").getAsString());
        assertEquals("1990-05-01", me.get("birthdate").getAsString());
        // The avatar uploaded is the Facebook picture, kept by the image host as a link to it.
        assertEquals("http://graph.facebook.com/4711/picture?type=large", new OkHttpClient.Builder().followRedirects(false).build()
                .newCall(new Request.Builder().url(me.get("avatar").getAsString()).build()).execute().header("Location"));
        assertEquals(me.get("_id").getAsString(), SessionManager.getInstance().getUser().getId());
    }

    @Test
    public void existingUserGoesHomeAndFailuresReleaseTheButtons() throws Exception {
        String id = logIn(signUp("fb-ana", "Ana", "female", "1990-05-01T00:00:00.000Z")).getId();
        SessionManager.getInstance().clearPreferences();
        facebookLogin("fb-ana", "{id:'1',first_name:'Ana'}");
        started(MainActivity.class);
        assertEquals(id, SessionManager.getInstance().getUser().getId());

        // The Graph request gives no profile: nothing is sent, and both buttons work again.
        LoginActivity login = facebookLogin("fb-bo", null);
        assertTrue(login.findViewById(R.id.btn_accept).isEnabled() && login.findViewById(R.id.btn_accept2).isEnabled());

        // The server can't be reached: the error is shown.
        server.stop();
        facebookLogin("fb-bo", "{id:'2',first_name:'Bo'}");
        waitFor(() -> login.getString(R.string.error_network_failed).equals(ShadowToast.getTextOfLatestToast()));
    }
}
