/*
 * Gives each test a fresh StandInServer on a free port and publishes its origin as the system
 * property driver.server before the test body runs. It clears the property afterwards and
 * registers a minimal media store provider. Static helpers drive screens through Robolectric:
 * start builds an Activity up to resumed, next follows the Intent that the previous screen
 * started, and waitUntil pumps the paused main looper while HTTP answers arrive on other threads.
 * logIn chains these to reach the main screen.
 */
package com.sytatec.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Base of the app's tests: a fresh stand-in server per test, and the host's part of running screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Replaced before each test; subclasses use it for the origin and for its JSON data.
     */
    protected StandInServer server;

    /** Android's media store as far as a camera Intent with a file Uri needs it (targetSdk 28). */
    public static class MediaScan extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every method does nothing, and only call returns a non-null value, an empty Bundle.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void startServer() throws Exception {
        // Registered under MediaStore.AUTHORITY so that resolving that authority during a test
        // finds this provider.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        // Port 0 lets the system pick a free port, so consecutive tests do not collide.
        server = StandInServer.start(0);
        System.setProperty("driver.server", server.origin());
    }

    @After
    public void stopServer() {
        // Cleared before the server stops so that no test sees an origin from the one before it.
        System.clearProperty("driver.server");
        server.stop();
    }

    /**
     * Runs the main looper, its clock and frames moving on in small steps, until the condition holds
     * (answers come from loopj's own threads).
     */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is 15 seconds of wall-clock time, not looper time.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // idleFor moves the paused looper's clock on 10 ms and runs everything that falls due,
            // including delayed messages.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is tested before the deadline, so one that turns true on the last pass
            // still succeeds.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            try {
                // A real sleep gives the HTTP client's threads time to post their answers to the
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup drives create, start, postCreate, resume and visible. A null intent gives a plain
        // launch.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the screen that the given one asked Android to open, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity removes the Intent from the queue, so each started screen is
        // followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            // Starts made through the Application context are queued on the application's shadow
            // instead of the Activity's.
            intent = shadowOf(from.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        try {
            ComponentName component = intent.getComponent();
            // Only explicit Intents work, since the component must name a class on the test
            // classpath, and the cast to T is unchecked.
            return (T) start((Class<? extends Activity>) Class.forName(component.getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in on the real login screen and returns the main screen it opens. */
    public static <T extends Activity> T logIn(String account, String password) {
        // Reset so that the wait below cannot be ended by a toast left over from an earlier step.
        ShadowToast.reset();
        Activity login = start(com.sytatec.driver.view.login.LoginActivity.class, null);
        type(login, R.id.et_login_account, account);
        type(login, R.id.et_login_password, password);
        click(login, R.id.btn_login);
        // Ends on either a started screen or any toast, such as a login error, and next then
        // throws if no screen was opened.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        return next(login);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted to the main looper before returning; network answers still
        // need waitUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text the user can see on the screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there; parents are
        // covered by the walk going top-down.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. An EditText counts as a TextView, so its typed text is
        // included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
