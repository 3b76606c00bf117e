package com.ixnevel.mockexam.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Seconds as the paper's timers show them: 75 gives "01:15". */
    public static String TPTime(double seconds) {
        int s = (int) seconds;
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }

    /** The deadline of a paper started at start ("yyyy-MM-dd HH:mm:ss") that lasts seconds. */
    public static String endTime(String start, long seconds) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
        try {
            return format.format(format.parse(start).getTime() + seconds * 1000);
        } catch (ParseException | NullPointerException e) {
            return start;
        }
    }
}
