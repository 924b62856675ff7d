/*
 * Defines the column names and the CREATE TABLE statement for the app table, which holds one
 * settings row that DatabaseHelper seeds and then updates by id 1.
 */
package com.zenritor.comic.helpers;

@SuppressWarnings("ALL")
public class App {
    public static final String KEY_APP_ID = "id";
    public static final String KEY_APP_TELEPHONE = "telephone";
    public static final String KEY_APP_DAILY_SUBSCRIPTION = "daily_subscription";
    public static final String KEY_APP_SUBSCRIPTION = "subscription";
    public static final String KEY_APP_GCID = "gcid";
    public static final String KEY_APP_STATUS = "status";
    public static final String KEY_APP_PROFILE = "profile";
    public static final String KEY_APP_REASON = "reason";
    public static final String KEY_APP_DEVICE_ID = "device_id";
    public static final String KEY_APP_CREATED_AT = "created_at";
    public static final String KEY_APP_UPDATED_AT = "updated_at";

    public static final String TABLE_NAME = "app";
    /**
     * id INTEGER PRIMARY KEY aliases the SQLite rowid, so the first row inserted gets 1, and the
     * literal id here must match KEY_APP_ID. The text and integer columns have defaults, but
     * created_at and updated_at are NOT NULL with no default, so every insert must supply both.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS "
                    + TABLE_NAME
                    + "(id INTEGER PRIMARY KEY , " + KEY_APP_TELEPHONE
                    + " TEXT DEFAULT '' , " + KEY_APP_DAILY_SUBSCRIPTION
                    + " INTEGER DEFAULT 0 , " + KEY_APP_SUBSCRIPTION
                    + " INTEGER DEFAULT 0 , " + KEY_APP_GCID
                    + " TEXT DEFAULT 'GCID' , " + KEY_APP_STATUS
                    + " TEXT DEFAULT 'ACCOUNT_ACTIVATED' , " + KEY_APP_PROFILE
                    + " TEXT DEFAULT '' , " + KEY_APP_REASON
                    + " TEXT DEFAULT 'REASON' , " + KEY_APP_DEVICE_ID + " TEXT DEFAULT 'DEVICE_ID' , "
                    + KEY_APP_CREATED_AT + " DATETIME NOT NULL , " + KEY_APP_UPDATED_AT
                    + " DATETIME NOT NULL "
                    + ")";
}
