package com.quadelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quadelix.app.view.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Jobs 11-15 start at home for a signed-in user, with the menu drawer opened. */
public abstract class DrawerTestBase extends JobTestBase {
    protected String token;
    protected MainActivity home;

    protected void startHome() throws Exception {
        JsonObject auth = signUp("fb-ana", "Ana", "female", "1990-05-01T00:00:00.000Z");
        token = auth.get("token").getAsString();
        logIn(auth);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** Taps the drawer row at this position (0: the header) and starts the screen it opens. */
    protected Activity open(int position) throws Exception {
        ((RecyclerView) home.findViewById(R.id.rvMenu)).findViewHolderForAdapterPosition(position).itemView.performClick();
        return next();
    }

    /** The user as the server has it now. */
    protected JsonObject me() throws Exception {
        return new Gson().fromJson(call("GET", "/users/me", token, null), JsonObject.class);
    }

    /** Waits until the server's user holds the value at the dotted path, e.g. "preferences.sexInterest". */
    protected void saved(final String path, final String value) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                JsonElement e = me();
                for (String k : path.split("\\.")) e = e.getAsJsonObject().get(k);
                return e.getAsString().equals(value);
            }
        });
    }
}
