/*
 * Formats and parses dates with fixed Chinese-locale patterns. Each call builds its own
 * SimpleDateFormat, so no formatter instance is shared between threads.
 */
package com.obvelio.post.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** e.g. 2020-03-03 */
    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(date);
    }

    /** e.g. 2020-03-03 08:30:00 */
    public static String formatDateTime(Date date) {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(date);
    }

    /** Reads what formatDateTime writes; null when the text does not fit. */
    public static Date parseDateTime(String str) {
        try {
            // parse reads from the start of the text and ignores anything after a full match, so
            // extra trailing characters still give a Date.
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
