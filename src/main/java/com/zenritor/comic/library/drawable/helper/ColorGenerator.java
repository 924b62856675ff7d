/*
 * A fixed palette of ARGB colours indexed by the remainder of a hash code; the constructor is
 * private, so MATERIAL is the only instance.
 */
package com.zenritor.comic.library.drawable.helper;

/**
 * Picks a colour from a fixed palette by a key's hash code, so equal keys get the same colour.
 */
public class ColorGenerator {

    /**
     * Light material colours (shade 300), which keep black text readable.
     */
    public static final ColorGenerator MATERIAL = new ColorGenerator(
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd,
            0xff7986cb, 0xff64b5f6, 0xff4fc3f7, 0xff4dd0e1,
            0xff4db6ac, 0xff81c784, 0xffaed581, 0xffffb74d);

    /**
     * Set once from the constructor arguments and not changed afterwards.
     */
    private final int[] colors;

    private ColorGenerator(int... colors) {
        this.colors = colors;
    }

    /**
     * Example: a hash of -13 with 12 colours leaves a remainder of -1, whose absolute value 1
     * picks the second colour. A null key throws NullPointerException.
     */
    public int getColor(Object key) {
        // abs is taken after the remainder: Math.abs(Integer.MIN_VALUE) is still negative.
        return colors[Math.abs(key.hashCode() % colors.length)];
    }
}
