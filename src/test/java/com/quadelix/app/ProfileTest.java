/*
 * Drives the profile screen end to end against the server. The first test edits the language tags,
 * picks a gallery photo and passes it through the crop screen, and records a voice intro. It then
 * saves with the done menu item, reads the user back, and compares the downloaded avatar and intro
 * bytes with what it supplied. The second test checks that the camera's output location outlives a
 * screen recreation and becomes the crop input. Every interaction goes through tap, so queued
 * main-looper work such as dialogs and started activities exists before the next step looks for
 * it.
 */
package com.quadelix.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quadelix.app.model.Language;
import com.quadelix.app.util.AudioUtils;
import com.quadelix.app.view.activity.ProfileActivity;
import com.soundcloud.android.crop.Crop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Job 12: a new photo (gallery + crop), a new voice intro and edited languages are uploaded and saved. */
public class ProfileTest extends DrawerTestBase {

    @Test
    public void photoIntroAndLanguagesAreSaved() throws Exception {
        startHome();
        // Every data source reports a 3000 ms duration and a preparation delay of 0, so the shadow
        // media player can prepare any audio the screen plays.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
        final Activity profile = open(0);
        profile.onWindowFocusChanged(true);   // as the device does once the screen shows

        // Languages: English removed, then the picker answers Spanish and French.
        tap(tag(profile, "English"));
        // Tapping a tag shows a confirmation, and only its positive button performs the removal.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        tap(tag(profile, profile.getString(R.string.label_add_language)));
        ArrayList<Language> picked = new ArrayList<>();
        picked.add(new Language("es", "Spanish"));
        picked.add(new Language("fr", "French"));
        // The add-language tag started the picker activity, and this answers that request with the
        // two languages under the "languages" extra.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("languages", picked));

        // Photo from the gallery; the crop screen writes the square picture where it was asked to.
        tap(profile.findViewById(R.id.ivOriginalPicture));
        // Item 1 of the photo source dialog is the gallery, while the camera test below uses item
        // 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File png = new File(profile.getCacheDir(), "photo.png");
        // A blank 32x32 PNG serves as the picked picture, and its exact bytes are later expected
        // back as the avatar.
        ImageIO.write(new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        // The gallery result makes the screen start the crop activity, and EXTRA_OUTPUT in that
        // request names the file the crop must write.
        Intent crop = shadowOf(profile).getNextStartedActivity();
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop copies the bytes unchanged, so the uploaded avatar must equal photo.png byte
        // for byte.
        Files.write(new File(cropped.getPath()).toPath(), Files.readAllBytes(png.toPath()));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));

        // Voice intro: tap to record, tap to stop (Robolectric's recorder writes no sound: the test does).
        tap(profile.findViewById(R.id.viewMic));
        byte[] voice = "new voice intro".getBytes("UTF-8");
        // Between the start and stop taps, the test fills the file AudioUtils records into,
        // because the recorder itself writes nothing.
        Files.write(AudioUtils.instance(profile).getFile().toPath(), voice);
        tap(profile.findViewById(R.id.viewMic));

        shadowOf(profile).clickMenuItem(R.id.action_done);
        JsonObject me = waitFor(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                JsonObject u = me();   // until the intro signUp gave is replaced
                // Returning null keeps the wait going; the first record whose message no longer
                // ends in /none/intro.mp3 is the result.
                return u.get("message").getAsString().endsWith("/none/intro.mp3") ? null : u;
            }
        });
        assertArrayEquals(voice, get(me.get("message").getAsString()));
        assertArrayEquals(Files.readAllBytes(png.toPath()), get(me.get("avatar").getAsString()));
        // The saved languages must come out in picker order, with English gone.
        assertEquals("[{\"code\":\"es\",\"name\":\"Spanish\"},{\"code\":\"fr\",\"name\":\"French\"}]", me.get("languages").toString());
    }

    @Test
    public void aCameraPhotoIsCroppedAfterTheScreenIsRecreated() throws Exception {
        startHome();
        ActivityController<ProfileActivity> c = Robolectric.buildActivity(ProfileActivity.class).setup();
        tap(c.get().findViewById(R.id.ivOriginalPicture));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(c.get()).getNextStartedActivity();
        // recreate destroys and rebuilds the activity, so the camera output Uri can only come from
        // the saved instance state.
        c.recreate(); // the device turns while the camera app is open
        // No data intent arrives, so the screen must take the picture location from what it kept,
        // not from the result.
        shadowOf(c.get()).callOnActivityResult(Crop.REQUEST_PICK, Activity.RESULT_OK, null); // the camera wrote its output
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(c.get()).getNextStartedActivity().getData());
    }

    /**
     * Clicks, then runs everything queued on the main looper, so dialogs, results and started
     * activities are in place for the next step.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tags sit in rows inside tagsCollection, and the search walks both levels, matching each
     * tvTitle text. It returns the tag view itself so a click reaches its listener, and throws
     * when no title matches.
     */
    private static View tag(Activity profile, String name) {
        ViewGroup tags = (ViewGroup) profile.findViewById(R.id.tagsCollection);
        for (int r = 0; r < tags.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) tags.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++)
                if (name.equals(((TextView) row.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString()))
                    return row.getChildAt(i);
        }
        throw new AssertionError("no tag " + name);
    }

    /**
     * Fetches a URL with a new OkHttp client and returns the whole body as bytes.
     */
    private static byte[] get(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }
}
