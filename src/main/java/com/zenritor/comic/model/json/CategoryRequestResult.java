/*
 * Gson model of the genre list reply: the status and message inherited from SimpleRequestResult,
 * plus a list of Results. Gson fills the private fields by name, so each field name must match its
 * JSON key. MainActivity reuses Results for placeholder rows, built with view_type alone.
 */
package com.zenritor.comic.model.json;

import java.util.List;

/**
 * Reply listing the genres shown by the Category adapter.
 */
public class CategoryRequestResult extends SimpleRequestResult {

    /**
     * Null when the reply has no result key; MainActivity treats that the same as an empty list.
     */
    private List<Results> result;

    public List<Results> getResult() {
        return result;
    }

    /**
     * One adapter row. view_type "1", "2" and "3" are the loading, empty and error rows, "4" a
     * genre.
     */
    public static class Results {

        /**
         * Every field is a String, counts and flags included, so callers convert them as needed.
         */
        private String genre_id;
        private String genre;
        private String url;
        private String synopsis;
        private String thumbnail;
        private String sum_of_stories;
        private String updated_at;
        private String visited_at;
        private String is_favourite;
        private String view_type;

        /**
         * Gson can fill rows built through this constructor; every field starts null.
         */
        public Results() {
        }

        /**
         * A loading, empty or error row, which needs nothing but its type.
         */
        public Results(String view_type) {
            this.view_type = view_type;
        }

        public String getGenre_id() {
            return genre_id;
        }

        public String getGenre() {
            return genre;
        }

        public String getUrl() {
            return url;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getSum_of_stories() {
            return sum_of_stories;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getVisited_at() {
            return visited_at;
        }

        public String getIs_favourite() {
            return is_favourite;
        }

        /**
         * is_favourite is the only field with a setter, so it is the only one that can change
         * after parsing.
         */
        public void setIs_favourite(String is_favourite) {
            this.is_favourite = is_favourite;
        }

        public String getView_type() {
            return view_type;
        }
    }
}
