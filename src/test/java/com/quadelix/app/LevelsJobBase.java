package com.quadelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quadelix.app.backend.service.ChatService;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.view.activity.LevelsActivity;
import com.quadelix.app.view.activity.MainActivity;
import com.quadelix.nuclearpore.util.qb.QbDialogHolder;
import com.quickblox.chat.QBChatService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Jobs 16-19: users of the server stand-in matched with the app's user (me), their sparks raised by likes over HTTP. */
public abstract class LevelsJobBase extends JobTestBase {
    protected static final Gson GSON = new Gson();
    protected JsonObject me;

    /** The session, chat login and dialogs live in singletons that outlast a test: cleared before and after. */
    @Before
    @After
    public void logOut() {
        SessionManager.getInstance().clearPreferences();
        QbDialogHolder.getInstance().clear();
    }

    protected JsonObject user(String name, String gender) throws IOException {
        return signUp("fb-" + name, name, gender, "1990-01-01T00:00:00.000Z");
    }

    /** Likes back and forth between me and the other until their spark reaches the level; answers its id. */
    protected String spark(JsonObject other, int level) throws IOException {
        String spark = null;
        for (int l = 0; l < level; l++) {
            call("POST", "/users/" + id(other) + "/like", token(me), json("{}"));
            String like = call("POST", "/users/" + id(me) + "/like", token(other), json("{}"));
            if (spark == null) spark = GSON.fromJson(like, JsonObject.class).getAsJsonObject("createdSparkd").get("_id").getAsString();
        }
        return spark;
    }

    protected Sparkd sparkd(String id) throws IOException {
        return GSON.fromJson(call("GET", "/sparkds/" + id, token(me), null), Sparkd.class);
    }

    /** Logs me in, lets Android run the chat service the app starts, and opens the levels screen from home. */
    protected LevelsActivity openLevels() throws Exception {
        logIn(me);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildService(ChatService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        waitFor(() -> QBChatService.getInstance().isLoggedIn());
        home.findViewById(R.id.btnLevels).performClick();
        return (LevelsActivity) next();
    }

    /** The row at that position of the page's list, once there, laid out. */
    protected static View row(LevelsActivity levels, int page, int position) throws Exception {
        RecyclerView list = (RecyclerView) levels.getPage(page).getView().findViewById(R.id.recyclerView);
        int size = View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY);
        return waitFor(() -> {
            list.measure(size, size);
            list.layout(0, 0, 1600, 1600);
            return list.getLayoutManager().findViewByPosition(position);
        });
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A click, then a pass of the main looper (ButterKnife takes one click a frame). */
    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reports the other user from the screen's menu and waits for the thanks. */
    protected static void report(Activity screen) throws Exception {
        shadowOf(screen).clickMenuItem(R.id.action_report);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowDialog.getLatestDialog()).clickOn(R.id.btnPositive);
        waitFor(() -> "Thanks, your report was sent.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps like or dislike and waits for the screen to close. */
    protected static void decide(Activity screen, int button) throws Exception {
        tap(screen, button);
        waitFor(screen::isFinishing);
    }
}
