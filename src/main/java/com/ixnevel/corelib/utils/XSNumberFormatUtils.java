package com.ixnevel.corelib.utils;

/**
 * Numbers from the backend's strings. Blank or malformed text counts as 0, and a decimal read as
 * an int drops its fraction ("85.6" gives 85).
 */
public class XSNumberFormatUtils {

    public static boolean isNumber(String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        try {
            Double.parseDouble(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static Double stringFormatDouble(String text) {
        return isNumber(text) ? Double.valueOf(text.trim()) : Double.valueOf(0);
    }

    public static float stringFormatFloat(String text) {
        return stringFormatDouble(text).floatValue();
    }

    public static int stringFormatInt(String text) {
        return stringFormatDouble(text).intValue();
    }

    /** How many spaces the text starts with. */
    public static int spaceCount(String text) {
        int count = 0;
        while (count < text.length() && text.charAt(count) == ' ') {
            count++;
        }
        return count;
    }
}
