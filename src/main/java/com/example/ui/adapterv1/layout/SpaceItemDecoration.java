/*
 * Reserves spacing between RecyclerView items and, when given a color, fills that spacing with it.
 * Sizes arrive in dp and are turned into pixels once, in the constructor. getItemOffsets adds
 * space only for BaseRecyclerAdapter adapters. Vertical grids split the horizontal gap across
 * columns and leave no bottom gap on the last row, and linear lists add a gap after each item
 * except the last. onDraw then paints rectangles into the gaps below or to the right of the
 * visible children.
 */
package com.example.ui.adapterv1.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Stays null with the two-size constructor, and then onDraw draws nothing.
     */
    private Paint mPaint;

    private int leftRight;
    private int topBottom;

    public SpaceItemDecoration(Context context, int leftRight, int topBottom, int color) {
        this.leftRight = dp2px(context, leftRight);
        this.topBottom = dp2px(context, topBottom);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public SpaceItemDecoration(Context context, int leftRight, int topBottom) {
        this.leftRight = dp2px(context, leftRight);
        this.topBottom = dp2px(context, topBottom);
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
     */
    private int dp2px(Context context, int dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dp * dm.density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);


        // Other adapters get no offsets at all, yet onDraw does not check the adapter and may
        // still paint.
        if (!(parent.getAdapter() instanceof BaseRecyclerAdapter)) {
            return;
        }

        // 处理GridLayoutManager中的间隔处理
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = ((GridLayoutManager) layoutManager);
            if (manager.getOrientation() == RecyclerView.VERTICAL) {
                int currentPosition = parent.getChildAdapterPosition(view);
                int itemCount = manager.getItemCount();
                int columnSize = manager.getSpanCount();
                // The column is the position modulo the span count, which holds only while every
                // item takes one span.
                int columnPosition = currentPosition % columnSize;
                int residue = itemCount % columnSize;
                // 竖直排布
                outRect.left = columnPosition * leftRight / columnSize;
                // Each column keeps leftRight*(n-1)/n in total, shifted so that neighbours add up
                // to leftRight. With 3 columns and 30 px, columns get left/right of 0/20, 10/10
                // and 20/0, so every inner gap is 30 px and the outer edges are 0.
                outRect.right = leftRight - (columnPosition + 1) * leftRight / columnSize;

                // 最后一行不设置底部间隔
                if ((residue != 0 || currentPosition + 1 <= itemCount - columnSize)
                        && (residue == 0 || currentPosition + 1 <= itemCount - residue)) {
                    // Only rows before the last get a bottom gap. With 7 items in 3 columns
                    // (residue 1), positions 0-5 qualify; with 6 items (residue 0), only 0-2 do.
                    outRect.bottom = topBottom;
                }
            }
        }
        // 线性布局中的间隔处理
        else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);
            int currentPosition = parent.getChildAdapterPosition(view);
            int totalSize = linearLayoutManager.getItemCount();
            // 竖直排布
            if (linearLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                // The last adapter item gets no trailing gap, so nothing pads the end of the list.
                if (currentPosition + 1 != totalSize) {
                    outRect.bottom = topBottom;
                }
            }
            // 水平排布
            else if (linearLayoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                if (currentPosition + 1 != totalSize) {
                    outRect.right = leftRight;
                }
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager is a LinearLayoutManager, so grids also reach this branch and draw by
        // orientation.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);
            if (linearLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }
    }

    //绘制垂直分割线
    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        //绘制分割线
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The rectangle starts under the child's bottom margin and is topBottom tall, filling
            // the offset set by getItemOffsets.
            int top = child.getBottom() + params.bottomMargin;
            //计算分割线下边缘位置
            int bottom = top + topBottom;
            if (mPaint != null) {
                // The last visible child is skipped, whether or not it is the last item.
                if (i < (childCount - 1))
                    c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    //绘制水平分割线
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        //绘制分割线
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            //计算更新分割线右边缘位置
            int right = left + leftRight;
            if (mPaint != null) {
                // Unlike drawVertical, this gives every visible child a rectangle, the last one
                // included.
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
