/*
 * A ReplacementSpan that draws its own stored string in place of the spanned text, using its color
 * and centering it vertically in the line, with a 2-pixel line beneath it. getSize measures that
 * string and stores the width, and draw then uses it for the line length.
 */
package com.example.ui.widget.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UnderlineSpan extends ReplacementSpan {
  private static final String TAG = UnderlineSpan.class.getSimpleName();

  private int color;
  private String mText;
  private float width;

  public static UnderlineSpan createSpan(String text, @ColorInt int color) {
    UnderlineSpan span = new UnderlineSpan();
    span.mText = text;
    span.color = color;
    return span;
  }

  @Override public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
    paint.setColor(color);
    Paint.FontMetricsInt fmp = paint.getFontMetricsInt();
    // Moves the baseline so the text's middle meets the line's middle. Example: y=40, ascent=-30,
    // descent=10, top=0, bottom=70 gives 40-(30-35)=45.
    int convertY = y - ((fmp.descent + y + y + fmp.ascent) / 2 - (bottom + top) / 2);
    canvas.drawText(mText, x, convertY, paint);
    int baseL = fmp.bottom;
    paint.setStrokeWidth(2f);
    canvas.drawLine(x, y + baseL, x + this.width, y + baseL, paint);
  }

  /**
   * The width is stored here for draw to use. fm is left unchanged, so the span doesn't alter the
   * line height.
   */
  @Override public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
    this.width = paint.measureText(mText);
    return (int) this.width;
  }
}
