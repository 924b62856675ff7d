/*
 * Feeds a RecyclerView with genre rows plus loading, empty and error placeholder rows. Each row's
 * kind is chosen by parsing the view_type string stored in its data entry. A genre row shows a
 * letter badge, story count, relative update time, thumbnail, a new-story marker and a favourite
 * heart. Toggling the heart changes the entry in the list at once, redraws every row, shows the
 * progress view and posts the change to the API with Volley. The response or error callback then
 * hides the progress view. The inner ViewHolder supplies add and remove animations and forwards
 * row clicks to the listener given to addOnRecyclerClickListener.
 */
package com.zenritor.comic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.github.marlonlom.utilities.timeago.TimeAgo;
import com.zenritor.comic.R;
import com.zenritor.comic.activity.SynopsisActivity;
import com.zenritor.comic.app.Comic;
import com.zenritor.comic.helpers.ComicRecyclerView;
import com.zenritor.comic.helpers.Config;
import com.zenritor.comic.helpers.Helpers;
import com.zenritor.comic.holder.EmptyViewHolder;
import com.zenritor.comic.holder.ErrorViewHolder;
import com.zenritor.comic.holder.LoadingViewHolder;
import com.zenritor.comic.library.animation.animators.holder.AnimateViewHolder;
import com.zenritor.comic.library.drawable.TextDrawable;
import com.zenritor.comic.library.drawable.helper.ColorGenerator;
import com.zenritor.comic.library.favourite.LoveView;
import com.zenritor.comic.library.favourite.OnLoveClickListener;
import com.zenritor.comic.library.progress.ProgressView;
import com.zenritor.comic.library.views.SquareAppCompatImageView;
import com.zenritor.comic.model.App;
import com.zenritor.comic.model.json.CategoryRequestResult;
import com.zenritor.comic.model.json.SimpleRequestResult;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Category class
 */
public class Category extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied. The heart callbacks write setIs_favourite into these same
     * entries, so the caller's list sees the change.
     */
    private List<CategoryRequestResult.Results> resultsList;
    /**
     * Stays null until addOnRecyclerClickListener is called; until then, row clicks are ignored.
     */
    private ComicRecyclerView.OnClickListener onClickListener;
    /**
     * Shared progress indicator. The heart callbacks show it, and both request callbacks hide it
     * only when it is visible.
     */
    private ProgressView progressView;
    private Context context;
    /**
     * Supplies the telephone number sent with each favourite request.
     */
    private App app;

    private ColorGenerator colorGenerator = ColorGenerator.MATERIAL;

    /**
     * Genre-row holder. It caches child views once per inflated row and implements the animator
     * hooks for adding and removing rows.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements AnimateViewHolder, View.OnClickListener {

        AppCompatTextView tvGenre, tvCount, tvUpdatedAt;
        LoveView loveGenre;
        AppCompatImageView imageViewLetter, imageNewStory;
        SquareAppCompatImageView imageViewGenre;

        ViewHolder(View itemView) {
            super(itemView);

            this.tvGenre = itemView.findViewById(R.id.tvGenre);
            this.tvCount = itemView.findViewById(R.id.tvCount);
            this.tvUpdatedAt = itemView.findViewById(R.id.tvUpdatedAt);
            this.loveGenre = itemView.findViewById(R.id.loveGenre);
            this.imageViewLetter = itemView.findViewById(R.id.imageViewLetter);
            this.imageNewStory = itemView.findViewById(R.id.imageNewStory);
            this.imageViewGenre = itemView.findViewById(R.id.imageViewGenre);
            itemView.setOnClickListener(this);
        }

        @Override
        public void preAnimateAddImpl(RecyclerView.ViewHolder holder) {

            // Before an add, the row starts 30% of its height above its place and fully
            // transparent. For example, a 200-pixel row starts at -60.
            ViewCompat.setTranslationY(itemView, -itemView.getHeight() * 0.3f);
            ViewCompat.setAlpha(itemView, 0);
        }

        @Override
        public void animateAddImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {

            // Moves the row back to 0 and fades it in over 300 ms. The listener tells the animator
            // when the add is done.
            ViewCompat.animate(itemView)
                    .translationY(0)
                    .alpha(1)
                    .setDuration(300)
                    .setListener(listener)
                    .start();
        }


        /**
         * Left empty, so a removal starts from the row's current position and opacity.
         */
        @Override
        public void preAnimateRemoveImpl(RecyclerView.ViewHolder holder) {
        }

        @Override
        public void animateRemoveImpl(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener) {
            // Mirrors the add: the row slides up 30% of its height and fades out over 300 ms.
            ViewCompat.animate(itemView)
                    .translationY(-itemView.getHeight() * 0.3f)
                    .alpha(0)
                    .setDuration(300)
                    .setListener(listener)
                    .start();
        }


        @Override
        public void onClick(View view) {

            if (onClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed; the value is passed on unchanged.
                onClickListener.onClickListener(getAdapterPosition(), view);
            }
        }

        public AppCompatImageView getImageNewStory() {
            return imageNewStory;
        }



        LoveView getLoveGenre() {
            return loveGenre;
        }

        AppCompatImageView getImageViewLetter() {
            return imageViewLetter;
        }

        SquareAppCompatImageView getImageViewGenre() {
            return imageViewGenre;
        }

        AppCompatTextView getTvGenre() {
            return tvGenre;
        }

        AppCompatTextView getTvCount() {
            return tvCount;
        }

        AppCompatTextView getTvUpdatedAt() {
            return tvUpdatedAt;
        }
    }

    public Category(Context context, List<CategoryRequestResult.Results> list, App app, ProgressView progressView) {
        this.app = app;
        this.context = context;
        resultsList = list;
        this.progressView = progressView;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // TYPE_LOADING, TYPE_EMPTY and TYPE_ERROR select their layouts. Every other code,
        // including the 0 that getItemViewType falls back to, inflates the genre row.
        switch (viewType) {
            case Config.TYPE_LOADING:
                return new LoadingViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_load, viewGroup, false));
            case Config.TYPE_EMPTY:
                return new EmptyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_empty, viewGroup, false));
            case Config.TYPE_ERROR:
                return new ErrorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_error, viewGroup, false));
            default:
                return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_adapter_list_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // Only rows whose type is TYPE_LOAD_CATEGORY get their genre data bound. The three
        // placeholder types just set their fixed text.
        switch (viewHolder.getItemViewType()) {
            case Config.TYPE_LOADING:
                ((LoadingViewHolder) viewHolder).getTvLoading().setText(R.string.loading);
                break;
            case Config.TYPE_EMPTY:
                ((EmptyViewHolder) viewHolder).getTvEmpty().setText(R.string.empty);
                break;
            case Config.TYPE_ERROR:
                ErrorViewHolder errorHolder = (ErrorViewHolder) viewHolder;
                errorHolder.getTvError().setText(R.string.error);
                // The retry button only shows a toast; it does not reload the list.
                errorHolder.getButtonError().setOnClickListener((view) -> {
                    Toast.makeText(context, "RETRY", Toast.LENGTH_LONG).show();
                });
                break;
            case Config.TYPE_LOAD_CATEGORY:
                final ViewHolder holder = (ViewHolder) viewHolder;

                // Builds a round badge from the genre's first character, upper-cased, with a
                // colour taken from the genre text. An empty genre string makes substring throw.
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .textColor(Color.BLACK)
                        .useFont(Typeface.DEFAULT)
                        .fontSize(80)
                        .bold()
                        .toUpperCase()
                        .endConfig()
                        .buildRound(resultsList.get(position).getGenre().substring(0,1), colorGenerator.getColor(resultsList.get(position).getGenre()));

                holder.getImageViewLetter().setImageDrawable(drawable);

                holder.getTvGenre().setText(resultsList.get(position).getGenre());

                // The story count is passed twice: once to pick the plural form and once as the
                // format argument. For example, "1" uses the singular form, while "12" uses the
                // plural form showing 12.
                holder.getTvCount().setText(context.getResources().getQuantityString(R.plurals.stories, Integer.parseInt(resultsList.get(position).getSum_of_stories()), Integer.parseInt(resultsList.get(position).getSum_of_stories())));

                if (Integer.parseInt(resultsList.get(position).getSum_of_stories()) > 0) {
                    // A non-zero count shows how long ago the genre was updated; zero shows
                    // "never" instead.
                    holder.getTvUpdatedAt().setText(TimeAgo.using(Helpers.getTimeMilliSec(resultsList.get(position).getUpdated_at())));

                } else {
                    holder.getTvUpdatedAt().setText(context.getResources().getString(R.string.never));
                }

                // Copies the row's fields into the extras that SynopsisActivity reads. The count
                // travels as the original string, which that screen parses.
                holder.getImageViewLetter().setOnClickListener(v -> context.startActivity(new Intent(context, SynopsisActivity.class)
                        .putExtra(Config.KEY_SUM_STORIES, resultsList.get(position).getSum_of_stories())
                        .putExtra(Config.KEY_SYNOPSIS, resultsList.get(position).getSynopsis())
                        .putExtra(Config.KEY_UPDATED_AT, resultsList.get(position).getUpdated_at())
                        .putExtra(Config.KEY_GENRE, resultsList.get(position).getGenre())
                        .putExtra(Config.KEY_URL, resultsList.get(position).getThumbnail())));

                Glide.with(context)
                        .load(Uri.parse(resultsList.get(position).getThumbnail()))
                        .placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).centerCrop()
                        .into(holder.getImageViewGenre());

                // Both timestamps go through Helpers.getDate, and compareTo below needs non-null
                // results.
                Date visitedAt = Helpers.getDate(resultsList.get(position).getVisited_at());
                Date updatedAt = Helpers.getDate(resultsList.get(position).getUpdated_at());

                // Show the new-story badge when the genre was updated after the last visit
                if (visitedAt.compareTo(updatedAt) < 0 && Integer.parseInt(resultsList.get(position).getSum_of_stories()) > 0) {
                    // Because holders are recycled, both branches set visibility explicitly.
                    // Otherwise a badge shown for one genre would stay on the next genre bound to
                    // this holder. For example, if a genre was visited on day 1 and updated on day
                    // 3 with 2 stories, the badge shows. The same genre with 0 stories hides it.
                    if (holder.getImageNewStory().getVisibility() == View.GONE) {
                        holder.getImageNewStory().setVisibility(View.VISIBLE);
                    }

                } else {
                    if (holder.getImageNewStory().getVisibility() == View.VISIBLE) {
                        holder.getImageNewStory().setVisibility(View.GONE);
                    }
                }

                // Only "1" (in any case) counts as a favourite; any other value shows the heart
                // unliked.
                if (resultsList.get(position).getIs_favourite().equalsIgnoreCase("1")) {
                    holder.getLoveGenre().setLiked(true);
                } else {
                    holder.getLoveGenre().setLiked(false);
                }


                // Each bind installs a fresh listener, replacing the one left by the row this
                // holder showed before.
                holder.getLoveGenre().setOnLoveListener(new OnLoveClickListener() {
                    @Override
                    public void love(LoveView v) {
                        if (progressView.getVisibility() == View.GONE) {
                            progressView.smoothToShow();
                        }

                        // The entry is marked before the server answers, and notifyDataSetChanged
                        // rebinds every row from the list. A failed request leaves the flag as set
                        // and only shows a toast.
                        resultsList.get(position).setIs_favourite("1");
                        FavouriteHttpRequestTask("1", resultsList.get(position).getGenre_id());
                        notifyDataSetChanged();
                    }

                    @Override
                    public void hate(LoveView v) {
                        if (progressView.getVisibility() == View.GONE) {
                            progressView.smoothToShow();
                        }

                        resultsList.get(position).setIs_favourite("0");
                        FavouriteHttpRequestTask("0", resultsList.get(position).getGenre_id());
                        notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {

        switch (Integer.parseInt(resultsList.get(position).getView_type())) {

            case Config.TYPE_LOADING:
                return Config.TYPE_LOADING;
            case Config.TYPE_EMPTY:
                return Config.TYPE_EMPTY;
            case Config.TYPE_ERROR:
                return Config.TYPE_ERROR;
            case Config.TYPE_LOAD_CATEGORY:
                return Config.TYPE_LOAD_CATEGORY;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return resultsList == null ? 0 : resultsList.size();
    }

    public CategoryRequestResult.Results getRowItem(int position) {

        return resultsList.get(position);
    }

    public void addOnRecyclerClickListener(ComicRecyclerView.OnClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * Posts a form to Config.URL_API with the user's mobile number, the new favourite flag (1 or
     * 0), the genre id and action code "8". Both the success and error paths hide the progress
     * view, if it is visible, before reporting anything.
     */
    private void FavouriteHttpRequestTask(final String is_favourite, final String genre_id) {

        StringRequest requestTask = new StringRequest(Method.POST, Config.URL_API, response -> {

            if (progressView.getVisibility() == View.VISIBLE) {
                progressView.smoothToHide();
            }
            //JSON Response parse using Gson
            SimpleRequestResult result = Helpers.fromJson(context, response, SimpleRequestResult.class);
            if (!result.isStatus()) {
                Toast.makeText(context, result.getMessage(), Toast.LENGTH_LONG).show();
            }
        }, error -> {

            if (progressView.getVisibility() == View.VISIBLE) {
                progressView.smoothToHide();
            }
            // Order matters here because Volley's NoConnectionError extends NetworkError, so it
            // must be tested first to get its own message. Error classes not listed produce no
            // toast.
            if (error instanceof NoConnectionError) {
                Toast.makeText(context, R.string.app_no_internet, Toast.LENGTH_LONG).show();
            } else if (error instanceof TimeoutError) {
                Toast.makeText(context, R.string.app_time_out, Toast.LENGTH_LONG).show();
            } else if (error instanceof AuthFailureError) {
                Toast.makeText(context, R.string.app_auth_failure_error, Toast.LENGTH_LONG).show();
            } else if (error instanceof ServerError) {
                Toast.makeText(context, R.string.app_server_error, Toast.LENGTH_LONG).show();
            } else if (error instanceof NetworkError) {
                Toast.makeText(context, R.string.app_network_error, Toast.LENGTH_LONG).show();
            } else if (error instanceof ParseError) {
                Toast.makeText(context, R.string.app_parse_error, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put(Config.KEY_PARAM_MOBILE, app.getTelephone());
                params.put(Config.KEY_PARAM_IS_FAVOURITE, is_favourite);
                params.put(Config.KEY_PARAM_GENRE_ID, genre_id);
                params.put(Config.KEY_PARAM_ACTION, "8");
                return params;
            }
        };

        // Adding request to request queue
        Comic.getInstance().addToRequestQueue(requestTask, Config.KEY_FETCH_FAVOURITE);
    }
}
