/*
 * Shows one genre's details using only the launching intent's extras: a banner image loaded with
 * Glide, the genre as the collapsing-toolbar title, the synopsis text, and how long ago the genre
 * was updated. Nothing is fetched here. The adapter's letter badge builds that intent from a
 * category row, so the extras mirror the row's fields.
 */
package com.zenritor.comic.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.github.marlonlom.utilities.timeago.TimeAgo;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zenritor.comic.R;
import com.zenritor.comic.helpers.Config;
import com.zenritor.comic.helpers.Helpers;
import com.zenritor.comic.helpers.SessionManager;

/**
 * SynopsisActivity class
 */
public class SynopsisActivity extends AppCompatActivity {

    SessionManager sessionManager;
    AppCompatImageView imageViewProfile;
    AppCompatTextView tvSynopsis, tvUpdatedAt;
    CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * The annotation makes lint require API 26 or higher wherever this method is reached.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        setContentView(R.layout.activity_synopsis);

        sessionManager = new SessionManager(this);
        sessionManager.getStatus();

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed as the action bar
        // on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvSynopsis = findViewById(R.id.tvSynopsis);
        tvUpdatedAt = findViewById(R.id.tvUpdatedAt);
        imageViewProfile = this.findViewById(R.id.imageViewProfile);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);

        // Without extras, every view keeps its layout defaults and no image load starts.
        if (getIntent().getExtras() != null) {

            // The same drawable is shown while loading and if the URL fails, so a missing
            // thumbnail looks like a pending one.
            Glide.with(this)
                    .load(Uri.parse(getIntent().getExtras().getString(Config.KEY_URL)))
                    .placeholder(R.drawable.ic_launcher_background).error(R.drawable.ic_launcher_background).centerCrop()
                    .into(imageViewProfile);

            collapsingToolbarLayout.setTitle(getIntent().getExtras().getString(Config.KEY_GENRE));
            // The expanded title is made transparent, so the genre name is visible only once the
            // toolbar collapses.
            collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));

            tvSynopsis.setText(getIntent().getExtras().getString(Config.KEY_SYNOPSIS));

            // The story count arrives as a string and must be numeric; a missing or non-numeric
            // value makes parseInt throw. For example, "0" shows "never", while "4" shows the
            // relative age of the KEY_UPDATED_AT timestamp.
            int sumStories = Integer.parseInt(getIntent().getExtras().getString(Config.KEY_SUM_STORIES));
            if (sumStories > 0) {
                String updateAt = getIntent().getExtras().getString(Config.KEY_UPDATED_AT);
                tvUpdatedAt.setText(TimeAgo.using(Helpers.getTimeMilliSec(updateAt)));

            } else {
                tvUpdatedAt.setText(getResources().getString(R.string.never));
            }
        }
    }

    /**
     * Adds nothing to the saved state; the screen is rebuilt from the intent extras in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(savedInstanceState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause(){
        super.onPause();
    }
}
