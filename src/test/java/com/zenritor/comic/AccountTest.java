/*
 * Drives the account screens under Robolectric against the local ApiServer. Each test types a
 * number into editTextIn, clicks a button, and then runs the main looper until the next started
 * activity, a toast or a view appears. Some numbers are first made known to the server by posting
 * forms directly. Results are read back from the session preferences and the App row of the
 * per-test database.
 */
package com.zenritor.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.zenritor.comic.activity.FinalActivity;
import com.zenritor.comic.activity.LoginActivity;
import com.zenritor.comic.activity.MainActivity;
import com.zenritor.comic.activity.RegisterActivity;
import com.zenritor.comic.model.App;
import com.zenritor.comic.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign up, log in, the setup wizard, sign out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The from extra names the calling screen; the tests check it on the intents the app starts in
     * turn.
     */
    private static LoginActivity login(String from) {
        return open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("from", from));
    }

    /**
     * The register and login screens both use editTextIn, so one helper serves both.
     */
    private static void type(android.app.Activity activity, String mobile, int button) {
        ((TextView) activity.findViewById(R.id.editTextIn)).setText(mobile);
        activity.findViewById(button).performClick();
    }

    @Test
    public void signUpStoresTheNumberAndFillsItIn() {
        login("AppActivity").findViewById(R.id.signUpLink).performClick();
        RegisterActivity register = open(RegisterActivity.class, nextStarted(RegisterActivity.class));
        String mobile = newNumber();
        type(register, mobile, R.id.registerButton);

        // Registering returns to login marked as from RegisterActivity, with the number already
        // stored and filled in.
        Intent login = nextStarted(LoginActivity.class);
        assertEquals("RegisterActivity", login.getStringExtra("from"));
        assertEquals(mobile, db.AppData().getTelephone());
        assertEquals(mobile, text(open(LoginActivity.class, login), R.id.editTextIn));
    }

    @Test
    public void signUpOfARegisteredNumberShowsTheServersMessage() throws Exception {
        String mobile = newNumber();
        // Posting the number to the server first is what makes the register form below be refused.
        post("action", "2", "mobile", mobile);
        type(open(RegisterActivity.class), mobile, R.id.registerButton);
        // The toast follows the server reply, so await runs the looper until one is shown.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This number is already registered", ShadowToast.getTextOfLatestToast());
        // A refused sign-up stores no number.
        assertEquals("", db.AppData().getTelephone());
    }

    @Test
    public void logInStoresTheSessionAndOpensTheWizard() throws Exception {
        String mobile = newNumber();
        // Both posts prepare the server so that the login below succeeds and both subscription
        // flags end up stored as 1.
        post("action", "2", "mobile", mobile);
        post("action", "3", "mobile", mobile);
        type(login("AppActivity"), mobile, R.id.signInButton);

        nextStarted(FinalActivity.class);
        // The login flag lives in the session_comic file, apart from the default preferences the
        // wizard uses.
        SharedPreferences session = RuntimeEnvironment.getApplication()
                .getSharedPreferences("session_comic", Context.MODE_PRIVATE);
        assertTrue(session.getBoolean("is_logged_in", false));
        App app = db.AppData();
        assertEquals(mobile, app.getTelephone());
        assertEquals(1, app.getSubscription());
        assertEquals(1, app.getDaily_subscription());
    }

    @Test
    public void logInOfAnUnknownNumberShowsTheServersMessage() {
        type(login("AppActivity"), newNumber(), R.id.signInButton);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This number is not registered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void logInWithAnEmptyFieldSendsNothing() {
        LoginActivity login = login("AppActivity");
        type(login, "", R.id.signInButton);
        // One idle is enough here: nothing is sent, so the progress view stays gone and no toast
        // appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, login.findViewById(R.id.progressView).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wizardStoresTheDeviceAndGenresThenOpensMain() throws Exception {
        String mobile = newNumber();
        post("action", "2", "mobile", mobile);
        // Only the telephone is stored, so FinalActivity runs its steps with this number.
        db.AppTelephoneUpdater(mobile);
        FinalActivity wizard = open(FinalActivity.class);
        await(() -> wizard.findViewById(R.id.btnDone).getVisibility() == View.VISIBLE);

        assertTrue(db.AppData().getDevice_id().matches("DEV\\d+"));
        // Genre 4 comes from the server's setup reply and is stored with its initial visit time.
        assertEquals("1970-01-01 00:00:00", db.VisitAt("4"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(wizard).getBoolean("PREF_FIRST_START_T", true));
        wizard.findViewById(R.id.btnDone).performClick();
        nextStarted(MainActivity.class);
    }

    /** A refused first step shows Retry, and Retry redoes that step. */
    @Test
    public void refusedWizardStepShowsRetryThatRedoesIt() throws Exception {
        // The number is stored locally but unknown to the server, so the first step is refused.
        String mobile = newNumber();
        db.AppTelephoneUpdater(mobile);
        FinalActivity wizard = open(FinalActivity.class);
        await(() -> wizard.findViewById(R.id.btnRetry).getVisibility() == View.VISIBLE);
        assertEquals("This number is not registered", text(wizard, R.id.tvMessage));

        post("action", "2", "mobile", mobile);
        wizard.findViewById(R.id.btnRetry).performClick();
        await(() -> wizard.findViewById(R.id.btnDone).getVisibility() == View.VISIBLE);
        assertTrue(db.AppData().getDevice_id().matches("DEV\\d+"));
    }

    /** A wizard step that cannot reach the server offers Retry. */
    @Test
    public void unreachableWizardStepShowsRetry() throws Exception {
        db.AppTelephoneUpdater(newNumber());
        // Stopping the shared server makes every request fail to connect. The finally block
        // restarts it on the same port, so the URL in comic.api.url stays valid for the tests that
        // follow.
        SERVER.stop();
        try {
            FinalActivity wizard = open(FinalActivity.class);
            await(() -> wizard.findViewById(R.id.btnRetry).getVisibility() == View.VISIBLE);
        } finally {
            ApiServer.start(SERVER.getPort());
        }
    }

    @Test
    public void signOutClearsTheSessionAndFillsInTheNumber() throws Exception {
        // signedIn prepares the session and stored data that MainActivity and its sign-out item
        // rely on.
        String mobile = signedIn();
        MainActivity main = open(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_sign_out);

        // Sign-out removes the key itself rather than setting it to false.
        assertFalse(main.getSharedPreferences("session_comic", Context.MODE_PRIVATE).contains("is_logged_in"));
        Intent login = nextStarted(LoginActivity.class);
        assertEquals("MainActivity", login.getStringExtra("from"));
        // The stored number outlives sign-out and is filled into the login field.
        assertEquals(mobile, text(open(LoginActivity.class, login), R.id.editTextIn));
    }
}
