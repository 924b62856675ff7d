package com.zenritor.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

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

/** Jobs 12 and 15: story notifications and the local store. */
@RunWith(RobolectricTestRunner.class)
public class StoryAndStoreTest extends AppTestSupport {

    @Test
    public void pushedStoryIsNotifiedWithItsPicture() {
        Map<String, String> data = new HashMap<>();
        data.put("title", "New in Action");
        data.put("body", "Chapter 13 is out");
        data.put("url", "http://127.0.0.1/genre/1");
        data.put("image_url", SERVER.getApiUrl().replace("/public/app/api.php", "/images/story.png"));
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification story = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(Config.NOTIFICATION_CHANNEL_ID, story.getChannelId());
        assertNotNull(manager.getNotificationChannel(Config.NOTIFICATION_CHANNEL_ID));
        assertEquals("New in Action", story.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(story.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(story.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void appRowStartsActivatedAndKeepsWhatEachUpdaterLeaves() {
        App app = db.AppData();
        assertEquals("ACCOUNT_ACTIVATED", app.getStatus());
        assertEquals("GCID", app.getGcid());

        db.AppIDUpdater("token-1");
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
        db.AppVisitedAtUpdater("2026-01-02 03:04:05", "9");
        assertEquals("1970-01-01 00:00:00", db.VisitAt("7"));
        assertEquals("2026-01-02 03:04:05", db.VisitAt("9"));

        db.deleteRecord(1);
        assertNull(db.VisitAt("7"));
        assertNull(db.VisitAt("5"));
        assertEquals("2026-01-02 03:04:05", db.VisitAt("9"));
    }
}
