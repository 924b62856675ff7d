/*
 * ProgressBar subclass with a fading show and an instant hide, placed around network requests by
 * the screens.
 */
package com.zenritor.comic.library.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate spinner. Its initial visibility comes from the layout.
 */
public class ProgressView extends ProgressBar {

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Makes the spinner visible at once and fades it in.
     */
    public void smoothToShow() {
        // Alpha goes back to 0 first, so each fade starts from invisible even if an earlier one
        // stopped part-way.
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(200).start();
    }

    /**
     * Callers check the visibility right after this call, so it is GONE on return.
     */
    public void smoothToHide() {
        // A fade still running from smoothToShow has no visible effect once the view is GONE.
        setVisibility(GONE);
    }
}
