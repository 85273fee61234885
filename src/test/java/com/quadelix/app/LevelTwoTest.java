/*
 * Tests the level-two spark screen. Ben sends a question through an upload and a POST, then Ana
 * opens the spark and hears the intro and Ben's question. She records her own question and answer,
 * and the test checks that Ben's view of the spark links to those uploads. After Ben answers, the
 * screen is reopened to hear the answer, report, like and then dislike. A media-info provider
 * records every source played, so each hear step can check which URL played.
 */
package com.quadelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.quadelix.app.util.AudioUtils;
import com.quadelix.app.view.activity.LevelTwoActivity;
import com.quadelix.app.view.activity.LevelsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Job 18: level two: hear the intro, record and send a question and an answer, hear the other's, like, dislike, report. */
public class LevelTwoTest extends LevelsJobBase {
    /**
     * Every media source the player asks about, in order. hear() clears it before each tap.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Test
    public void askAnswerHearAndDecide() throws Exception {
        // Each source is recorded and reported as one hour long with no preparation delay, so
        // playback is ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            played.add(ds);
            return new ShadowMediaPlayer.MediaInfo(3600000, 0);
        });
        me = user("Ana", "female");
        JsonObject ben = user("Ben", "male");
        String spark = spark(ben, 1), question = send(ben, spark, "question");
        LevelsActivity levels = openLevels();
        LevelTwoActivity two = open(levels);
        // Both footers show a waiting text before Ana records anything.
        assertEquals("Waiting for an answer", text(two, R.id.tvFooterYourAnswer));
        assertEquals("Waiting for a question", text(two, R.id.tvFooterYourQuestion));
        // This URL is the intro set by signUp's message field.
        hear(two, R.id.btn_play, BASE + "/none/intro.mp3");
        hear(two, R.id.vCounterpartQuestion, question);
        record(two, R.id.vYourQuestion, R.id.tvFooterYourQuestion, "ana asks");
        record(two, R.id.vYourAnswer, R.id.tvFooterYourAnswer, "ana answers");
        // The question and answer URLs are read from Ben's view of the spark. The base address is
        // then stripped to get a path for call(), and each fetch must return the bytes written
        // during recording.
        JsonObject seen = GSON.fromJson(call("GET", "/sparkds/" + spark, token(ben), null), JsonObject.class).getAsJsonObject("user");
        assertEquals("ana asks", call("GET", seen.get("question").getAsString().substring(BASE.length()), null, null));
        assertEquals("ana answers", call("GET", seen.get("answer").getAsString().substring(BASE.length()), null, null));

        String answer = send(ben, spark, "answer");
        // The screen is closed and reopened so it loads the spark again, now with Ben's answer.
        two.finish();
        two = open(levels);
        hear(two, R.id.vCounterpartAnswer, answer);
        report(two);
        assertEquals(View.VISIBLE, two.findViewById(R.id.viewLikes).getVisibility());
        decide(two, R.id.ivLike);
        assertFalse(sparkd(spark).isLikePending());
        decide(open(levels), R.id.ivDislike);
        assertEquals("sparkout", sparkd(spark).getStatus().getValue());
    }

    /** Taps the spark in the level-2 list and waits for its screen to load it. */
    private static LevelTwoActivity open(LevelsActivity levels) throws Exception {
        row(levels, 1, 0).performClick();
        LevelTwoActivity two = (LevelTwoActivity) next();
        // The screen is taken as loaded once the question footer has text or the footer is hidden.
        waitFor(() -> !text(two, R.id.tvFooterYourQuestion).isEmpty() || two.findViewById(R.id.tvFooter).getVisibility() == View.GONE);
        return two;
    }

    private void hear(LevelTwoActivity two, int button, String url) throws Exception {
        // Clearing first means only a source asked for after this tap can satisfy the wait.
        played.clear();
        tap(two, button);
        // Passes only once the player is running and this exact URL was requested, and the second
        // tap then stops playback.
        waitFor(() -> AudioUtils.instance(two).isPlaying() && played.contains(DataSource.toDataSource(url)));
        tap(two, button);
    }

    /** Records (the test writes the voice the recorder stand-in doesn't), previews and sends. */
    private static void record(LevelTwoActivity two, int button, int footer, String voice) throws Exception {
        // The first tap starts recording and the second stops it, which opens the preview dialog.
        // The voice text is written into the recording file between the taps, so it is what gets
        // uploaded.
        tap(two, button);
        try (FileOutputStream out = new FileOutputStream(AudioUtils.instance(two).getFile())) {
            out.write(voice.getBytes());
        }
        tap(two, button);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog preview = shadowOf(ShadowDialog.getLatestDialog());
        preview.clickOn(R.id.ivAudioControl);            // hear the take, then pause it
        waitFor(() -> AudioUtils.instance(two).isPlaying());
        preview.clickOn(R.id.ivAudioControl);
        assertFalse(AudioUtils.instance(two).isPlaying());
        shadowOf(Looper.getMainLooper()).idle();         // ButterKnife takes one click a frame
        preview.clickOn(R.id.btnPositive);
        // The footer turns invisible once the take has been sent.
        waitFor(() -> two.findViewById(footer).getVisibility() == View.INVISIBLE);
    }

    /** The other user uploads a voice and posts it to the spark as a question or an answer; answers its URL. */
    private String send(JsonObject user, String spark, String kind) throws IOException {
        // The server returns an upload address and the final URI. The upload goes to the address's
        // path with a body such as "ben's question".
        JsonObject s3 = GSON.fromJson(call("POST", "/s3-signed-uris", token(user), json("{}")), JsonObject.class);
        call("PUT", s3.get("signedUri").getAsString().substring(BASE.length()), null, RequestBody.create(MediaType.parse("audio/mpeg"), "ben's " + kind));
        // The kind is made plural for the path, so "question" posts to /sparkds/<id>/questions
        // with the URI in a form field of the same name.
        call("POST", "/sparkds/" + spark + "/" + kind + "s", token(user), new FormBody.Builder().add(kind, s3.get("uri").getAsString()).build());
        return s3.get("uri").getAsString();
    }
}
