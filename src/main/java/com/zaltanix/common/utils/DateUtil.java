package com.zaltanix.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting used by the log, the chat rows, the weather cache and the send queue.
 */
public class DateUtil {

    /**
     * A new formatter per call: SimpleDateFormat is not thread-safe, so none is shared.
     */
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Milliseconds elapsed since the given time. */
    public static long calLastedTime(long time) {
        return System.currentTimeMillis() - time;
    }

    /** The day of the given time, at midnight. */
    public static Date getDateShort(long time) {
        // Formatting to the day and parsing it back drops the clock, giving midnight in the
        // default time zone.
        String day = format("yyyy-MM-dd", new Date(time));
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(day);
        } catch (ParseException e) {
            // Falls back to the full time, not midnight.
            return new Date(time);
        }
    }

    /** Today at midnight. */
    public static Date getNowDateShort() {
        return getDateShort(System.currentTimeMillis());
    }

    public static String getStrDate(long time) {
        return format("yyyy-MM-dd HH:mm", new Date(time));
    }

    /**
     * Gives the same text as getStringDate: now, to the second.
     */
    public static String getStrDate_24() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    public static String getStringDate() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** A chat row's time: only the clock for today, the date too for other days. */
    public static String getTime(Long time) {
        if (time == null) return "";
        Date date = new Date(time);
        // Comparing the two midnights makes any two times of the same local day match.
        if (getDateShort(time).equals(getNowDateShort())) {
            return format("HH:mm", date);
        }
        return format("yyyy-MM-dd HH:mm", date);
    }
}
