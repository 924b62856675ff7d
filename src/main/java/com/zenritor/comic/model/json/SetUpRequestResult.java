/*
 * Gson target for the last setup reply: the inherited status and message plus a list of genre
 * entries, each read field by field through plain getters.
 */
package com.zenritor.comic.model.json;

import java.util.List;

/**
 * Reply to the last setup step, listing the genres to store locally.
 */
public class SetUpRequestResult extends SimpleRequestResult {

    /**
     * Stays null when the reply has no result key, since Gson leaves absent fields at their
     * default.
     */
    private List<Results> result;

    public List<Results> getResult() {
        return result;
    }

    /**
     * One genre. id is the genre id.
     */
    public static class Results {

        private String id;
        private String genre;
        private String url;
        private String visited_at;

        public String getId() {
            return id;
        }

        public String getGenre() {
            return genre;
        }

        public String getUrl() {
            return url;
        }

        public String getVisited_at() {
            return visited_at;
        }
    }
}
