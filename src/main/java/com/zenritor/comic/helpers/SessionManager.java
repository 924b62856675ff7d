/*
 * Keeps the login session in a private SharedPreferences file. session records the mobile number
 * and marks the user logged in, getStatus sends a logged-out user to LoginActivity, and signOut
 * wipes the file and restarts at login.
 */
package com.zenritor.comic.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenritor.comic.activity.LoginActivity;

import java.util.HashMap;

@SuppressWarnings("ALL")
public class SessionManager {

    private Context context;
    // Editor for Shared preferences
    private SharedPreferences.Editor editor;
    // Shared Preferences reference
    private SharedPreferences sharedPreferences;

    @SuppressLint("CommitPrefEdits")
    public SessionManager(Context context) {

        this.context = context;
        sharedPreferences = context.getSharedPreferences(Config.PREF_COMIC_SESSION, Context.MODE_PRIVATE);
        // One editor is made here and reused by every write; commit saves synchronously.
        editor = sharedPreferences.edit();

    }

    public void session(String mobile) {
        editor.putBoolean(Config.IS_LOGGED_IN, true)
                .putString(Config.SESSION_MOBILE, mobile)
                .commit();

    }

    public void getStatus() {
        if (!this.isLoggedIn()) {
            // setFlags replaces the flag added just before it, so the intent carries only
            // FLAG_ACTIVITY_NEW_TASK, which starting an activity from a non-activity context
            // requires.
            Intent intent = new Intent(context, LoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * clear removes every key in the session file, not only the login flag. The context must be an
     * Activity, since finishAffinity is called on it after LoginActivity starts.
     */
    public void signOut(String from) {
        // Clear all data from Shared Preferences
        editor.clear().commit();

        // After logout redirect user to Login Activity
        Intent intent = new Intent(context, LoginActivity.class)
                .putExtra(Config.KEY_FROM, from)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        ((Activity) context).finishAffinity();
    }

    public HashMap<String, String> getUserInfo() {
        HashMap<String, String> user = new HashMap<>();
        // The mobile value is null when no session was ever recorded, or after signOut.
        user.put(Config.SESSION_MOBILE, sharedPreferences.getString(Config.SESSION_MOBILE, null));
        return user;
    }

    private boolean isLoggedIn() {
        return sharedPreferences.getBoolean(Config.IS_LOGGED_IN, false);
    }
}
