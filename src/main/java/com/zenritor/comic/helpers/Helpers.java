package com.zenritor.comic.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parsing of the "yyyy-MM-dd HH:mm:ss" local times that DatabaseHelper writes and the API sends.
 */
public class Helpers {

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
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTime);
        } catch (ParseException e) {
            return new Date(0);
        }
    }
}
