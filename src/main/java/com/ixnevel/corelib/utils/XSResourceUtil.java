/*
 * Wraps resource lookups so callers need no Context of their own. Each lookup goes through the
 * application from AppConfig, so values are resolved against the application context rather than
 * an activity's, and the setters build on those lookups.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.galnerex.mrouter.e.AppConfig;

/** The app's resources, read through the application. */
public class XSResourceUtil {

    private static Context context() {
        return AppConfig.getInstance().getApplication();
    }

    public static String getString(int resId, Object... args) {
        // The args go through String.format inside Context.getString, so a literal percent sign in
        // the resource must be escaped even when no args are passed.
        return context().getString(resId, args);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    public static Drawable getDrawableCompat(int drawableRes) {
        return ContextCompat.getDrawable(context(), drawableRes);
    }

    /** Tints the drawable with a colour resource. */
    public static void setDrawablesTint(Drawable drawable, int colorRes) {
        // The colour resource is resolved to a colour int first; the tint goes on the drawable
        // DrawableCompat.wrap returns, which this method does not hand back.
        DrawableCompat.setTint(DrawableCompat.wrap(drawable), getColor(colorRes));
    }

    /** The drawable resource goes on the left; 0 clears it. */
    public static void setTvDrawables(TextView textView, int drawableRes) {
        // The conditional has type Drawable, so a null here becomes a one-element array holding
        // null, and every side ends up cleared.
        setTvDrawables(textView, drawableRes == 0 ? null : getDrawableCompat(drawableRes));
    }

    /** Drawables in the order left, top, right, bottom; those not given are cleared. */
    public static void setTvDrawables(TextView textView, Drawable... drawables) {
        // Four slots start null, so fewer drawables clear the sides after them: two drawables set
        // left and top and clear right and bottom. A fifth or later drawable is ignored.
        Drawable[] sides = new Drawable[4];
        for (int i = 0; drawables != null && i < drawables.length && i < 4; i++) {
            sides[i] = drawables[i];
        }
        // Intrinsic bounds size each drawable to its own width and height, so callers need not set
        // bounds themselves.
        textView.setCompoundDrawablesWithIntrinsicBounds(sides[0], sides[1], sides[2], sides[3]);
    }

    public static void setViewBackGround(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setDrawableCompat(TextView textView, Drawable drawable) {
        textView.setBackground(drawable);
    }
}
