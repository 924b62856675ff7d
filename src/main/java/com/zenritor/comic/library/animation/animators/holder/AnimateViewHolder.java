/*
 * Contract for view holders that run their own item animations: one pair of methods for adds and
 * one for removes, where only the animate methods receive a listener.
 */
package com.zenritor.comic.library.animation.animators.holder;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Add and remove animations a view holder runs itself. Each animate call must report to the
 * listener when it ends.
 */
public interface AnimateViewHolder {

    void preAnimateAddImpl(RecyclerView.ViewHolder holder);

    /**
     * The listener is the androidx ViewPropertyAnimatorListener that the calling animator passes
     * in.
     */
    void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

    void preAnimateRemoveImpl(RecyclerView.ViewHolder holder);

    void animateRemoveImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);
}
