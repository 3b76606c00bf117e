/*
 * Draws dividers between RecyclerView items in a vertical or horizontal linear layout and, in
 * vertical mode, also sets each child's background from its neighbours. A child that is a
 * ViewGroup with exactly one child is treated as a section end: it gets a divider-sized gap
 * instead of the fixed 1dp offset, and a null background. getItemOffsets reserves the gap below or
 * beside each item and onDraw paints the divider rectangle at the child's bottom or right edge.
 */
package com.galnerex.task.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ui.R;
import com.example.ui.utils.DensityUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;

public class NotStartDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int orientation = LinearLayoutManager.VERTICAL;
    /**
     * Held in pixels once built, since each constructor chains to the four-argument one that
     * converts the dp value passed in.
     */
    private float dividerSize = 0.5f;
    private Paint dividerPaint;
    /**
     * Bottom gap, 1dp in pixels, reserved below vertical items that are not section ends.
     */
    private int dividerOffset;

    /**
     * Uses the color_d6d6d6 resource and a 0.5dp divider.
     */
    public NotStartDividerItemDecoration(Context context, int orientation) {
        this(context, orientation, context.getResources().getColor(R.color.color_d6d6d6), 0.5f);
    }

    public NotStartDividerItemDecoration(Context context, int orientation, float dividerSize) {
        this(context, orientation, context.getResources().getColor(R.color.color_d6d6d6), dividerSize);
    }

    public NotStartDividerItemDecoration(Context context, int orientation, int dividerColor, float dividerSize) {
        // Any value other than the two LinearLayoutManager constants is rejected here, so drawing
        // never meets a third orientation.
        if ((orientation != LinearLayoutManager.VERTICAL) && (orientation != LinearLayoutManager.HORIZONTAL)) {
            throw new IllegalArgumentException("illegal orientation arguments: " + orientation);
        } else {
            this.orientation = orientation;
        }
        // For example, 0.5dp at density 2.0 gives 1.0px.
        this.dividerSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerSize, context.getResources().getDisplayMetrics());
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerOffset = DensityUtil.dp2px(context, 1.0f);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            boolean isEndOfSection = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() == 1;
            // The int cast truncates, so 0.5dp at density 1.5 (0.75px) becomes 0 and Math.max
            // raises it to 1px.
            outRect.set(0, 0, 0, isEndOfSection ? Math.max((int) dividerSize, 1) : dividerOffset);
        } else {
            outRect.set(0, 0, Math.max((int) dividerSize, 1), 0);
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }

    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Neighbours are the attached children only, so the first and last visible views have
            // no top or bottom neighbour.
            View top = i - 1 >= 0 ? parent.getChildAt(i - 1) : null;
            View bottom = i + 1 < childCount ? parent.getChildAt(i + 1) : null;
            boolean preEnd = top instanceof ViewGroup && ((ViewGroup) top).getChildCount() == 1;
            // && binds tighter than ||, so a missing bottom neighbour also counts as a next
            // section end.
            boolean nextEnd = bottom instanceof ViewGroup && ((ViewGroup) bottom).getChildCount() == 1 || bottom == null;
            boolean isEndOfSection = child instanceof ViewGroup && ((ViewGroup) child).getChildCount() == 1;

            // Checked in this order, a child right after a section end gets the rounded-top
            // background even when its next neighbour also ends a section.
            if (preEnd) {
                Drawable drawable = isEndOfSection ? null : XSResourceUtil.getDrawableCompat(R.drawable.bg_rect_white_6dp_top_lr);
                XSResourceUtil.setViewBackGround(child, drawable);
            } else if (nextEnd) {
                Drawable drawable = isEndOfSection ? null : XSResourceUtil.getDrawableCompat(R.drawable.bg_rect_white_6dp_bottom_lr);
                XSResourceUtil.setViewBackGround(child, drawable);
            } else {
                Drawable drawable = isEndOfSection ? null : XSResourceUtil.getDrawableCompat(R.drawable.bg_rect_white_0dp);
                XSResourceUtil.setViewBackGround(child, drawable);
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The strip starts below the bottom margin and is dividerSize tall, even where
            // getItemOffsets reserved the larger 1dp offset.
            float top2 = child.getBottom() + params.bottomMargin;
            float bottom2 = top2 + dividerSize;
            c.drawRect(left, top2, right, bottom2, dividerPaint);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            float left = child.getRight() + params.rightMargin;
            // The float maximum keeps fractions, so a 0.75px size draws 0.75px wide while
            // getItemOffsets reserves a full 1px.
            float right = left + Math.max(dividerSize, 1);
            c.drawRect(left, top, right, bottom, dividerPaint);
        }

    }
}
