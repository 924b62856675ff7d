/*
 * Defines the column names and CREATE TABLE statement for the category table, one row per genre
 * recording when it was last visited.
 */
package com.zenritor.comic.helpers;

@SuppressWarnings("ALL")
public class Category {

    public static final String TABLE_NAME = "category";
    public static final String KEY_CATEGORY_ID = "id";
    public static final String KEY_CATEGORY_GENRE = "genre";
    public static final String KEY_CATEGORY_GENRE_ID = "genre_id";
    public static final String KEY_CATEGORY_URL = "url";
    public static final String KEY_CATEGORY_VISITED_AT = "visited_at";
    public static final String KEY_CATEGORY_CREATED_AT = "created_at";
    public static final String KEY_CATEGORY_UPDATED_AT = "updated_at";

    /**
     * genre_id has no UNIQUE constraint, so inserting the same genre twice leaves two rows. The
     * genre, url and all three timestamps are NOT NULL and must be given on insert.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME
                    + "(" + KEY_CATEGORY_ID + " INTEGER PRIMARY KEY , "
                    + KEY_CATEGORY_GENRE + " TEXT NOT NULL , "
                    + KEY_CATEGORY_GENRE_ID + " INTEGER DEFAULT 0 , "
                    + KEY_CATEGORY_URL + " TEXT NOT NULL , "
                    + KEY_CATEGORY_VISITED_AT + " DATETIME NOT NULL , "
                    + KEY_CATEGORY_CREATED_AT  + " DATETIME NOT NULL , "
                    + KEY_CATEGORY_UPDATED_AT + " DATETIME NOT NULL "
                    + ")";

}
