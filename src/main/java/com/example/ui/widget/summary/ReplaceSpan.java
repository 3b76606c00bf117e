package com.example.ui.widget.summary;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.widget.EditText;
import android.widget.TextView;

/**
 * One blank of a fill-in text: drawn as an underline as wide as the blank's own characters. Once
 * laid out, rectF holds where it sits in the TextView and et is the input placed over it.
 */
public class ReplaceSpan extends ReplacementSpan {
    public int id;
    public RectF rectF;
    public EditText et;
    int width;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        width = (int) paint.measureText(text, start, end);
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawLine(x, bottom - 1, x + width, bottom - 1, paint);
    }

    public interface OnClickListener {
        void OnClick(TextView widget, int id, ReplaceSpan span);
    }
}
