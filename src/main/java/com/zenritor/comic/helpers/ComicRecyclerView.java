/*
 * Declares a callback interface that reports a tapped position together with its view.
 */
package com.zenritor.comic.helpers;

import android.view.View;

@SuppressWarnings("ALL")
public class ComicRecyclerView {

    public interface OnClickListener {
        void onClickListener(int position, View view);
    }
}
