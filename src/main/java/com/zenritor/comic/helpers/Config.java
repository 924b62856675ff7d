/*
 * Gathers shared constants: request parameter names, Volley request tags, preference and intent
 * extra keys, notification channel and ids, request codes, list view types and the API endpoint.
 * The package-private entries at the end serve SessionManager's preference file.
 */
package com.zenritor.comic.helpers;

@SuppressWarnings("ALL")
public class Config {
    public static final String KEY_PARAM_WIZARD = "wizard";
    public static final String KEY_PARAM_ACTION = "action";
    public static final String KEY_PARAM_PROFILE = "profile";
    public static final String KEY_PARAM_MOBILE = "mobile";
    public static final String KEY_PARAM_SUBSCRIBE = "subscribe";
    public static final String KEY_PARAM_GENRE_ID = "genre_id";
    public static final String KEY_PARAM_GCID = "gcid";
    public static final String KEY_PARAM_IS_FAVOURITE = "is_favourite";

    public static final String SAVED_RECYCLER_VIEW_STATE_ID = "recycler_view_state";


    public static final String KEY_FETCH_LOGIN = "login";
    public static final String KEY_FETCH_REGISTER = "register";
    public static final String KEY_FETCH_SUBSCRIPTION = "subscription";
    public static final String KEY_FETCH_FINISH = "finish";
    public static final String KEY_FETCH_FINISH_FINAL = "wizard_finish";
    public static final String KEY_FETCH_CATEGORY = "category";
    public static final String KEY_FETCH_SUBSCRIBE = "subscribe";
    public static final String KEY_FETCH_VISITED = "visited";
    public static final String KEY_FETCH_FAVOURITE = "favourite";
    public static final String KEY_FETCH_GCID = "gcid";
    /**
     * Tag that AlertManager.storyNotify puts on image fetches, so they can be cancelled as a
     * group.
     */
    public static final String KEY_FETCH_NOTIFICATION_IMAGE = "notification_image";


    public static final String KEY_PREF_SHARE = "PREF_SHARE";
    public static final String KEY_PREF_NOTIFICATION = "PREF_NOTIFICATION";
    public static final String KEY_PREF_CONTACT_US = "PREF_CONTACT_US";
    public static final String KEY_PREF_GENRE = "PREF_GENRE";

    public static final String KEY_GENRE = "genre";
    public static final String KEY_GENRE_ID = "genre_id";
    /**
     * Extra that carries the story url into MainActivity from a story notice.
     */
    public static final String KEY_URL = "url";
    /**
     * Extra that carries the status reason into AccountActivity from a status notice.
     */
    public static final String KEY_REASON = "reason";
    public static final String KEY_UPLOAD_PROFILE = "upload_profile";
    public static final String KEY_SUM_STORIES = "sum_stories";
    public static final String KEY_SYNOPSIS = "synopsis";
    public static final String KEY_FROM= "from";
    public static final String KEY_UPDATED_AT= "updated_at";

    /**
     * Registered by Comic.onCreate on Android O and later; there, a notice naming a channel that
     * was never created is not shown.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "STORIES";
    /**
     * Fixed id used by statusNotify, so each new status notice replaces the one before it.
     */
    public static final int NOTIFICATION_ID = 10000;
    /**
     * Base of the story notices' PendingIntent request codes; each adds its notice id, so each
     * keeps its own url.
     */
    public static final int ALERT_REQUEST = 20000;

    public static final String SUBSCRIBE_TO_TOPIC = "subscribe_topic";

    public static final int REQUEST_INVITE = 0;
    public static final int REQUEST_PROFILE_PICS = 1;

    public static final int TYPE_LOADING = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_ERROR = 3;
    public static final int TYPE_LOAD_CATEGORY = 4;

    public static final String PREF_KEY_GCID_DEVICE_ID_DONE = "PREF_KEY_GCID_DEVICE_ID_DONE";
    public static final String PREF_KEY_AUTO_LOGIN = "AUTO_LOGIN";

    public static final String PREF_KEY_FIRST_START_T = "PREF_FIRST_START_T";
    public static final String PREF_KEY_FIRST_START_P = "PREF_FIRST_START_P";
    public static final String PREF_KEY_FIRST_START_M = "PREF_FIRST_START_M";

    /**
     * The one API endpoint, set by the system property comic.api.url. PARTIAL_URL is its host.
     */
    public static final String URL_API = System.getProperty("comic.api.url", "https://api-host.example/public/app/api.php");

    /**
     * File name and keys for the private SharedPreferences file that SessionManager reads and
     * writes; signOut clears every key in it.
     */
    static final String PREF_COMIC_SESSION = "session_comic";
    static final String IS_LOGGED_IN = "is_logged_in";
    static final String SESSION_MOBILE = "mobile";
    /**
     * Computed when Config loads. URI.create throws IllegalArgumentException on a malformed value,
     * which fails class initialisation, and getHost returns null when the value has no host part.
     */
    static final String PARTIAL_URL = java.net.URI.create(URL_API).getHost();
}
