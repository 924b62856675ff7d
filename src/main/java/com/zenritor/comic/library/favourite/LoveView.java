/*
 * Image view used as a like toggle. It keeps a liked flag and shows the matching heart. Each tap
 * flips the flag, then calls the listener's love or hate. The flag changes before the call, so a
 * listener that reads the view sees the new state.
 */
package com.zenritor.comic.library.favourite;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenritor.comic.R;

/**
 * Heart that a tap toggles between liked and unliked, telling the listener the new state.
 */
public class LoveView extends AppCompatImageView {

    private boolean liked;
    private OnLoveClickListener onLoveClickListener;

    public LoveView(Context context) {
        // The shorter constructors chain to the three-argument one, so every way of creating the
        // view sets the click handler and the unliked start.
        this(context, null);
    }

    public LoveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLiked(false);
        setOnClickListener(v -> {
            setLiked(!liked);
            // With no listener set, a tap still toggles the heart, just silently.
            if (onLoveClickListener != null) {
                if (liked) {
                    onLoveClickListener.love(this);
                } else {
                    onLoveClickListener.hate(this);
                }
            }
        });
    }

    /**
     * Sets the state and its heart without telling the listener.
     */
    public void setLiked(boolean liked) {
        // Setting the state it already has only reloads the same drawable.
        this.liked = liked;
        setImageResource(liked ? R.drawable.ic_love_liked : R.drawable.ic_love_unliked);
    }

    public void setOnLoveListener(OnLoveClickListener onLoveClickListener) {
        this.onLoveClickListener = onLoveClickListener;
    }
}
