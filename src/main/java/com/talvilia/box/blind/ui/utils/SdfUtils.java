package com.talvilia.box.blind.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of 10-digit (seconds) timestamps.
 */
public class SdfUtils {
    /**
     * Day precision: MainActivity compares today's text with the stored day the tip bar was closed.
     */
    public static SimpleDateFormat talvilia_sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /** "2024.05.01 12:30", validity ranges and records. */
    public static String tenStamp2str4(long seconds) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /** "2024-05-01 12:30:45", order times. */
    public static String tenStamp2str7(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /** The weekday name: 星期一 … 星期日. */
    public static String tenStamp2week(long seconds) {
        return new SimpleDateFormat("EEEE", Locale.CHINA).format(new Date(seconds * 1000L));
    }
}
