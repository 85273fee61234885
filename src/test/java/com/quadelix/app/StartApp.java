/*
 * Runs the app from its launcher activity and follows each explicitly named activity it starts,
 * printing every screen's name. It stops after five seconds without a new start, then draws the
 * last screen into target/screen.png. The native graphics mode and the size qualifiers give that
 * drawing real pixels and a phone-sized window.
 */
package com.quadelix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.quadelix.app.view.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (README): the server stand-in, then the launcher activity, following the app's own
 * navigation; prints each screen shown and writes a PNG of the last one to target/screen.png.
 * -Dsession=true first signs a user up on the server and stores its session, as a login does.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends JobTestBase {

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean reads the system property "session". The second user is only signed
        // up, not logged in, so it exists on the server alone.
        if (Boolean.getBoolean("session")) {
            logIn(signUp("fb-start-ana", "Ana", "female", "1990-05-01T00:00:00.000Z"));
            signUp("fb-start-bea", "Bea", "female", "1992-03-07T00:00:00.000Z");
        }
        Activity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Showing: " + shown.getClass().getSimpleName());
        Intent intent;
        // The deadline moves forward with each new screen, so the loop ends after five quiet
        // seconds.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(50);
                continue;
            }
            // An intent with no component targets another app, such as a camera, so it is printed
            // but never opened.
            if (intent.getComponent() == null) {
                System.out.println("Asked another app for: " + intent.getAction());
                continue;
            }
            // The started intent is passed on, so the new activity gets its extras just as on a
            // device.
            shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("Showing: " + shown.getClass().getSimpleName());
            end = System.currentTimeMillis() + 5000;
        }
        View screen = shown.getWindow().getDecorView();
        // The qualifiers give a 360x640 dp screen at xhdpi, a scale of 2, and the bitmap takes the
        // decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/screen.png");
    }
}
