package com.nordatro.baixue.touch_weighing.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting with the patterns the app sends and stores.
 */
public class DateUtil {

    public enum DateStyle {
        YYYY_MM_DD("yyyy-MM-dd"),
        YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
        HH_MM("HH:mm"),
        YYYMMDD("yyyyMMdd");

        private final String value;

        DateStyle(String value) {
            this.value = value;
        }
    }

    public static String DateToString(Date date, DateStyle dateStyle) {
        return DateToString(date, dateStyle.value);
    }

    public static String DateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Milliseconds from start to end (negative when end is earlier).
     */
    public static long calcDateInterval(Date start, Date end) {
        return end.getTime() - start.getTime();
    }
}
