/*
 * Runs the app's real start path under Robolectric with native graphics, so views draw real
 * pixels. It resolves the launcher intent, builds the splash, and waits for its ad request. It
 * then advances the main looper four seconds so that a delayed start posted by the splash can run,
 * builds the activity the splash started, and saves both screens as PNGs under target.
 */
package com.dalbevex.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The start (README): launches the manifest's launcher activity against the backend stand-in. Not a test. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // Resolving the MAIN/LAUNCHER entry from the manifest means this follows whatever activity
        // the manifest names, not a hard-coded class.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = open(launcher);
        waitForRequest("POST /ad");
        save(splash, "target/start-splash.png");
        // idleFor moves the paused main looper's clock forward, running every task posted with a
        // delay of up to four seconds without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity main = open(nextStarted(splash));
        waitForRequest("GET /index");
        save(main, "target/start-home.png");
        System.out.println("Started " + splash.getLocalClassName() + " -> " + main.getLocalClassName()
                + "; screens saved as target/start-splash.png and target/start-home.png");
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // Needs an explicit intent: the component's class name is loaded reflectively, so open()
        // can build any activity the app starts.
        Class<Activity> c = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives create, start, resume and visible, so the window is attached and laid out
        // before it is drawn.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static void save(Activity a, String file) throws Exception {
        View v = a.getWindow().getDecorView();
        // Clamped to at least 1 because createBitmap rejects a zero width or height, which a decor
        // view has before layout.
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
