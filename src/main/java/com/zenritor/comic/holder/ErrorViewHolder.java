/*
 * RecyclerView holder for an error row that looks up its tvError text view and buttonError button
 * once in the constructor and hands them out through getters, so binding code can set the message
 * and attach a click action.
 */
package com.zenritor.comic.holder;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenritor.comic.R;

public class ErrorViewHolder extends RecyclerView.ViewHolder {
    private AppCompatTextView tvError;
    private AppCompatButton buttonError;
    public ErrorViewHolder(View itemView) {
        super(itemView);
        tvError = itemView.findViewById(R.id.tvError);
        buttonError = itemView.findViewById(R.id.buttonError);
    }

    public AppCompatTextView getTvError() {
        return tvError;
    }

    public AppCompatButton getButtonError() {
        return buttonError;
    }
}
