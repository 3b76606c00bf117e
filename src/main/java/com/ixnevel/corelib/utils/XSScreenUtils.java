package com.ixnevel.corelib.utils;

import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.galnerex.mrouter.e.AppConfig;

public class XSScreenUtils {

    /** Taps closer together than this count as one. */
    private static final long FAST_CLICK_MS = 500;
    private static long lastClick;

    /** True for a tap within FAST_CLICK_MS of the last accepted one, which it then ignores. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < FAST_CLICK_MS) {
            return true;
        }
        lastClick = now;
        return false;
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenParams() {
        DisplayMetrics metrics = AppConfig.getInstance().getApplication().getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
