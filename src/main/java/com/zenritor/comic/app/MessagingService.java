/*
 * Handles Firebase Cloud Messaging callbacks: each data message is passed to AlertManager as a
 * story notification, and each new registration token is written to the app row.
 */
package com.zenritor.comic.app;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenritor.comic.helpers.AlertManager;
import com.zenritor.comic.helpers.Config;
import com.zenritor.comic.helpers.DatabaseHelper;

import java.util.Map;

/**
 * Receives the pushes of the new_comic_added topic and turns each into a story notification.
 */
public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // A key missing from the data map reaches storyNotify as null.
        new AlertManager(this).storyNotify(this, data.get("title"), data.get("body"),
                data.get(Config.KEY_URL), data.get("image_url"));
    }

    /**
     * The token is the gcid that the setup wizard sends to the server.
     */
    @Override
    public void onNewToken(String token) {
        DatabaseHelper.getDatabaseHelperInstance(this).AppIDUpdater(token);
    }
}
