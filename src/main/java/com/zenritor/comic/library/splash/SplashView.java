/*
 * Fluent builder for a splash layout. The with... setters only record options, except
 * withFullScreen and withFooterText, which change the window and the footer view at once. create()
 * then assembles the views and posts the hand-off on the main looper. The timeout must be set
 * before create(), because the target class is read only when the hand-off runs. The caller sets
 * the returned view as the activity's content.
 */
package com.zenritor.comic.library.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Builds a splash screen in code: a centred logo and a footer text on white. When the timeout
 * ends it starts the target activity, with the extra "from" set to the splash activity's simple
 * class name, and finishes the splash activity.
 */
public class SplashView {

    private Activity activity;
    private Class<?> targetActivity;
    private int splashTimeOut;
    private int logo;
    /**
     * Created in the constructor so its text and style can be set before create() adds it to the
     * layout.
     */
    private TextView footerTextView;

    public SplashView(Activity activity) {
        this.activity = activity;
        footerTextView = new TextView(activity);
    }

    @SuppressWarnings("deprecation")
    public SplashView withFullScreen() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return this;
    }

    public SplashView withTargetActivity(Class<?> targetActivity) {
        this.targetActivity = targetActivity;
        return this;
    }

    /**
     * Milliseconds, as passed to Handler.postDelayed; 0 or a negative value runs the hand-off as
     * soon as the main looper gets to it.
     */
    public SplashView withSplashTimeOut(int splashTimeOut) {
        this.splashTimeOut = splashTimeOut;
        return this;
    }

    public SplashView withFooterText(String footerText) {
        footerTextView.setText(footerText);
        return this;
    }

    /**
     * A drawable resource id; left at 0, the logo view shows no image.
     */
    public SplashView withLogo(int logo) {
        this.logo = logo;
        return this;
    }

    /**
     * The footer view, for styling before create().
     */
    public TextView getFooterTextView() {
        return footerTextView;
    }

    /**
     * Returns the splash view and starts the timeout.
     */
    public View create() {
        FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.WHITE);

        ImageView logoView = new ImageView(activity);
        logoView.setImageResource(logo);
        layout.addView(logoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 24 dp converted to pixels, e.g. at a density of 2.0 the margin is 48 px.
        footerParams.bottomMargin = (int) (24 * activity.getResources().getDisplayMetrics().density);
        layout.addView(footerTextView, footerParams);

        // The posted runnable holds the activity until it runs; calling create() twice posts two
        // hand-offs.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            activity.startActivity(new Intent(activity, targetActivity)
                    .putExtra("from", activity.getClass().getSimpleName()));
            // Finishing after the start takes the splash off the back stack, so back from the
            // target does not return to it.
            activity.finish();
        }, splashTimeOut);

        return layout;
    }
}
