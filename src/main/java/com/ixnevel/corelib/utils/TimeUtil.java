package com.ixnevel.corelib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** Now, as the backend's analytics and reports take it: "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentDateForAnalytics() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Seconds as "mm:ss", rounded down; 75.9 gives "01:15". */
    public static String timeFormat(double seconds) {
        long total = (long) Math.max(0, seconds);
        return String.format(Locale.CHINA, "%02d:%02d", total / 60, total % 60);
    }
}
