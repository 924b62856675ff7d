/*
 * Both parsers fall back instead of throwing: fromJson gives a refusal object and getDate gives
 * the epoch, and getTimeMilliSec inherits that fallback, so callers need no try blocks.
 */
package com.zenritor.comic.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zenritor.comic.R;
import com.zenritor.comic.model.json.SimpleRequestResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parsing of the "yyyy-MM-dd HH:mm:ss" local times that DatabaseHelper writes and the API sends,
 * and of the API's JSON answers.
 */
public class Helpers {

    /**
     * The answer read as type. An empty or malformed body reads as a refusal whose message is
     * app_parse_error, so each caller's refusal path shows it.
     */
    public static <T extends SimpleRequestResult> T fromJson(Context context, String json, Class<T> type) {
        Gson gson = new Gson();
        try {
            // Gson returns null for an empty body rather than throwing, which is why null is
            // checked as well as the exception.
            T result = gson.fromJson(json, type);
            if (result != null) {
                return result;
            }
        } catch (JsonParseException e) {
            // read as a refusal below
        }
        JsonObject refusal = new JsonObject();
        refusal.addProperty("status", false);
        refusal.addProperty("message", context.getString(R.string.app_parse_error));
        // Building the refusal through Gson sets status and message by field name for any subclass
        // type; other fields keep their defaults, e.g. a CategoryRequestResult refusal has a null
        // result list.
        return gson.fromJson(refusal, type);
    }

    /**
     * Milliseconds since the epoch, as TimeAgo.using expects.
     */
    public static long getTimeMilliSec(String dateTime) {
        return getDate(dateTime).getTime();
    }

    /**
     * An unparsable value gives the epoch, so it compares as older than any real time.
     */
    public static Date getDate(String dateTime) {
        try {
            // A new formatter on each call, because SimpleDateFormat is not thread-safe; the text
            // is read in the default time zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTime);
        } catch (ParseException e) {
            // Through getTimeMilliSec this becomes 0 milliseconds.
            return new Date(0);
        }
    }
}
