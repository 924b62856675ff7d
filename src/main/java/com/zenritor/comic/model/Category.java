/*
 * Genre record whose four String fields are set once by the constructor and only read afterwards;
 * it has no setters.
 */
package com.zenritor.comic.model;

/**
 * A genre as stored in the category table by DatabaseHelper.AppAddCategory.
 */
public class Category {

    private String genre_id;
    private String genre;
    private String url;
    /**
     * A time in the "yyyy-MM-dd HH:mm:ss" form that Helpers.getDate reads; a value it cannot parse
     * counts as the epoch.
     */
    private String visited_at;

    public Category(String genre_id, String genre, String url, String visited_at) {
        this.genre_id = genre_id;
        this.genre = genre;
        this.url = url;
        this.visited_at = visited_at;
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

    public String getVisited_at() {
        return visited_at;
    }
}
