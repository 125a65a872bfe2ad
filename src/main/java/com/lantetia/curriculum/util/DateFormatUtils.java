/*
 * Converts between millisecond timestamps and text using a SimpleDateFormat pattern with the
 * Chinese locale.
 */
package com.lantetia.curriculum.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    /**
     * Each call builds its own SimpleDateFormat, so no formatter instance is shared between calls.
     */
    public static String long2Str(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
    }

    /**
     * Parses the text with the pattern; text that does not match gives 0.
     */
    public static long str2Long(String dateStr, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
