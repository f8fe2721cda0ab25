/*
 * Formats and parses dates with SimpleDateFormat under the China locale; parse turns a
 * ParseException into null instead of throwing.
 */
package com.weltemex.citizencard.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static String format(Date date, String pattern) {
        // A new formatter on each call, since a SimpleDateFormat holds state and is not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Null when the text does not fit the pattern. */
    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
