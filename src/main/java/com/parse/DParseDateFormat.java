package com.parse;

import java.util.Date;

/**
 * Formats dates with {@link ParseDateFormat}.
 */
public final class DParseDateFormat {

    public static DParseDateFormat getInstance() {
        return new DParseDateFormat();
    }

    /**
     * Each wrapper delegates to the shared ParseDateFormat instance.
     */
    public String format(Date date) {
        return ParseDateFormat.getInstance().format(date);
    }

    public String format(long milliseconds) {
        return format(new Date(milliseconds));
    }

    /**
     * Reads a date in the same format; null when the text does not parse.
     */
    public Date parse(String text) {
        return ParseDateFormat.getInstance().parse(text);
    }
}
