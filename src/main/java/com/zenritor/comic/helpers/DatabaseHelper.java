/*
 * Keeps the app's local SQLite file through one shared SQLiteOpenHelper. Creating the file builds
 * the app and category tables and seeds a single app row, which every app read and write then
 * addresses by id 1. Category rows are added and looked up by genre id. Each public method opens
 * the writable database, runs one query, update, insert or delete, and closes it again, so calls
 * need no setup beyond getDatabaseHelperInstance.
 */
package com.zenritor.comic.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings({"MagicNumber", "unused"})
public class DatabaseHelper extends SQLiteOpenHelper {

    private static String TAG = "DatabaseHelper";
    // Raising this runs onUpgrade, which drops and recreates both tables.
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "comic.db";
    // The writer methods use this field rather than this. The constructor is private and only
    // getDatabaseHelperInstance calls it, so both refer to the same object.
    private static DatabaseHelper databaseHelperInstance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    // Synchronized so two threads cannot each build a helper; later calls return the first helper
    // and ignore their context.
    public static synchronized DatabaseHelper getDatabaseHelperInstance(Context context) {
        if (databaseHelperInstance == null) {
            databaseHelperInstance = new DatabaseHelper(context);
        }
        return databaseHelperInstance;
    }

    // Runs when comic.db does not exist yet. The seed row leaves id to SQLite, which gives the
    // first row of an empty table the value 1, and takes the defaults for every column it omits.
    // created_at and updated_at must be supplied because they are NOT NULL.
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(App.CREATE_TABLE);
        db.execSQL(Category.CREATE_TABLE);
        db.execSQL("INSERT INTO "
                + App.TABLE_NAME + " ("
                + App.KEY_APP_STATUS
                + ", " + App.KEY_APP_CREATED_AT
                + ", " + App.KEY_APP_UPDATED_AT
                + ") VALUES("
                + "'" + "ACCOUNT_ACTIVATED" + "'"
                + ", '" + getDateTime() + "'"
                + ", '" + getDateTime() + "'"
                + ");");
    }

    // Drops both tables and calls onCreate, so an upgrade discards the stored telephone,
    // subscriptions, status and visit times and reseeds row 1.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + App.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + Category.TABLE_NAME);
        onCreate(db);
    }

    // Reads the first row of the app table without a WHERE clause and fills only status and
    // reason. On an empty table, the returned App carries only what its constructor sets.
    public com.zenritor.comic.model.App AppManager() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + App.TABLE_NAME, null);
        com.zenritor.comic.model.App _app = new com.zenritor.comic.model.App();
        if (cursor.moveToFirst()) {
            _app.setStatus(cursor.getString(cursor.getColumnIndex(App.KEY_APP_STATUS)));
            _app.setReason(cursor.getString(cursor.getColumnIndex(App.KEY_APP_REASON)));
            cursor.close();
        }
        sqLiteDatabase.close();

        return _app;
    }

    // Writes status and reason into row 1 and stamps updated_at; if no row has id 1, update
    // changes nothing and throws nothing.
    public void AppInfoManager(com.zenritor.comic.model.App _app) throws SQLException {
        SQLiteDatabase sqLiteDatabase = databaseHelperInstance.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put(App.KEY_APP_STATUS, _app.getStatus());
        args.put(App.KEY_APP_REASON, _app.getReason());
        args.put(App.KEY_APP_UPDATED_AT, getDateTime());
        sqLiteDatabase.update(App.TABLE_NAME, args, App.KEY_APP_ID + " = ? ", new String[]{String.valueOf(1)});
        sqLiteDatabase.close();
    }

    // Follows the same pattern as the other single-column writers below: sets one column of row 1
    // and refreshes updated_at.
    public void AppIDUpdater(String gcid) throws SQLException {
        SQLiteDatabase sqLiteDatabase = databaseHelperInstance.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put(App.KEY_APP_GCID, gcid);
        args.put(App.KEY_APP_UPDATED_AT, getDateTime());
        sqLiteDatabase.update(App.TABLE_NAME, args, App.KEY_APP_ID + " = ? ", new String[]{String.valueOf(1)});
        sqLiteDatabase.close();
    }

    public void AppDeviceIdUpdater(String deviceId) throws SQLException {
        SQLiteDatabase sqLiteDatabase = databaseHelperInstance.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put(App.KEY_APP_DEVICE_ID, deviceId);
        args.put(App.KEY_APP_UPDATED_AT, getDateTime());
        sqLiteDatabase.update(App.TABLE_NAME, args, App.KEY_APP_ID + " = ? ", new String[]{String.valueOf(1)});
        sqLiteDatabase.close();
    }

    // The string lands in an INTEGER column, and SQLite's type affinity stores numeric text such
    // as "1" as the integer 1.
    public void AppSubscriptionUpdater(String subscribe) throws SQLException {
        SQLiteDatabase sqLiteDatabase = databaseHelperInstance.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put(App.KEY_APP_SUBSCRIPTION, subscribe);
        args.put(App.KEY_APP_UPDATED_AT, getDateTime());
        sqLiteDatabase.update(App.TABLE_NAME, args, App.KEY_APP_ID + " = ? ", new String[]{String.valueOf(1)});
        sqLiteDatabase.close();
    }

    public void AppDailySubscriptionUpdater(String subscribe) throws SQLException {
        SQLiteDatabase sqLiteDatabase = databaseHelperInstance.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put(App.KEY_APP_DAILY_SUBSCRIPTION, subscribe);
        args.put(App.KEY_APP_UPDATED_AT, getDateTime());
        sqLiteDatabase.update(App.TABLE_NAME, args, App.KEY_APP_ID + " = ? ", new String[]{String.valueOf(1)});
        sqLiteDatabase.close();
    }

    // Returns an App with only the telephone filled in, or an empty App when row 1 is missing.
    public com.zenritor.comic.model.App AppTelephone() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + App.TABLE_NAME + " WHERE " +
                App.KEY_APP_ID + "=?", new String[]{String.valueOf(1)});
        com.zenritor.comic.model.App _app = new com.zenritor.comic.model.App();
        if (cursor.moveToFirst()) {
            _app.setTelephone(cursor.getString(cursor.getColumnIndex(App.KEY_APP_TELEPHONE)));
            cursor.close();
        }
        sqLiteDatabase.close();
        return _app;
    }

    // genreId arrives as text, but genre_id has INTEGER affinity, so SQLite converts numeric text
    // before comparing. The first matching row wins, and null comes back when none matches.
    public String VisitAt(String genreId) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT " + Category.KEY_CATEGORY_VISITED_AT + " FROM " + Category.TABLE_NAME + " WHERE " +
                Category.KEY_CATEGORY_GENRE_ID + "=?", new String[]{genreId});
        String visitedAt = null;
        if (cursor.moveToFirst()) {
            visitedAt = cursor.getString(cursor.getColumnIndex(Category.KEY_CATEGORY_VISITED_AT));
        }
        cursor.close();

        sqLiteDatabase.close();
        return visitedAt;
    }

    public void AppTelephoneUpdater(String telephone) throws SQLException {
        SQLiteDatabase sqLiteDatabase = databaseHelperInstance.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put(App.KEY_APP_TELEPHONE, telephone);
        args.put(App.KEY_APP_UPDATED_AT, getDateTime());
        sqLiteDatabase.update(App.TABLE_NAME, args, App.KEY_APP_ID + " = ? ", new String[]{String.valueOf(1)});
        sqLiteDatabase.close();
    }

    // Changes every category row with that genre id and inserts nothing, so a genre must first be
    // added with AppAddCategory for its visit time to be kept.
    public void AppVisitedAtUpdater(String visited, String genreId) throws SQLException {
        SQLiteDatabase sqLiteDatabase = databaseHelperInstance.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put(Category.KEY_CATEGORY_VISITED_AT, visited);
        args.put(Category.KEY_CATEGORY_UPDATED_AT, getDateTime());
        sqLiteDatabase.update(Category.TABLE_NAME, args, Category.KEY_CATEGORY_GENRE_ID + " = ? ", new String[]{genreId});
        sqLiteDatabase.close();
    }

    // Writes telephone and both subscription values from the model into row 1; status, reason,
    // gcid, profile and device id stay as they were.
    public void AppUpdater(com.zenritor.comic.model.App _app) throws SQLException {
        SQLiteDatabase sqLiteDatabase = databaseHelperInstance.getWritableDatabase();
        ContentValues args = new ContentValues();

        args.put(App.KEY_APP_TELEPHONE, _app.getTelephone());
        args.put(App.KEY_APP_SUBSCRIPTION, _app.getSubscription());
        args.put(App.KEY_APP_DAILY_SUBSCRIPTION, _app.getDaily_subscription());
        args.put(App.KEY_APP_UPDATED_AT, getDateTime());

        sqLiteDatabase.update(App.TABLE_NAME, args, App.KEY_APP_ID + " = ? ", new String[]{String.valueOf(1)});

        sqLiteDatabase.close();
    }

    // Integer columns are read as strings and then parsed; with the seed defaults, id "1" and
    // subscriptions "0" give 1 and 0.
    public com.zenritor.comic.model.App AppData() throws SQLException {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + App.TABLE_NAME + " WHERE " +
                App.KEY_APP_ID + "=?", new String[]{String.valueOf(1)});
        com.zenritor.comic.model.App _app = new com.zenritor.comic.model.App();
        if (cursor.moveToFirst()) {
            _app.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(App.KEY_APP_ID))));
            _app.setTelephone(cursor.getString(cursor.getColumnIndex(App.KEY_APP_TELEPHONE)));
            _app.setDaily_subscription(Integer.parseInt(cursor.getString(cursor.getColumnIndex(App.KEY_APP_DAILY_SUBSCRIPTION))));
            _app.setSubscription(Integer.parseInt(cursor.getString(cursor.getColumnIndex(App.KEY_APP_SUBSCRIPTION))));
            _app.setGcid(cursor.getString(cursor.getColumnIndex(App.KEY_APP_GCID)));
            _app.setStatus(cursor.getString(cursor.getColumnIndex(App.KEY_APP_STATUS)));
            _app.setProfile(cursor.getString(cursor.getColumnIndex(App.KEY_APP_PROFILE)));
            _app.setReason(cursor.getString(cursor.getColumnIndex(App.KEY_APP_REASON)));
            _app.setDevice_id(cursor.getString(cursor.getColumnIndex(App.KEY_APP_DEVICE_ID)));
            _app.setCreated_at(cursor.getString(cursor.getColumnIndex(App.KEY_APP_CREATED_AT)));
            _app.setUpdated_at(cursor.getString(cursor.getColumnIndex(App.KEY_APP_UPDATED_AT)));
            cursor.close();
        }
        sqLiteDatabase.close();
        return  _app;
    }

    // Always inserts a new row, even for a genre id already stored. SQLiteDatabase.insert returns
    // -1 instead of throwing when a NOT NULL column such as url is missing.
    public void AppAddCategory(com.zenritor.comic.model.Category _category) throws SQLException {
        SQLiteDatabase sqLiteDatabase = databaseHelperInstance.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(Category.KEY_CATEGORY_GENRE_ID, _category.getGenre_id());
        contentValues.put(Category.KEY_CATEGORY_GENRE, _category.getGenre());
        contentValues.put(Category.KEY_CATEGORY_URL, _category.getUrl());
        contentValues.put(Category.KEY_CATEGORY_VISITED_AT, _category.getVisited_at());
        contentValues.put(Category.KEY_CATEGORY_CREATED_AT, getDateTime());
        contentValues.put(Category.KEY_CATEGORY_UPDATED_AT, getDateTime());
        sqLiteDatabase.insert(Category.TABLE_NAME, null, contentValues);
        sqLiteDatabase.close();
    }

    // Matches the category row's own primary key, not its genre id.
    public void deleteRecord(long id) throws SQLException {

        SQLiteDatabase sqLiteDatabase = databaseHelperInstance.getWritableDatabase();
        sqLiteDatabase.delete(Category.TABLE_NAME, Category.KEY_CATEGORY_ID + " = ? ", new String[]{String.valueOf(id)});
        sqLiteDatabase.close();
    }

    // Fields are zero-padded with the largest unit first, so comparing two such strings as text
    // orders them by time; the value uses the device's local time zone.
    private String getDateTime() {
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())).format(new Date());
    }
}
