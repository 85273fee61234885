/*
 * Runs the two onboarding screens and the language picker against the test server, then checks
 * through GET /users/me what the server stored. Each test starts by making an account that has
 * only a first name and, optionally, a gender, and logging it in. Time moves only by hand. The
 * idle helper steps the main looper in 100 ms slices, and the click helper waits a frame before
 * each tap. On the second screen the choreographer is paused, so frames advance only with that
 * clock. Photos are tiny generated PNGs handed back as gallery and crop results.
 */
package com.quadelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quadelix.app.model.Language;
import com.quadelix.app.util.AudioUtils;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.view.activity.DescribeYourselfActivity;
import com.quadelix.app.view.activity.LanguageActivity;
import com.quadelix.app.view.activity.MainActivity;
import com.quadelix.app.view.activity.WelcomeActivity;
import com.soundcloud.android.crop.Crop;


import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;

/** Jobs 5-7: onboarding (WelcomeActivity, then DescribeYourselfActivity) and the language picker. */
public class OnboardingTest extends JobTestBase {

    /**
     * Every media player made in a test reports a 3000 ms length, so the 4 s waits below outlast
     * an example or a take.
     */
    @Before
    public void visibleWindows() {
        // Windows shown as on a device (a timer ticks only in a visible window).
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void leave() {
        // The property is process-wide, so it is cleared for the tests that follow.
        System.clearProperty("robolectric.areWindowsMarkedVisible");
    }

    /** Logs in a new account with no birthdate, email, photo or voice intro. */
    private JsonObject newUser(String gender) throws IOException {
        // Auth with a fixed access token yields the session token; the user is then created with
        // it, and gender goes into the JSON only when given.
        String token = new Gson().fromJson(call("POST", "/auth", null, new FormBody.Builder().add("access_token", "fb-bo").build()),
                JsonObject.class).get("token").getAsString();
        JsonObject auth = new JsonObject();
        auth.addProperty("token", token);
        auth.add("user", new Gson().fromJson(call("POST", "/users", token,
                json("{firstName:'Bo'" + (gender == null ? "}" : ",gender:'" + gender + "'}"))), JsonObject.class));
        logIn(auth);
        SessionManager.getInstance().assignStateOfAvatar(false); // as a sign-in without a photo leaves it
        return auth;
    }

    /**
     * Fetches the user back from the server, which is where each test checks what a screen sent.
     */
    private JsonObject me(JsonObject auth) throws IOException {
        return new Gson().fromJson(call("GET", "/users/me", auth.get("token").getAsString(), null), JsonObject.class);
    }

    /** A file the server stand-in serves, as text. */
    private String served(String url) throws IOException {
        // Expects the URL to begin with BASE and fetches the rest as a path from the same server.
        return call("GET", url.substring(BASE.length()), null, null);
    }

    /**
     * An 8x8 ARGB bitmap compressed to PNG is enough of an image for the app to read and upload.
     */
    private static void png(String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A tap, after the frame that lets the screen take taps again (its listeners drop taps until then). */
    private static void click(Activity a, int id) {
        // 100 ms of looper time lets the frame pass first, then a zero-length pass after the tap
        // runs what the tap posted.
        idle(Duration.ofMillis(100));
        a.findViewById(id).performClick();
        idle(Duration.ZERO);
    }

    /** Lets the time pass in small steps, so that each timed task runs at its own time. */
    private static void idle(Duration d) {
        // Steps from 0 to d, with a zero-length first pass and then 100 ms passes, so d = 250 ms
        // runs idleFor(0) and two 100 ms steps at ms 100 and 200; any remainder under 100 ms is
        // dropped.
        for (long ms = 0; ms <= d.toMillis(); ms += 100) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms == 0 ? 0 : 100));
    }

    /**
     * Returns the newest toast after the tap; if the tap raised none, this is whatever toast came
     * before.
     */
    private static String submit(WelcomeActivity w) {
        click(w, R.id.btnSubmit);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The tappable item holding the text view (textId) that reads the name, or null. */
    private static View item(View v, int textId, String name) {
        // On a match, climbs from the text view to the nearest view with a click listener, itself
        // included, which is the item a user taps.
        if (v.getId() == textId && ((TextView) v).getText().toString().equals(name)) {
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            return v;
        }
        // Otherwise searches the children depth-first and returns the first match; for a view that
        // is not a ViewGroup the loop does not run.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = item(((ViewGroup) v).getChildAt(i), textId, name);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Searches only the tags collection, where each language is a tag titled with its name and the
     * add-language entry is one too.
     */
    private static View tag(WelcomeActivity w, String name) {
        return item(w.findViewById(R.id.tagsCollection), R.id.tvTitle, name);
    }

    /** Picks a photo from the gallery; the crop screen writes the square image into the output it was given. */
    private static void photo(WelcomeActivity w) throws IOException {
        // Opens the avatar chooser, where item 1 is taken as the gallery and item 0, in the camera
        // test, as the camera.
        click(w, R.id.avatar);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity s = shadowOf(w);
        File gallery = new File(w.getCacheDir(), "g.png");
        png(gallery.getPath());
        // Hands the gallery result back to the first started activity, after which the app starts
        // the crop screen.
        s.receiveResult(s.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gallery)));
        Intent crop = s.getNextStartedActivity();
        // The crop intent says where the square image must go, and a PNG is written there before
        // the crop result comes back.
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(out.getPath());
        s.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
    }

    /** A mic tap while the take plays back leaves it playing; then it ends. */
    private static void micTapWhilePlaying(DescribeYourselfActivity d) {
        // Plays the take and moves 2.1 s into its 3 s length, so the mic tap lands while it still
        // plays.
        click(d, R.id.ivPlay);
        idle(Duration.ofMillis(2100));
        click(d, R.id.ivMic);
        assertTrue(AudioUtils.instance(d).isPlaying());
        // Next stays disabled while the take plays back.
        assertFalse(d.findViewById(R.id.buttonNext).isEnabled());
        // One more second passes the 3 s end, so playback is over before the caller goes on.
        idle(Duration.ofSeconds(1));
    }

    /** The first onboarding screen, shown and focused (focus hands it the languages). */
    private static WelcomeActivity welcome() {
        // Focus comes after setup, because only a focused screen hands out the languages, as the
        // picker test's unfocused tap shows.
        return Robolectric.buildActivity(WelcomeActivity.class).setup().windowFocusChanged(true).get();
    }

    /** The second screen; frames only as the clock moves (its endless animations would else spin the looper). */
    private static DescribeYourselfActivity describe() {
        // The pause comes before the activity is built, so no frame runs until the 100 ms idle
        // lets the first ones through.
        ShadowChoreographer.setPaused(true);
        DescribeYourselfActivity d = Robolectric.buildActivity(DescribeYourselfActivity.class).setup().get();
        idle(Duration.ofMillis(100));
        return d;
    }

    @Test
    public void welcomeSendsTheProfileAndGoesOn() throws Exception {
        JsonObject auth = newUser(null);
        WelcomeActivity w = welcome();
        click(w, R.id.tvBirthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 4 is May and the server later reads
        // 1990-05-01.
        picker.updateDate(1990, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) w.findViewById(R.id.etEmail)).setText("bo@example.org");
        ((RadioGroup) w.findViewById(R.id.rgGender)).check(R.id.rbMen);
        photo(w);
        click(w, R.id.btnSubmit);
        // With every field filled, submit moves on to the second screen.
        assertEquals(DescribeYourselfActivity.class, next().getClass());
        JsonObject user = me(auth);
        assertEquals("1990-05-01", user.get("birthdate").getAsString().substring(0, 10));
        assertEquals("bo@example.org", user.get("email").getAsString());
        assertEquals("male", user.get("gender").getAsString());
        // No language was picked, so the default English tag is sent as code en.
        assertEquals("en", user.getAsJsonArray("languages").get(0).getAsJsonObject().get("code").getAsString());
        // The avatar is fetched back from the server, and characters 1 to 3 of a PNG signature
        // read PNG, so an image file was uploaded.
        assertEquals("PNG", served(user.get("avatar").getAsString()).substring(1, 4));
    }

    @Test
    public void languagePickerReturnsTheChosenLanguages() throws Exception {
        newUser(null);
        ActivityController<WelcomeActivity> shown = Robolectric.buildActivity(WelcomeActivity.class).setup();
        String add = shown.get().getString(R.string.label_add_language);
        waitFor(() -> tag(shown.get(), add)).performClick(); // before focus hands it the languages: nothing opens
        assertNull(shadowOf(shown.get()).getNextStartedActivity());
        WelcomeActivity w = shown.windowFocusChanged(true).get();
        waitFor(() -> tag(w, add)).performClick();
        Intent open = shadowOf(w).getNextStartedActivity();
        LanguageActivity l = Robolectric.buildActivity(LanguageActivity.class, open).setup().get();
        RecyclerView list = (RecyclerView) l.findViewById(R.id.recyclerView);
        // English comes checked as the current language, and the tap below unchecks it.
        View english = waitFor(() -> item(list, R.id.textView, "English"));
        assertTrue(((CheckBox) english.findViewById(R.id.checkBox)).isChecked());
        english.performClick();
        shadowOf(l).clickMenuItem(R.id.action_search);
        ((EditText) l.findViewById(R.id.et_search)).setText("SPAN");
        // SPAN must leave a single row, Spanish, so the search matches regardless of case.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        waitFor(() -> item(list, R.id.textView, "Spanish")).performClick();
        l.onBackPressed();
        shadowOf(l).clickMenuItem(R.id.action_done);
        // The picker's result code and intent are passed to the welcome screen by hand, which must
        // then show Spanish but no English tag.
        shadowOf(w).receiveResult(open, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
        idle(Duration.ZERO);
        assertNotNull(tag(w, "Spanish"));
        assertNull(tag(w, "English"));
    }

    @Test
    public void eachEmptyWelcomeFieldGivesItsMessage() throws Exception {
        newUser(null);
        WelcomeActivity w = welcome();
        // Fields are checked in this order: birthdate, languages, email, photo, and then the
        // email's form.
        assertEquals(w.getString(R.string.message_empty_birthdate), submit(w));
        // Sets the date through the listener directly, without the picker dialog.
        w.onDateSet(null, 1990, 4, 1);
        // Tapping the English tag opens a dialog, and confirming it removes English, leaving no
        // language.
        waitFor(() -> tag(w, "English")).performClick();
        idle(Duration.ofMillis(100));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(w.getString(R.string.message_empty_languages), submit(w));
        tag(w, w.getString(R.string.label_add_language)).performClick();
        // A result listing Spanish alone, built without opening the picker.
        shadowOf(w).receiveResult(shadowOf(w).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("languages", new ArrayList<>(Arrays.asList(Language.es()))));
        assertEquals(w.getString(R.string.message_empty_email), submit(w));
        ((EditText) w.findViewById(R.id.etEmail)).setText("bo@example");
        // A non-empty email gets past the empty check, so the photo is asked for next.
        assertEquals(w.getString(R.string.error_missin_photo), submit(w));
        photo(w);
        assertEquals(w.getString(R.string.message_empty_email), submit(w)); // the email is checked after the photo
    }

    @Test
    public void describeYourselfSendsTheIntroAndGoesHome() throws Exception {
        JsonObject auth = newUser("male");
        DescribeYourselfActivity d = describe();
        click(d, R.id.viewExample);
        assertTrue(AudioUtils.instance(d).isPlaying());
        idle(Duration.ofSeconds(4)); // it ends, and the mic takes taps again
        click(d, R.id.ivMic);
        idle(Duration.ofSeconds(5));
        Files.write(AudioUtils.instance(d).getFile().toPath(), "voice".getBytes()); // what the microphone gave
        click(d, R.id.ivMic);
        micTapWhilePlaying(d);
        // The seek bar is read back as an integer range so its bounds can be set to 25 and 40.
        @SuppressWarnings("unchecked") RangeSeekBar<Integer> age = (RangeSeekBar<Integer>) d.findViewById(R.id.rsbAge);
        age.setSelectedMinValue(25);
        age.setSelectedMaxValue(40);
        ((RadioGroup) d.findViewById(R.id.radioGroup)).check(R.id.rbMen);
        // Next with a take, ages 25 to 40 and an interest in men sends the preferences and uploads
        // the intro.
        click(d, R.id.buttonNext);
        Intent home = waitFor(() -> { // frames (and so the queue behind them) move only with the clock here
            idle(Duration.ofMillis(100));
            return shadowOf(d).getNextStartedActivity();
        });
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        JsonObject user = me(auth), prefs = user.getAsJsonObject("preferences");
        assertEquals("male", prefs.get("sexInterest").getAsString());
        // The server holds the age bounds as strings.
        assertEquals("{\"min\":\"25\",\"max\":\"40\"}", prefs.get("ageInterest").toString());
        // The intro file on the server holds exactly the bytes written as the take.
        assertEquals("voice", served(user.get("message").getAsString()));
    }

    @Test
    public void aTooShortTakeIsDroppedAndATakeStopsAt15Seconds() throws Exception {
        newUser("female");
        DescribeYourselfActivity d = describe();
        // A take stopped after one second is too short and is dropped with a toast, so Next then
        // warns that there is no take.
        click(d, R.id.ivMic);
        idle(Duration.ofSeconds(1));
        click(d, R.id.ivMic);
        assertEquals(d.getString(R.string.label_error_message_short), ShadowToast.getTextOfLatestToast());
        click(d, R.id.buttonNext);
        assertEquals(d.getString(R.string.warning_recorder), ShadowToast.getTextOfLatestToast());
        click(d, R.id.ivMic);
        // Twenty seconds of recording must stop at 15, showing 00:15 and the play button.
        idle(Duration.ofSeconds(20));
        assertEquals("00:15", ((TextView) d.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ivPlay).getVisibility());
        micTapWhilePlaying(d);
    }

    @Test
    public void aCameraPhotoIsCroppedAfterTheScreenIsRecreated() throws Exception {
        newUser(null);
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Item 0 picks the camera, whose intent carries the output file. After the recreate, a
        // REQUEST_PICK result with no data must still send that same file on to the crop, so the
        // path has to outlive the recreate.
        click(c.get(), R.id.avatar);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(c.get()).getNextStartedActivity();
        c.recreate(); // the device turns while the camera app is open
        shadowOf(c.get()).callOnActivityResult(Crop.REQUEST_PICK, Activity.RESULT_OK, null); // the camera wrote its output
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(c.get()).getNextStartedActivity().getData());
    }

    @Test
    public void aResetLeavesNoPlayerOpenAndARecorderErrorDropsTheTake() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every player created from here on, so each can be checked to have reached END,
        // the state after release.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        newUser("male");
        DescribeYourselfActivity d = describe();
        click(d, R.id.viewExample);                      // the example plays to its end
        idle(Duration.ofSeconds(4));
        click(d, R.id.ivMic);                            // a take, stopped, then discarded: no player is left open
        idle(Duration.ofSeconds(5));
        click(d, R.id.ivMic);
        click(d, R.id.ivReset);
        for (MediaPlayer p : players) assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
        click(d, R.id.ivMic);                            // the device's recorder fails mid-take
        // The recorder is read from the private mRecorder field, so its error listener can be
        // fired.
        MediaRecorder recorder = ReflectionHelpers.getField(AudioUtils.instance(d), "mRecorder");
        shadowOf(recorder).getErrorListener().onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        // The error must release the recorder and leave no take file.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertNull(AudioUtils.instance(d).getFile());
    }
}
