/*
 * Shared base for the app's Robolectric tests. Before each test it starts the Backend, clears the
 * UserManager singleton and its cached user by reflection, and empties UserInfo.token, so no
 * session carries over from one test to the next. Network replies arrive on other threads, so the
 * helpers poll: waitFor idles the main looper until a condition holds, waitForRequest waits on the
 * Backend's request log, and settle keeps the looper running until the Backend has gone quiet. The
 * other helpers launch activities, log in over HTTP, read the next started intent, and drive views
 * by click, drag and tree search.
 */
package com.dalbevex.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevex.member.bean.UserEntity;
import com.dalbevex.member.manager.UserManager;
import com.dalbevex.member.utils.JsonUtils;
import com.dalbevex.member.utils.UserInfo;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the backend stand-in runs, each test starts from a fresh state and no session. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Tests look the logged-in user up by PHONE in Backend.state.byPhone, and login() sends both
     * values.
     */
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "abc12345";

    @Before
    public void freshState() throws Exception {
        Backend.start();
        // Both the singleton and the static cached user are private static fields, so they have to
        // be reset by reflection; otherwise a login from an earlier test would still be in place.
        java.lang.reflect.Field f = UserManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        f = UserManager.class.getDeclaredField("mUser");
        f.setAccessible(true);
        f.set(null, null);
        // The token is emptied too, so no request carries a session left over from an earlier
        // test.
        UserInfo.token = "";
    }

    /** Runs the main looper until the condition holds (network replies arrive from other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        // Gives up after 15 seconds. Each round first idles the main looper so posted callbacks
        // run, then checks the condition, then sleeps 20 ms so background threads can deliver.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupt during the sleep, fails the test as
            // an AssertionError instead of counting as false.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Waits until the backend has served a request whose "METHOD path" starts with the given text. */
    public static void waitForRequest(String methodAndPath) {
        waitFor(() -> {
            // The log is read under the Backend class lock, the same one count and clearLog take,
            // because the log is shared with the threads that serve requests.
            synchronized (Backend.class) {
                for (String s : Backend.LOG) if (s.startsWith(methodAndPath)) return true;
            }
            return false;
        });
        // A request in the log has only been served; settle then lets its reply reach the screen.
        settle();
    }

    /** Lets replies in flight reach the screen: the main looper runs until the backend has been quiet a while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 5000;
        // Always runs at least 15 rounds, about 300 ms. After that it continues while BUSY is
        // above zero or the last answer is under 200 ms old, but never past the 5-second cap.
        // Example: if a reply went out 50 ms before round 15 ends, looping goes on for roughly
        // another 150 ms.
        for (int i = 0; i < 15 || (System.currentTimeMillis() < end
                && (Backend.BUSY.get() > 0 || System.currentTimeMillis() - Backend.lastAnswer < 200)); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        // One last idle runs whatever the final sleep let arrive.
        ShadowLooper.idleMainLooper();
    }

    public static <T extends Activity> T launch(Class<T> c) {
        return launch(c, null);
    }

    public static <T extends Activity> T launch(Class<T> c, Intent intent) {
        ActivityController<T> ac = intent == null ? Robolectric.buildActivity(c) : Robolectric.buildActivity(c, intent);
        // setup() takes the activity through create, start, resume and visible; the idle then runs
        // anything those steps posted.
        T a = ac.setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** Logs the test user in through the backend and keeps the session as the login screen does. */
    public static UserEntity.DataBean.UserBean login() throws Exception {
        // Calls the login endpoint directly, with the credentials as query parameters on a POST,
        // and does not go through any login screen.
        URL u = new URL("https://api.app.example/user/login?principal=" + PHONE + "&credential=" + PASSWORD);
        javax.net.ssl.HttpsURLConnection c = (javax.net.ssl.HttpsURLConnection) u.openConnection();
        c.setRequestMethod("POST");
        // The \A delimiter makes next() return the whole body as one token; try-with-resources
        // closes both the stream and the scanner.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            UserEntity e = JsonUtils.parse(s.next(), UserEntity.class);
            UserManager.getInstance().setLoginEntity(e.getData().getUser());
            return e.getData().getUser();
        }
    }

    /** The next screen or intent started, passing over the base activity's permission requests. */
    public static Intent nextStarted(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Permission requests also show up as started intents. Skipping them returns the first
        // real navigation, or null if nothing else was started.
        while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction())) {
            i = shadowOf(a).getNextStartedActivity();
        }
        return i;
    }

    /** How many requests starting with that text the stand-in has served. */
    public static int count(String request) {
        synchronized (Backend.class) {
            // Every matching entry counts, so a request served twice counts as 2; entries removed
            // by clearLog are not counted.
            return (int) Backend.LOG.stream().filter(s -> s.startsWith(request)).count();
        }
    }

    /** Forgets the requests served so far (replies may still be in flight). */
    public static void clearLog() {
        synchronized (Backend.class) {
            Backend.LOG.clear();
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // performClick runs the listeners synchronously; the idle then runs anything they posted.
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger drag of 400 px on the view from y, up (direction -1) or down (1). */
    public static void drag(View layout, float y, int direction) {
        long t = SystemClock.uptimeMillis();
        // All events share down time t and the horizontal centre of the view.
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Sends twenty MOVE events, 20 px and 20 ms apart, then UP at the full 400 px after 500
        // ms. For example, direction -1 from y = 800 ends the finger at y = 400.
        for (int d = 20; d <= 400; d += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + d, MotionEvent.ACTION_MOVE, x, y + direction * d, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, y + direction * 400, 0));
    }

    /** The first view of that type in the tree under v, or null. */
    public static <T extends View> T find(View v, Class<T> type) {
        // Searches depth first: the view is tested before its children, and the children in index
        // order, so the earliest match in that order is returned.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the me tab of a new main screen and taps the entry; returns the intent of the screen it opens. */
    public static Intent openFromMeTab(int id) {
        MainActivity main = launch(MainActivity.class);
        // settle lets the tab's content load before the entry is tapped.
        main.navigation.setSelectedItemId(R.id.action_5);
        settle();
        click(main, id);
        Intent open = nextStarted(main);
        while (open.getComponent() == null) open = nextStarted(main);
        return open;
    }

    public static boolean mainIdle() {
        // True when the main looper has no tasks due to run.
        return shadowOf(Looper.getMainLooper()).isIdle();
    }
}
