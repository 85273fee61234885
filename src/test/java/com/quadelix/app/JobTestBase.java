package com.quadelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quadelix.app.model.Auth;
import com.quadelix.app.model.User;
import com.quadelix.app.util.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.ApiServer;

/**
 * Runs the app under Robolectric against the server stand-in on this machine: one fresh server per
 * test, users made over HTTP as the app makes them, and the app's own navigation followed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobTestBase.SpainGeocoder.class)
public abstract class JobTestBase {
    /**
     * The device's geocoder answers at once (Robolectric's waits a minute for each lookup): every
     * place is in Spain; a country's name finds no place.
     */
    @Implements(Geocoder.class)
    public static class SpainGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address a = new Address(Locale.US);
            a.setCountryCode("ES");
            a.setCountryName("Spain");
            return Collections.singletonList(a);
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return new ArrayList<>();
        }
    }

    protected static final String BASE = "http://127.0.0.1:" + ApiServer.PORT;
    protected ApiServer server;
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void startServer() {
        // Each test is a new process: no session object kept from another test's app, nor a tap lock.
        ReflectionHelpers.setStaticField(SessionManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        server = ApiServer.start(ApiServer.PORT);
        // No Google Play services on this device: their advertising-id service can't be bound.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Facebook's own servers are the sign-in service: its SDK's background work is not sent out.
        FacebookSdk.setExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
            }
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A server call as a client makes it; answers the body, failing on a non-2xx status. */
    protected String call(String method, String path, String token, RequestBody body) throws IOException {
        Request.Builder b = new Request.Builder().url(BASE + path).method(method, body);
        if (token != null) b.header("Authorization", "Bearer " + token);
        try (Response r = http.newCall(b.build()).execute()) {
            String text = r.body().string();
            if (!r.isSuccessful()) throw new IOException(r.code() + " " + text);
            return text;
        }
    }

    protected static RequestBody json(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }

    /** Signs a Facebook account up on the server with a voice intro; answers its Auth JSON. */
    protected JsonObject signUp(String facebookToken, String firstName, String gender, String birthdate) throws IOException {
        String token = new Gson().fromJson(call("POST", "/auth", null,
                new FormBody.Builder().add("access_token", facebookToken).build()), JsonObject.class).get("token").getAsString();
        call("POST", "/users", token, json("{firstName:'" + firstName + "',lastName:'Test',gender:'" + gender
                + "',birthdate:'" + birthdate + "',email:'" + facebookToken + "@example.org',avatar:'" + BASE + "/none/upload/a.png'}"));
        call("PUT", "/users/me", token, json("{message:'" + BASE + "/none/intro.mp3',languages:['en']}"));
        JsonObject auth = new JsonObject();
        auth.addProperty("token", token);
        auth.add("user", new Gson().fromJson(call("GET", "/users/me", token, null), JsonObject.class));
        return auth;
    }

    protected static String token(JsonObject auth) {
        return auth.get("token").getAsString();
    }

    protected static String id(JsonObject auth) {
        return auth.getAsJsonObject("user").get("_id").getAsString();
    }

    /** Stores the account's session in the app, as a login does. */
    protected User logIn(JsonObject auth) {
        User user = new Gson().fromJson(auth.get("user"), User.class);
        SessionManager.getInstance().createLoginSession(new Auth(token(auth), user));
        return user;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), for up to 10 s. */
    protected static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Waits for the app to start its next activity, and starts it as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity next() throws Exception {
        Intent intent = waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        });
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
