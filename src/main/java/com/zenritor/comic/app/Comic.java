/*
 * Runs as the process-wide Application. onCreate stores the running instance for getInstance and,
 * on Android O and later, registers the notification channels. It builds one Volley RequestQueue
 * on first use and an ImageLoader on top of it. Its add methods tag each request, so
 * cancelPendingRequest can drop every request that shares a tag.
 */
package com.zenritor.comic.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.zenritor.comic.R;
import com.zenritor.comic.helpers.Config;
import com.zenritor.comic.helpers.LruBitmapCache;

public class Comic extends MultiDexApplication {

    private static final String TAG = "Comic";
    private static RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private static Comic comic;

    static {
        // Runs when the class loads, before any activity inflates views, so AppCompat can draw
        // vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Returns null until onCreate has run; AlertManager relies on it being set by then.
     */
    public static synchronized Comic getInstance() {
        return comic;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        comic = this;

        // The channels AlertManager posts on: status notices and stories.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel("233Comic",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            notificationManager.createNotificationChannel(new NotificationChannel(Config.NOTIFICATION_CHANNEL_ID,
                    getString(R.string.channel_stories), NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /**
     * Built on first use from the application context, so the queue does not hold an activity.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        // Called first so mRequestQueue is non-null before the loader is built on it.
        getRequestQueue();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(mRequestQueue, new LruBitmapCache());
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to "Comic", and caching is switched off before the
        // request is queued.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req.setShouldCache(false));
    }

    public <T> void addToRequestQueueCache(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req).setShouldCache(true);
    }

    /**
     * Tags the request with "Comic" and leaves the request's own cache setting alone.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequest(Object tag) {
        // If no request was ever queued, there is no queue and nothing to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
