/*
 * The static initializer starts one ApiServer per JVM and publishes its URL before any app code
 * runs. freshDatabase resets the DatabaseHelper singleton before each test, so db belongs to that
 * test's application. Tests prepare server state with post and local state with signedIn and
 * newNumber, then open activities and wait on the looper with await and nextStarted.
 */
package com.zenritor.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenritor.comic.helpers.DatabaseHelper;
import com.zenritor.comic.helpers.SessionManager;
import com.zenritor.comic.model.Category;
import com.zenritor.comic.server.ApiServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the API stand-in started once on 127.0.0.1 with Config.URL_API pointed at
 * it, a fresh database for each test, and waits on the main looper bounded in time.
 */
public abstract class AppTestSupport {

    /**
     * Built during class initialization, so the URL is set before any test opens an activity; all
     * subclasses share it.
     */
    static final ApiServer SERVER = startServer();
    /**
     * Atomic and static so numbers stay unique across test classes in one JVM; the first newNumber
     * call returns 0240000001.
     */
    private static final AtomicInteger NUMBERS = new AtomicInteger(240000000);

    DatabaseHelper db;

    /**
     * A static initializer cannot throw a checked exception, so IOException is rethrown unchecked
     * and the class then fails to initialize.
     */
    private static ApiServer startServer() {
        try {
            ApiServer server = ApiServer.start(0);
            System.setProperty("comic.api.url", server.getApiUrl());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** DatabaseHelper keeps its first context; each test has a new application. */
    @Before
    public void freshDatabase() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the field is renamed, failing every test
        // in setup.
        Field instance = DatabaseHelper.class.getDeclaredField("databaseHelperInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = DatabaseHelper.getDatabaseHelperInstance(RuntimeEnvironment.getApplication());
    }

    /** A number no test has used yet. */
    static String newNumber() {
        return "0" + NUMBERS.incrementAndGet();
    }

    /** Posts a form straight to the stand-in, as a setup step, and returns its JSON answer. */
    static String post(String... keysAndValues) throws IOException {
        StringBuilder body = new StringBuilder();
        // Keys and values alternate, and only values are URL-encoded; an odd count throws
        // ArrayIndexOutOfBoundsException. For example, action, 2, mobile, 0240000001 gives
        // action=2&mobile=0240000001.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.getApiUrl()).openConnection();
        // Asking for output turns the request into a POST with the form as its body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an HTTP error status, so a refused request fails the test
        // instead of returning an error page.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static <T> T post(Class<T> type, String... keysAndValues) throws IOException {
        return new Gson().fromJson(post(keysAndValues), type);
    }

    /** A registered number, logged in and past the setup wizard, with the genres stored. */
    String signedIn() throws IOException {
        // Posts the number to the server, then writes locally what login and the wizard would
        // store, so MainActivity can open without running either.
        String mobile = newNumber();
        post("action", "2", "mobile", mobile);
        db.AppTelephoneUpdater(mobile);
        db.AppDeviceIdUpdater("DEVICE-7");
        db.AppAddCategory(new Category("1", "Action", "http://127.0.0.1/genre/1", "1970-01-01 00:00:00"));
        new SessionManager(RuntimeEnvironment.getApplication()).session(mobile);
        // apply writes to disk later but updates the in-memory preferences at once, so screens
        // opened next already read false.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("PREF_FIRST_START_T", false).apply();
        return mobile;
    }

    /** Runs the main looper until done, for at most 10 s of real time. */
    static void await(BooleanSupplier done) {
        // Real time bounds the wait because server replies take real time; idling before each
        // check runs the callbacks they posted.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // A condition that is true on its first check never sleeps; otherwise the test fails
            // with timed out on the first false check past the deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next activity started and checks its class. */
    static Intent nextStarted(Class<? extends Activity> type) {
        // A lambda can only capture effectively final locals, so a one-element array carries the
        // intent out of the condition.
        Intent[] next = new Intent[1];
        // Each poll consumes one started intent, so an unexpected activity started first fails the
        // class check rather than being skipped.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Clicks the shown view whose text is the given one. */
    static void clickText(View view, CharSequence text) {
        View found = find(view, text);
        assertNotNull("no view shows " + text, found);
        found.performClick();
    }

    private static View find(View view, CharSequence text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled text still matches; the first match in
        // depth-first order wins, and a view that is not VISIBLE hides its whole subtree.
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
