/*
 * The push test feeds two data messages to a set-up MessagingService and checks each resulting
 * notice's channel, picture and tap intent. The store tests start from the App row a fresh
 * database holds. They check what each updater changes and keeps, and how categories are found and
 * deleted.
 */
package com.zenritor.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.zenritor.comic.activity.MainActivity;
import com.zenritor.comic.app.MessagingService;
import com.zenritor.comic.helpers.Config;
import com.zenritor.comic.model.App;
import com.zenritor.comic.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Story notifications and the local store. */
@RunWith(RobolectricTestRunner.class)
public class StoryAndStoreTest extends AppTestSupport {

    /** Two stories pushed before either is tapped: each notice opens its own url. */
    @Test
    public void pushedStoryIsNotifiedWithItsPicture() {
        MessagingService service = Robolectric.setupService(MessagingService.class);
        for (String genre : new String[]{"1", "2"}) {
            Map<String, String> data = new HashMap<>();
            data.put("title", "New in genre " + genre);
            data.put("body", "Chapter 13 is out");
            data.put("url", "http://127.0.0.1/genre/" + genre);
            // The picture url keeps the server's host and port and swaps the API path for an image
            // path, so the picture loads from the local server.
            data.put("image_url", SERVER.getApiUrl().replace("/public/app/api.php", "/images/story.png"));
            service.onMessageReceived(new RemoteMessage(data));
        }

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // await polls until both notices are posted rather than assuming they appear as soon as
        // the messages are handled.
        await(() -> shadowOf(manager).getAllNotifications().size() == 2);
        assertNotNull(manager.getNotificationChannel(Config.NOTIFICATION_CHANNEL_ID));
        for (Notification story : shadowOf(manager).getAllNotifications()) {
            assertEquals(Config.NOTIFICATION_CHANNEL_ID, story.getChannelId());
            assertNotNull(story.extras.get(Notification.EXTRA_PICTURE));
            Intent opened = shadowOf(story.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
            // Swapping the title prefix rebuilds the url sent for that genre, so each notice must
            // open its own url rather than the last one pushed.
            assertEquals(story.extras.getString(Notification.EXTRA_TITLE).replace("New in genre ", "http://127.0.0.1/genre/"),
                    opened.getStringExtra(Config.KEY_URL));
        }
    }

    @Test
    public void appRowStartsActivatedAndKeepsWhatEachUpdaterLeaves() {
        App app = db.AppData();
        // A fresh database holds one App row with these defaults.
        assertEquals("ACCOUNT_ACTIVATED", app.getStatus());
        assertEquals("GCID", app.getGcid());

        db.AppIDUpdater("token-1");
        // The update changes telephone and subscription but keeps the gcid set just before and the
        // activated status.
        db.AppUpdater(new App(0, 1, "0244"));
        app = db.AppData();
        assertEquals("0244", app.getTelephone());
        assertEquals(1, app.getSubscription());
        assertEquals("token-1", app.getGcid());
        assertEquals("ACCOUNT_ACTIVATED", db.AppManager().getStatus());
    }

    @Test
    public void categoriesAreFoundByGenreIdAndDeletedByRowId() {
        db.AppAddCategory(new Category("7", "Action", "u7", "1970-01-01 00:00:00"));
        db.AppAddCategory(new Category("9", "Comedy", "u9", "1970-01-01 00:00:00"));
        // Visit times are keyed by genre id, so updating genre 9 leaves genre 7 at its initial
        // time.
        db.AppVisitedAtUpdater("2026-01-02 03:04:05", "9");
        assertEquals("1970-01-01 00:00:00", db.VisitAt("7"));
        assertEquals("2026-01-02 03:04:05", db.VisitAt("9"));

        // deleteRecord takes a row id. Row 1 is the first category added, genre 7, so VisitAt then
        // returns null for it, as for the unknown genre 5.
        db.deleteRecord(1);
        assertNull(db.VisitAt("7"));
        assertNull(db.VisitAt("5"));
        assertEquals("2026-01-02 03:04:05", db.VisitAt("9"));
    }
}
