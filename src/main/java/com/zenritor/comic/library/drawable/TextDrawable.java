/*
 * Draws a round badge, a circle filled with one colour with a line of text centred on it. The
 * Builder collects the text options, and buildRound passes them with the text and fill colour into
 * a new drawable. The drawable copies them into its two paints when it is built. Bounds are read
 * on each draw, so one instance resizes with its view, and alpha and colour filters go to both
 * paints alike.
 */
package com.zenritor.comic.library.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A filled circle with a text centred on it, sized to the drawable's bounds.
 */
public class TextDrawable extends android.graphics.drawable.Drawable {

    /**
     * circlePaint takes the fill colour and textPaint the builder's settings; after construction
     * only their alpha and colour filter change.
     */
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    private TextDrawable(Builder builder, String text, int color) {
        // Options are copied here, so later builder calls don't change this drawable; upper-casing
        // uses the default locale.
        this.text = builder.toUpperCase ? text.toUpperCase() : text;
        circlePaint.setColor(color);
        textPaint.setColor(builder.textColor);
        // Typeface.create with a null family gives the default typeface in bold; without bold, a
        // null font leaves the paint's default typeface.
        textPaint.setTypeface(builder.bold ? Typeface.create(builder.font, Typeface.BOLD) : builder.font);
        textPaint.setTextSize(builder.fontSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        float centerX = bounds.exactCenterX();
        float centerY = bounds.exactCenterY();
        // The radius is half the shorter side, e.g. bounds of 100x60 give a radius of 30, so the
        // circle fits bounds that are not square.
        canvas.drawCircle(centerX, centerY, Math.min(bounds.width(), bounds.height()) / 2f, circlePaint);
        // drawText takes the baseline, so shift it by half the text height to centre the glyphs.
        canvas.drawText(text, centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @SuppressWarnings("deprecation")
    @Override
    public int getOpacity() {
        // Translucent because nothing is drawn outside the circle.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Text options, set between beginConfig() and endConfig(), then buildRound().
     */
    public static class Builder {

        /**
         * Options not set keep Java defaults: colour 0 (transparent), a null font, size 0, not
         * bold and the case unchanged.
         */
        private int textColor;
        private Typeface font;
        private int fontSize;
        private boolean bold;
        private boolean toUpperCase;

        private Builder() {
        }

        /**
         * beginConfig and endConfig change nothing; they only return the builder to frame the
         * chain.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        /**
         * Text size in pixels.
         */
        public Builder fontSize(int fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public Builder bold() {
            this.bold = true;
            return this;
        }

        public Builder toUpperCase() {
            this.toUpperCase = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        /**
         * A circle filled with color, with text on it.
         */
        public TextDrawable buildRound(String text, int color) {
            // Each call makes a new drawable from the current options, so one builder can produce
            // several badges.
            return new TextDrawable(this, text, color);
        }
    }
}
