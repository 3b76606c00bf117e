/*
 * Paints a color-filled even-odd path, then on top of it a rectangle filled from a bitmap through
 * a clamped shader. onBoundsChange resets the path and recomputes the rectangle as half of each
 * bound, so draw depends on bounds having been set first. Alpha and color filter reach only the
 * color paint, never the bitmap paint.
 */
package com.example.ui.widget.drawables;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class PracticeDrawable extends Drawable {
    Paint mPaint;
    Paint mPaintBitmap;
    RectF mRect;
    Path mPath;
    int mColor;
    private final Bitmap mDot;
    private final BitmapShader bitmapShader;

    public PracticeDrawable(int color, Bitmap dot) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);

        mPaintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBitmap.setStyle(Paint.Style.FILL);

        mPath = new Path();
        mPath.setFillType(Path.FillType.EVEN_ODD);

        mRect = new RectF();

        // With CLAMP on both axes, the bitmap is laid from the shader origin, and past its edges
        // the edge pixels are stretched across the rest of the rectangle.
        bitmapShader = new BitmapShader(dot, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mPaintBitmap.setShader(bitmapShader);

        mColor = color;
        mDot = dot;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
        canvas.drawRect(mRect, mPaintBitmap);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mPath.reset();
        // Each coordinate is halved with integer division, so bounds (20, 40, 221, 140) give the
        // rectangle (10, 20, 110, 70).
        mRect.set(bounds.left / 2, bounds.top / 2, bounds.right / 2,
                bounds.bottom / 2);
    }

    @Override
    public void setAlpha(int i) {
        mPaint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
