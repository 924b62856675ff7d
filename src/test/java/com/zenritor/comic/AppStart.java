/*
 * Each loop step sleeps and then advances the looper clock by the same amount, so timers in the
 * app fire at about real pace while replies from the live server can arrive. Every intent the app
 * starts is built into a new activity and handed to show. The server is stopped in finally even if
 * a build throws.
 */
package com.zenritor.comic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenritor.comic.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The host part of the README's start command (mvn -B test -Dtest=AppStart -Dstart.seconds=10), not a
 * test: starts the API server stand-in and the launcher activity, runs the main looper in real time for
 * start.seconds seconds, and prints and pictures (target/screens/) each activity that comes to the front.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final int STEP_MS = 100;
    /**
     * Counts pictures across show calls; ++screens numbers them from 1 in two digits, so the third
     * activity shown is saved with the prefix 03- and the files sort in order of appearance.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick a free port; its URL goes into comic.api.url before any
        // activity is built, as in AppTestSupport.
        ApiServer server = ApiServer.start(0);
        System.setProperty("comic.api.url", server.getApiUrl());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Integer.getInteger falls back to 10 when the property is missing or not a number.
            int seconds = Integer.getInteger("start.seconds", 10);
            System.out.println("AppStart: API " + server.getApiUrl() + ", " + seconds + " s");
            // The launch intent comes from the package manager, so the activity the manifest marks
            // as launcher is shown first; setup takes it through create, start and resume.
            show(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get());
            // The deadline is wall-clock time, so the run lasts start.seconds real seconds
            // whatever the looper clock reads.
            for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; ) {
                Thread.sleep(STEP_MS);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
                // getNextStartedActivity removes the intent it returns, so each started activity
                // is built once, and at most one is taken per step.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null) {
                    show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get());
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Prints the activity's name and texts and saves a picture of its screen. */
    private void show(Activity activity) throws Exception {
        // Idling first lets the new activity finish posted work and layout before its size is read
        // and it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        View decor = activity.getWindow().getDecorView();
        String name = activity.getClass().getSimpleName();
        System.out.println("== " + name + " (decor " + decor.getWidth() + "x" + decor.getHeight() + ")");
        printTexts(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++screens, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
    }

    private void printTexts(View view) {
        // A hidden or fully off-screen view is skipped together with all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
