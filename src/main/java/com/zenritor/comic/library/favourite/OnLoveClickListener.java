/*
 * Each tap calls exactly one of these methods and passes the tapped view.
 */
package com.zenritor.comic.library.favourite;

/**
 * Told when a tap on a LoveView likes or unlikes it.
 */
public interface OnLoveClickListener {

    void love(LoveView loveView);

    void hate(LoveView loveView);
}
