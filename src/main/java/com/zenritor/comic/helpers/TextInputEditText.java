/*
 * Material text field with a null-safe String read of its content; the constructors pass straight
 * to the parent so layouts can inflate it.
 */
package com.zenritor.comic.helpers;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text field whose typed text can be read as a plain String.
 */
public class TextInputEditText extends com.google.android.material.textfield.TextInputEditText {

    public TextInputEditText(Context context) {
        super(context);
    }

    public TextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The typed text, empty rather than null when there is none.
     */
    public String getRawText() {
        // The text is not trimmed; callers trim it themselves.
        return getText() == null ? "" : getText().toString();
    }
}
