/*
 * RecyclerView holder for an empty-state row; it finds the tvEmpty text view once at construction
 * and exposes it so callers can set its text.
 */
package com.zenritor.comic.holder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenritor.comic.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    private AppCompatTextView tvEmpty;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        tvEmpty = itemView.findViewById(R.id.tvEmpty);
    }

    public AppCompatTextView getTvEmpty() {
        return tvEmpty;
    }
}
