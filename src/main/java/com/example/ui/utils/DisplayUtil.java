/*
 * Converts between density units and pixels using the display metrics, rounding positive values to
 * the nearest pixel.
 */
package com.example.ui.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 15 dp at density 1.5 is 22.5,
        // and plus 0.5 truncates to 23.
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font scale, so the same sp value gives more pixels
        // with larger system text.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * A dimension resource in sp, for setTextSize and dip-sized spans.
     */
    public static int getCodeSp(Context context, int dimenRes) {
        // getDimension returns pixels, and dividing by scaledDensity turns them back into sp; for
        // example, 36 px at 3.0 gives 12 sp.
        return (int) (context.getResources().getDimension(dimenRes)
                / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
