/*
 * Converts dp to pixels through DisplayUtil.dip2px, so both round the same way.
 */
package com.example.ui.utils;

import android.content.Context;

public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }
}
