/*
 * Exercises push handling and notification routing. The first test registers on the event bus and
 * counts each fetched spark in fetched, using that count to know when a broadcast push has been
 * handled. For each round of likes it sends the table's events and checks the notification tray
 * for either nothing or one notification with the expected title. It keeps the first
 * notification's intent and replays it through the splash to reach the match screen. The second
 * test launches the splash once per notification type and checks which activity it starts and
 * which extra it forwards.
 */
package com.quadelix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quadelix.app.backend.manager.EventBusManager;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.view.activity.*;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 22: a push fetches its spark, notifies by level and event, updates the levels; its tap routes through the splash. */
public class PushTest extends ChatJobBase {
    /**
     * Rises once per Sparkd posted on the bus; a push counts as handled when it goes above the
     * value saved before the broadcast.
     */
    private int fetched;

    @Subscribe
    public void onSpark(Sparkd sparkd) {  // PushManager posts each spark it fetched
        fetched++;
    }

    @After
    public void unsubscribe() {
        // Registration happens inside the test, so unregistering here stops this instance from
        // counting sparks posted in later tests.
        EventBusManager.getInstance().unregister(this);
    }

    @Test
    public void pushesNotifyByLevelAndEventUpdateLevelsAndTapRoutes() throws Exception {
        pair();
        EventBusManager.getInstance().register(this);
        LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class).setup().get();
        RecyclerView levelTwo = (RecyclerView) levels.getPage(1).getView().findViewById(R.id.recyclerView);
        NotificationManager tray = levels.getSystemService(NotificationManager.class);
        // Each row is a flat list of pairs: the event name, then the R.string field name of the
        // expected title, or null for no notification.
        String[][] rounds = {  // PushManager's table: per level (a round of likes), events and their notification, or none
                {"NEW_SPARKD", "notification_title_level_one", "NEW_QUESTION", "notification_title_new_question",
                        "NEW_ANSWER", "notification_title_new_answer", "UPDATE_SPARKD_LEVEL", null, "UPDATE_SPARKD_STATUS", null},
                {"UPDATE_SPARKD_LEVEL", "notification_title_level_two", "NEW_SPARKD", null, "NEW_ANSWER", null},
                {"UPDATE_SPARKD_LEVEL", "notification_title_level_three", "NEW_QUESTION", null}};
        Intent newMatch = null;
        for (String[] round : rounds) {
            likeRound();
            for (int i = 0; i < round.length; i += 2) {
                // Clearing the tray first lets each push's notification be checked alone as the
                // single entry.
                tray.cancelAll();
                int before = fetched;
                // The payload travels as JSON in the "custom" extra, with the event and
                // data.sparkd (the spark id) under "a".
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("custom",
                        "{\"i\":\"n1\",\"a\":{\"event\":\"" + round[i] + "\",\"data\":{\"sparkd\":\"" + sparkId + "\"}}}"));
                waitFor(() -> true);  // PushReceiver hands the push to PushService
                runStartedServices();
                waitFor(() -> fetched > before);
                // The event name is the assertion message, so a failure names its push. The title
                // is found by reflection, for example "notification_title_level_two" reads
                // R.string.notification_title_level_two and resolves it with getString.
                if (round[i + 1] == null) assertEquals(round[i], 0, shadowOf(tray).size());
                else assertEquals(round[i], levels.getString(R.string.class.getField(round[i + 1]).getInt(null)),
                        shadowOf(waitFor(() -> shadowOf(tray).size() == 1 ? shadowOf(tray).getAllNotifications().get(0) : null)).getContentTitle());
                // Only the first push of the first round sets newMatch. Its contentIntent's saved
                // intent is copied for the later tap, and the level-two list must then show
                // exactly one item.
                if (newMatch == null) {  // the first, a new match: it joins the level-two list
                    newMatch = new Intent(shadowOf(shadowOf(tray).getAllNotifications().get(0).contentIntent).getSavedIntent());
                    waitFor(() -> levelTwo.getAdapter() != null && levelTwo.getAdapter().getItemCount() == 1);
                }
            }
        }
        // Starting the splash with the saved intent replays tapping that notification.
        Robolectric.buildActivity(SplashActivity.class, newMatch).setup();
        assertTrue(((TextView) ((MatchActivity) next()).findViewById(R.id.tv_interested)).getText().toString().contains("Ben"));
    }

    /** SplashPresenter.launchActivity's table: each notification type opens its screen with its extras. */
    @Test
    public void notificationTypeOpensItsScreen() throws Exception {
        pair();
        likeRound();
        Sparkd sparkd = new Gson().fromJson(call("GET", "/sparkds/" + sparkId, token(ana), null), Sparkd.class);
        // Each row holds the notification value, the activity expected to open, and which extra to
        // check ("" checks none).
        Object[][] routes = {{"SPARKD_LEVEL_ONE", MatchActivity.class, "sparkd"}, {"NEW_ANSWER", LevelTwoActivity.class, "sparkd"},
                {"NEW_QUESTION", LevelTwoActivity.class, "sparkd"}, {"SPARKD_LEVEL_TWO", LevelThreeActivity.class, "sparkd"},
                {"SPARKD_LEVEL_THREE", LevelsActivity.class, ""}, {"NEW_MESSAGE", ChatActivity.class, "dialogId"},
                {"CONTACT_LIST", LevelsActivity.class, ""}, {"DISSMISS", MainActivity.class, ""}};
        for (Object[] route : routes) {
            // Every launch carries both the sparkd and dialogId extras, so the checks show that
            // the right one is forwarded, not that the other is dropped.
            Robolectric.buildActivity(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                    .putExtra("notification", (String) route[0]).putExtra("sparkd", sparkd).putExtra("dialogId", "d1")).setup();
            Intent opened = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), opened.getComponent().getClassName());
            if (route[2].equals("sparkd")) assertEquals(sparkId, ((Sparkd) opened.getParcelableExtra("sparkd")).getId());
            if (route[2].equals("dialogId")) assertEquals("d1", opened.getStringExtra("dialogId"));
        }
    }
}
