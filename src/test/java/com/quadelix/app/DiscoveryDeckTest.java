/*
 * Runs the discovery deck against the server. One user sees candidates one at a time with name,
 * age and place, plays a voice intro, reports a candidate and votes until the deck is empty.
 * Another user, signed up without going through signUp, gets a not-so-fast dialog, a sample
 * profile with tips, a second dialog and then WelcomeActivity. Dialogs are found by polling for
 * the latest one that is showing.
 */
package com.quadelix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.*;
import com.quadelix.app.util.AudioUtils;
import com.quadelix.app.view.activity.*;

import org.junit.*;
import org.robolectric.shadows.*;

import java.time.LocalDate;
import java.time.Period;

import okhttp3.FormBody;

/** Job 8: the discovery deck, and the tutorial for a user without a voice intro. */
public class DiscoveryDeckTest extends DeckTestBase {

    @Before
    public void sounds() {
        // Every media source prepared in these tests reports a 3000 ms length, so playback can
        // start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @Test
    public void candidatesOneByOne() throws Exception {
        me();
        // Ana alone is given coordinates, which is why her card is expected to show a country and
        // the city "Spain"; she must also come before Eva.
        call("PUT", "/users/me", candidate("Ana"), json("{coordinates:[2.17,41.38]}"));
        candidate("Eva");
        assertEquals(MainActivity.class, launch().getClass());
        // Waits on the country text as the sign that the first card is filled in; the other fields
        // are then read without waiting.
        waitText(R.id.tvCountry, "\uD83C\uDDEA\uD83C\uDDF8");
        assertEquals("Ana", text(R.id.tvName));
        // The age is the number of full years from the sign-up birth date to today, recomputed on
        // each run so the expected value moves with the date.
        assertEquals(String.valueOf(Period.between(LocalDate.of(1995, 5, 1), LocalDate.now()).getYears()), text(R.id.tvAge));
        assertEquals("Spain", text(R.id.tvCity));

        click(R.id.btnPlay);
        waitFor(() -> AudioUtils.instance(home).isPlaying());
        click(R.id.btnReport);
        // dialog(null) accepts any dialog that is showing.
        dialog(null).findViewById(R.id.btnPositive).performClick();
        waitFor(() -> home.getString(R.string.message_success_report).equals(ShadowToast.getTextOfLatestToast()));

        click(R.id.btnLike);
        // Read with no wait, so a like must move the deck to the next candidate at once.
        assertEquals("Eva", text(R.id.tvName));
        click(R.id.btnDislike);
        // Both votes reached the server: the deck fetched again finds nobody new.
        waitFor(() -> shown(R.id.emptyView));
        assertEquals(home.getString(R.string.screen_empty_users), text(R.id.tvEmpty));
    }

    @Test
    public void withoutIntroTheTutorialLeadsToOnboarding() throws Exception {
        // Signs up by posting the access token and creating the user directly, instead of through
        // candidate(), so this user has no voice intro.
        JsonObject auth = new Gson().fromJson(call("POST", "/auth", null,
                new FormBody.Builder().add("access_token", "fb-leo").build()), JsonObject.class);
        String token = auth.get("token").getAsString();
        auth.add("user", new Gson().fromJson(call("POST", "/users", token,
                json("{firstName:'Leo',gender:'male',birthdate:'1990-01-01',avatar:'" + BASE + "/none/upload/l.png'}")), JsonObject.class));
        logIn(auth);
        candidate("Ana");
        launch();

        AlertDialog first = (AlertDialog) dialog(null);
        assertEquals(home.getString(R.string.screen_not_so_fast_name, "Leo"),
                ((TextView) first.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idles the main looper so the sample profile is in place before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The sample profile with its tips: its clip plays; votes wait until the tips are closed.
        assertEquals("Alicia", text(R.id.tvName));
        assertTrue(shown(R.id.showcase));
        click(R.id.btnPlay);
        // Checked with no wait, unlike the polled playback in the first test.
        assertTrue(AudioUtils.instance(home).isPlaying());
        click(R.id.btnLike);
        click(R.id.btnShowcaseOk);
        // This like, made after the tips are closed, is the one that brings up the second dialog.
        click(R.id.btnLike);
        ((AlertDialog) dialog(first)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(WelcomeActivity.class, next().getClass());
        // home finishes as onboarding opens.
        assertTrue(home.isFinishing());
    }

    private static Dialog dialog(Dialog not) throws Exception {
        // Polls ShadowDialog for the latest dialog and returns it only when it is showing and is
        // not the one passed, so a dialog from before is not returned again.
        return waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d != not && d.isShowing() ? d : null;
        });
    }
}
