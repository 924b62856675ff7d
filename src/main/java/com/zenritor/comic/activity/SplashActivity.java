/*
 * Checks the stored app record at launch. If its status is ACCOUNT_DEACTIVATED, it raises an alert
 * and closes. Otherwise it shows a timed splash screen that then opens either the main screen or
 * the login screen. In both cases it then subscribes once to a push topic and makes sure a profile
 * folder exists on external storage.
 */
package com.zenritor.comic.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zenritor.comic.R;
import com.zenritor.comic.helpers.AlertManager;
import com.zenritor.comic.helpers.Config;
import com.zenritor.comic.helpers.DatabaseHelper;
import com.zenritor.comic.library.splash.SplashView;
import com.zenritor.comic.library.storage.Storage;
import com.zenritor.comic.model.App;

import java.io.File;

/**
 * Splash Activity class
 */
public class SplashActivity extends AppCompatActivity {

    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //Remove notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The title and fullscreen window settings must be made before any content is added.
        // Placing them ahead of super.onCreate and setContentView keeps Android from rejecting
        // them.
        super.onCreate(savedInstanceState);

        databaseHelper = DatabaseHelper.getDatabaseHelperInstance(this);
        App app = databaseHelper.AppManager();
        // The status match ignores case, so "account_deactivated" also blocks the launch. A null
        // status would throw here.
        if (app.getStatus().equalsIgnoreCase("ACCOUNT_DEACTIVATED")){
            new AlertManager(getApplicationContext()).statusNotify("Account Deactivated", app.getReason());
            // finish() only schedules the close and does not return. The topic subscription and
            // folder creation below still run for a deactivated account.
            finish();
        } else {

            // The target comes from a preference that defaults to true when unset. A fresh install
            // (no key) or true opens AppActivity; only a stored false opens LoginActivity.
            final SplashView splashView = new SplashView(this)
                    .withFullScreen()
                    .withTargetActivity(PreferenceManager.getDefaultSharedPreferences(this)
                            .getBoolean(Config.PREF_KEY_FIRST_START_T, true) ? AppActivity.class : LoginActivity.class)
                    .withSplashTimeOut(4000)
                    .withFooterText("ACME STUDIOS")
                    .withLogo(R.mipmap.ic_launcher);
            // The slide-in is started on the footer view before the splash layout is created and
            // set as content.
            AnimateTextView(splashView.getFooterTextView());
            //Set footer font
            Typeface iconFont = Typeface.createFromAsset(getAssets(), "fonts/Monoton.ttf");
            splashView.getFooterTextView().setTypeface(iconFont);
            splashView.getFooterTextView().setTextColor(Color.BLACK);

            setContentView(splashView.create());
        }

        // This preference also defaults to true, so the subscription is attempted until the flag
        // below has been written.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(Config.SUBSCRIBE_TO_TOPIC,true)) {

            FirebaseMessaging.getInstance().subscribeToTopic("new_comic_added").addOnCompleteListener(task -> {

                // The flag is cleared as soon as the task completes, whether it succeeded or
                // failed. Later launches therefore skip the subscription call.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                        .putBoolean(Config.SUBSCRIBE_TO_TOPIC, false).apply();

                String msg = getString(R.string.app_msg_subscribed);

                // Starts from the success message and swaps in the failure text only when the task
                // did not succeed.
                if (!task.isSuccessful()){
                    msg = getString(R.string.app_msg_subscribe_failed);
                }
                Toast.makeText(getApplicationContext(),msg, Toast.LENGTH_SHORT).show();
            });
        }

        Storage storage = new Storage(getApplicationContext());
        // The folder sits under the external storage root and is created only when the existence
        // check fails, so repeat launches leave it untouched.
        String path = storage.getExternalStorageDirectory() + File.separator + "233Comic/Profile";
        if (!storage.isDirectoryExists(path)) {
            storage.createDirectory(path);
        }
    }

    /**
     * Slides the text vertically from 480 pixels below its laid-out place up to it, over 1200 ms.
     * The X offsets are both 0, so there is no sideways movement.
     */
    protected void AnimateTextView(TextView textView) {

        Animation translateAnimation = new TranslateAnimation(
                0, 0, 480, 0
        );
        translateAnimation.setDuration(1200);
        textView.startAnimation(translateAnimation);
    }
}
