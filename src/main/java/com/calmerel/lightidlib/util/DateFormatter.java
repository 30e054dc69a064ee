/*
 * Turns a millisecond timestamp into local date-time text; for example, 0 under UTC gives
 * 1970-01-01 00:00:00.
 */
package com.calmerel.lightidlib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats epoch milliseconds as local "yyyy-MM-dd HH:mm:ss".
 */
public final class DateFormatter {
    private DateFormatter() {
    }

    public static String format(long millis) {
        // A new SimpleDateFormat on each call avoids sharing that non-thread-safe class. Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
