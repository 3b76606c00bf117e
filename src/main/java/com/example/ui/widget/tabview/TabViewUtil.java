/*
 * Lets tab bar code convert dp to pixels by forwarding to DisplayUtil.dip2px.
 */
package com.example.ui.widget.tabview;

import android.content.Context;

import com.example.ui.utils.DisplayUtil;

public class TabViewUtil {

    public static int dp2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }
}
