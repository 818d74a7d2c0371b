/*
 * Runs the app end to end under Robolectric with native graphics. It builds the splash screen,
 * polls until that screen starts another one, and builds that one as HomeActivity. It prints the
 * visible texts of both screens and draws the home screen's decor view into a PNG. print walks the
 * view tree through collect, which drops hidden branches.
 */
package com.brivolix.netballworld;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivolix.netballworld.activities.HomeActivity;
import com.brivolix.netballworld.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's run: starts the app from its launcher activity against the stand-ins that
 * stubs/run-app.sh started, prints each screen that opens with its visible texts, and saves the
 * home screen as target/screenshots/home.png. Not part of the test run (its name has no "Test").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void run() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(splash);
        Intent next = null;
        // There is a limit of 30 seconds of real time. Each round advances the main looper by 100
        // ms and also sleeps 50 ms, so work on other threads can finish and post its results back.
        long end = System.currentTimeMillis() + 30000;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("SplashActivity opened no screen", next);
        // The intent the splash screen started is used to build the home screen, so its extras
        // reach HomeActivity.
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Two seconds of looper time let data loading and the first layout finish before texts are
        // read and the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print(home);

        View decor = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if the width or
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/home.png");
        // mkdirs makes target/screenshots when it is missing; its false result for an existing
        // directory is ignored.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when the view or any of its ancestors is not visible, so a hidden
        // subtree adds nothing.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, and each kept text is appended as " [text]" in depth-first
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
