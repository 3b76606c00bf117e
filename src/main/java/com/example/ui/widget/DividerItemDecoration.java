/*
 * Reserves a gap after each row through getItemOffsets and paints it in onDraw, which runs beneath
 * the rows. Both steps use the same size, so the painted line fills exactly the reserved gap.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ui.R;

/**
 * A line of the given colour and size (px) after every row, below it in a vertical list and to
 * its right in a horizontal one.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Any orientation other than this one is treated as horizontal.
     */
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DividerItemDecoration(Context context, int orientation) {
        // Defaults to the shared divider colour resource and a 1 px line.
        this(context, orientation, ContextCompat.getColor(context, R.color.color_e1e1e1), 1);
    }

    public DividerItemDecoration(Context context, int orientation, int color, int size) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == VERTICAL) {
            // Every row, the last one included, gets the gap after it.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == VERTICAL) {
                // Spans the list's width inside its padding; for example, a child whose bottom is
                // 120, with size 1, gets a line from 120 to 121.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
            } else {
                // The horizontal case mirrors this: a strip to the right of the child that spans
                // the height inside the padding.
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
