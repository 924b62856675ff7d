/*
 * Posts two kinds of notices on the channels registered in Comic. statusNotify builds its notice
 * at once; the notice opens AccountActivity with the reason as an extra and uses a fixed id, so a
 * new status notice replaces the last one. storyNotify first fetches the image through Comic's
 * Volley queue. It builds and posts the notice only in the success callback, and that notice opens
 * MainActivity with the story url. Each story notice gets its own random id, so several can show
 * at once.
 */
package com.zenritor.comic.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.android.volley.toolbox.ImageRequest;
import com.zenritor.comic.R;
import com.zenritor.comic.activity.AccountActivity;
import com.zenritor.comic.activity.MainActivity;
import com.zenritor.comic.app.Comic;

import java.util.Random;

@SuppressWarnings("ALL")
public class AlertManager {

    private static String TAG = "AlertManager";
    /**
     * Used by statusNotify and playSound; storyNotify uses the context passed to it instead.
     */
    private Context context;

    public AlertManager(Context context) {
        this.context = context;
    }

    public void statusNotify(String noticeTitle, String noticeReason) {
        Intent resultIntent = new Intent(this.context, AccountActivity.class)
                .putExtra(Config.KEY_REASON, noticeReason)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // addParentStack adds the manifest parents of AccountActivity, so Back from the opened
        // screen goes to them rather than out of the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.context);
        stackBuilder.addParentStack(AccountActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so a tap opens the latest reason.
        PendingIntent notificationToActivity = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.context, "233Comic")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(noticeTitle)
                .setContentText(noticeReason)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.InboxStyle())
                .setPriority(Notification.PRIORITY_MAX)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(notificationToActivity);
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(Config.NOTIFICATION_ID, notificationBuilder.build());
    }

    public void storyNotify(Context context, String title, String body, String url, String imageUrl) {
        // Width and height limits of 0 decode the image at full size. The error callback is empty,
        // so if the image fails to load, no notice is posted.
        ImageRequest request = new ImageRequest(imageUrl,
                bitmap -> {
                    // nextInt(8999) yields 0 to 8998, so random runs from 1000 to 9998 and the
                    // request code from 21000 to 29998. The same number is the notification id, so
                    // a later story that draws an equal number replaces that notice. FLAG_ONE_SHOT
                    // lets each PendingIntent fire only once.
                    int random = new Random().nextInt(8999) + 1000;
                    /* Set notification */
                    PendingIntent notificationToActivity = PendingIntent.getActivity(
                            context,
                            Config.ALERT_REQUEST + random,
                            new Intent(context, MainActivity.class)
                                    .putExtra(Config.KEY_URL, url)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                            PendingIntent.FLAG_ONE_SHOT);

                    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                    // The bitmap serves as both the expanded picture and the large icon;
                    // setOnlyAlertOnce keeps a re-post under the same id from sounding again.
                    Notification notification = new NotificationCompat.Builder(context, Config.NOTIFICATION_CHANNEL_ID)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setStyle(new NotificationCompat.BigPictureStyle()
                                    .bigPicture(bitmap)
                                    .setBigContentTitle(title)
                                    .setSummaryText(body)
                                    .bigLargeIcon(bitmap))
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(bitmap)
                            .setOnlyAlertOnce(true)
                            .setSound(soundUri)
                            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                            .setContentIntent(notificationToActivity)
                            .setAutoCancel(true)
                            .build();

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(random, notification);
                },
                0,
                0,
                null,
                null,
                error -> {
                });

        // Queued without disk caching and tagged, so cancelPendingRequest with this tag can drop a
        // fetch still in flight.
        Comic.getInstance().addToRequestQueue(request, Config.KEY_FETCH_NOTIFICATION_IMAGE);
    }

    private void playSound() {
        try {
            // Points at the raw resource named notification in this package; any exception while
            // loading or playing it is printed and swallowed.
            Uri path = Uri.parse("android.resource://" + context.getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(context, path);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
