/*
 * Holds one stateless shared instance whose setBackground builds a fresh rounded drawable for each
 * view.
 */
package com.example.ui.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.example.ui.R;

public class DrawableUtil {
    private static final DrawableUtil INSTANCE = new DrawableUtil();

    public static DrawableUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Gives a button the app's rounded primary-colour background.
     */
    public void setBackground(Context context, View view) {
        // A new drawable for each call keeps views from sharing one mutable drawable.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        // The radius is 20 dp converted to pixels, so the corners look the same on every density.
        drawable.setCornerRadius(DisplayUtil.dip2px(context, 20));
        ViewCompat.setBackground(view, drawable);
    }
}
