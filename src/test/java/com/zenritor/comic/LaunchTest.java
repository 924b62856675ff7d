/*
 * splashTimeOut moves the looper clock forward four seconds without real waiting, so the splash
 * delay passes before the next started activity is checked. Each test sets the stored state
 * through the per-test database or signedIn before the splash opens.
 */
package com.zenritor.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.zenritor.comic.activity.AccountActivity;
import com.zenritor.comic.activity.AppActivity;
import com.zenritor.comic.activity.LoginActivity;
import com.zenritor.comic.activity.MainActivity;
import com.zenritor.comic.activity.SplashActivity;
import com.zenritor.comic.model.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Launch, a deactivated account, the intro. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

    private static void splashTimeOut() {
        // Tasks posted with a delay of up to 4000 ms run; a longer splash delay would leave
        // nothing started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
    }

    @Test
    public void firstStartSubscribesAndOpensTheIntro() {
        SplashActivity splash = open(SplashActivity.class);
        // Idling runs posted work before the toast and the profile directory are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(splash.getString(R.string.app_msg_subscribed), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "233Comic/Profile").isDirectory());

        splashTimeOut();
        // On a first start the splash opens the intro, naming itself in from, and finishes.
        assertEquals("SplashActivity", nextStarted(AppActivity.class).getStringExtra("from"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartLogsTheStoredNumberIn() throws Exception {
        // signedIn leaves a session and clears the first-start flag, so the splash opens login,
        // which then continues to MainActivity without typing.
        signedIn();
        open(SplashActivity.class);
        splashTimeOut();
        Intent login = nextStarted(LoginActivity.class);
        assertEquals("SplashActivity", login.getStringExtra("from"));

        open(LoginActivity.class, login);
        nextStarted(MainActivity.class);
    }

    @Test
    public void deactivatedAccountGetsANoticeThatOpensTheReason() {
        App app = new App();
        app.setStatus("ACCOUNT_DEACTIVATED");
        app.setReason("Unpaid subscription");
        db.AppInfoManager(app);

        SplashActivity splash = open(SplashActivity.class);
        // A deactivated row makes the splash finish during setup and post a notice instead of
        // opening a screen.
        assertTrue(splash.isFinishing());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Unpaid subscription", notice.extras.getString(Notification.EXTRA_TEXT));

        // The notice holds a stack of intents whose last one opens AccountActivity with the stored
        // reason.
        Intent[] stack = shadowOf(notice.contentIntent).getSavedIntents();
        AccountActivity account = open(AccountActivity.class, stack[stack.length - 1]);
        assertEquals("Unpaid subscription", ((TextView) account.findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void skipOpensLogin() {
        AppActivity intro = open(AppActivity.class);
        // clickText searches the decor tree for the visible view that shows the skip string.
        clickText(intro.getWindow().getDecorView(), intro.getString(R.string.skip));
        assertEquals("AppActivity", nextStarted(LoginActivity.class).getStringExtra("from"));
    }
}
