/*
 * Runs the home deck against the test server with a like limit set. One test uses up the limit and
 * then checks the countdown, the notification job scheduled for the reset, and both ways out: a
 * share that unlocks the deck and a purchase that the store refuses. A second test checks that the
 * subscription the server records follows the billing result. A third checks that a failed like,
 * with no limit reached, shows the error view. Before each test, a billing service is registered
 * under the store's package, so the app's bind request reaches it.
 */
package com.quadelix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.job.JobParameters;
import android.content.*;
import android.content.pm.*;
import android.os.*;

import com.android.vending.billing.BillingServiceStandIn;
import com.evernote.android.job.*;
import com.evernote.android.job.v21.PlatformJobService;
import com.facebook.internal.NativeProtocol;
import com.google.gson.*;
import com.quadelix.app.presenter.activity.MainPresenter;
import com.quadelix.app.util.SessionManager;
import com.quadelix.billing.*;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Job 10: past the like limit, the countdown and its notification, the two unlocks; and the rules beneath. */
public class LikeLimitTest extends DeckTestBase {

    /** The store's billing service is on the device: its stand-in owns nothing and sells nothing. */
    @Before
    public void billing() {
        // The app's billing client binds with this action and package, so the package manager
        // needs a ResolveInfo for the same intent or the bind would resolve to nothing.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = BillingServiceStandIn.class.getName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, info);
        // Robolectric answers a bindService for this exact intent with this component and binder,
        // and the binder is the real onBind result of a created store service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", info.serviceInfo.name),
                Robolectric.buildService(BillingServiceStandIn.class).create().get().onBind(bind));
    }

    /**
     * Reads the subscription type from the server with the session's current token, so it shows
     * what the app sent rather than local state, such as fb, free or inapp below.
     */
    private String subscription() throws Exception {
        return new Gson().fromJson(call("GET", "/users/me", SessionManager.getInstance().getToken(), null), JsonObject.class)
                .getAsJsonObject("subscription").get("type").getAsString();
    }

    /**
     * Reads tvCountdown as hours:minutes:seconds and returns seconds, so 11:59:57 gives 11*3600 +
     * 59*60 + 57 = 43197; text with fewer than three fields throws.
     */
    private int countdown() {
        String[] p = text(R.id.tvCountdown).split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    /**
     * The wait requires non-empty countdown text as well as visible views, because countdown()
     * cannot parse an empty string.
     */
    private void waitLimit() throws Exception {
        waitFor(() -> shown(R.id.emptyView) && shown(R.id.tvCountdown) && !text(R.id.tvCountdown).isEmpty());
    }

    @Test
    public void limitCountdownAndUnlocks() throws Exception {
        // With a limit of one, the single like on Ana reaches it.
        server.setLikeLimit(1);
        me();
        candidate("Ana");
        candidate("Eva");
        launch();
        waitText(R.id.tvName, "Ana");
        click(R.id.btnLike);
        waitLimit();
        assertEquals(home.getString(R.string.screen_empty_limit, 1), text(R.id.tvEmpty));
        int left = countdown();
        // About twelve hours, 43200 seconds, must remain, with 30 seconds of slack for the time
        // the test has already taken.
        assertEquals(12 * 3600, left, 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds of main-looper time must take exactly three off the display, so the
        // countdown runs on the looper's clock.
        assertEquals(left - 3, countdown());
        assertTrue(shown(R.id.btnShare) && shown(R.id.btnSubscribe));

        // The notification: its job is set for when the limit resets, and shows it when run.
        JobRequest job = JobManager.instance().getAllJobRequestsForTag("CountDownJobService").iterator().next();
        // The job starts about twelve hours out in milliseconds, within a minute, matching the
        // countdown.
        assertEquals(12 * 3600 * 1000L, job.getStartMs(), 60000);
        // Runs the job as the platform would, through the job library's JobService, with
        // parameters that carry only the job id.
        Robolectric.buildService(PlatformJobService.class).create().get().onStartJob(new JobParameters(null, null,
                job.getJobId(), new PersistableBundle(), null, null, 0, false, false, false, null, null, null));
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under id 1000; the wait returns it once it exists.
        Notification shown = waitFor(() -> shadowOf(manager).getNotification(1000));
        assertEquals("You have 1 new likes. Keep looking!", shadowOf(shown).getContentText().toString());

        // Shared on Facebook (the SDK's share dialog answers with a post): twice the likes, the deck is back.
        click(R.id.btnShare);
        // Lets the click's posted work run, so the share dialog has been started for a result and
        // can be read next.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dialog = shadowOf(home).getNextStartedActivityForResult().intent;
        Bundle post = new Bundle();
        // A post id in the result bundle marks the share as done, and the result intent is built
        // with the same protocol helper the SDK reads back.
        post.putString("post_id", "1_2");
        shadowOf(home).receiveResult(dialog, Activity.RESULT_OK, NativeProtocol.createProtocolResultIntent(dialog, post, null));
        // Eva's card appearing means the deck came back after the share.
        waitText(R.id.tvName, "Eva");
        assertTrue(shown(R.id.card));
        assertEquals("fb", subscription());

        // At the limit again, a purchase: the store takes no payment, so the limit stays.
        click(R.id.btnLike);
        waitLimit();
        // After one share, the share button is gone and only the purchase remains.
        assertFalse(shown(R.id.btnShare));
        click(R.id.btnSubscribe);
        // The billing service owns and sells nothing, so the purchase ends in the notSubscribed
        // toast and the limit screen returns.
        waitFor(() -> home.getString(R.string.notSubscribed).equals(ShadowToast.getTextOfLatestToast()));
        waitLimit();
        assertEquals("fb", subscription());
    }

    /** Server kept in step with billing: in-app without a store purchase goes free; a store purchase goes in-app. */
    @Test
    public void subscriptionFollowsTheStore() throws Exception {
        // A limit of zero puts the deck at the limit from launch.
        server.setLikeLimit(0);
        JsonObject auth = signUp("fb-me", "Me", "male", "1990-05-01T00:00:00.000Z");
        // The server is first set to an in-app subscription with old purchase data, and the stored
        // user is replaced by the server's reply.
        auth.add("user", new Gson().fromJson(call("PUT", "/users/me/subscription", auth.get("token").getAsString(),
                json("{type:'inapp',purchase:{purchaseData:'old',signature:'s'}}")), JsonObject.class));
        logIn(auth);
        candidate("Ana");
        launch();
        waitLimit();
        // No store purchase backs the in-app type, so after launch the server holds free.
        assertEquals("free", subscription());

        // The presenter is read from the activity's private field so a billing result can be fed
        // to it directly.
        MainPresenter presenter = ReflectionHelpers.getField(home, "mPresenter");
        // A SUBSCRIBED result carrying a purchase must make the app send inapp to the server and
        // bring the deck back with Ana.
        presenter.onInitializerFinished(new BillingResult(BillingResult.SUBSCRIBED, 0, new Subscription("{}", "sig")));
        waitFor(() -> shown(R.id.card));
        assertEquals("Ana", text(R.id.tvName));
        assertEquals("inapp", subscription());
    }

    @Test
    public void failureWithoutLimitIsAnError() throws Exception {
        me();
        candidate("Ana");
        launch();
        waitText(R.id.tvName, "Ana");
        // With the server stopped the like request fails, and since no limit was reached this must
        // show the error view, not the limit view.
        server.stop();
        click(R.id.btnLike);
        waitFor(() -> shown(R.id.errorView));
        assertEquals(home.getString(R.string.title_internal_error), text(R.id.tvErrorTitle));
        assertFalse(shown(R.id.emptyView));
    }
}
