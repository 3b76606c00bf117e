/*
 * Draws a filled 10dp square with 5dp corner radii, which renders as a 10dp circle at the canvas
 * origin whatever bounds the drawable is given. Alpha and color filter changes go to the one paint
 * that draw uses, and opacity is always reported as translucent.
 */
package com.example.ui.widget.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.ui.utils.DisplayUtil;

public class MsgDrawable extends Drawable {
    private final int dp5;
    private final RectF rectF;
    private Paint mPaint = new Paint();

    public MsgDrawable(Context context) {
        Path mPath = new Path();
        int length = DisplayUtil.dip2px(context, 10);
        // The radius is half the side, so the corner arcs meet in the middle; if dip2px gives 20px
        // for the side, it gives the radius as 10px.
        dp5 = DisplayUtil.dip2px(context, 5);
        rectF = new RectF(0, 0, length, length);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawRoundRect(rectF, dp5, dp5, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
