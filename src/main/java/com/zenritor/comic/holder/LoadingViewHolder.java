/*
 * RecyclerView holder for a loading row; the constructor resolves the ProgressView and the
 * tvLoading text view from the item layout once. The getters return those cached references, so
 * binding code can control the indicator and its label without repeated lookups.
 */
package com.zenritor.comic.holder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenritor.comic.R;
import com.zenritor.comic.library.progress.ProgressView;

public class LoadingViewHolder extends RecyclerView.ViewHolder {
    private ProgressView progressView;
    private AppCompatTextView tvLoading;
    public LoadingViewHolder(View itemView) {
        super(itemView);
        progressView= itemView.findViewById(R.id.progressView);
        tvLoading = itemView.findViewById(R.id.tvLoading);
    }

    public ProgressView getProgressView() {
        return progressView;
    }

    public AppCompatTextView getTvLoading() {
        return tvLoading;
    }
}
