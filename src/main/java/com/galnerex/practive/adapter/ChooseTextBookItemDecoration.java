/*
 * Draws a 1dp divider under each row of a RecyclerView whose layout manager is a
 * LinearLayoutManager or a subclass of it, such as GridLayoutManager. Rows whose adapter item is a
 * selected BookSelectItem get no divider. getItemOffsets reserves the gap below every row, and
 * onDraw paints the strip into that gap, so both must use the same dividerHeight.
 */
package com.galnerex.practive.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.delegate.BookSelectItem;

/**
 * des:item分割线
 */

public class ChooseTextBookItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used in onDraw to turn a child's adapter position into its item; getRealItemCount bounds
     * which positions are looked up.
     */
    private final ChooseTextBookAdapter adapter;

    private Paint dividerPaint; // 绘制分割线的画笔
    private int dividerHeight;// 绘制分割线的高度

    public ChooseTextBookItemDecoration(Context ctx, ChooseTextBookAdapter adapter) {
        // 1dp is converted to pixels and then truncated by the cast; for example, a density of
        // 2.75 gives 2.75, which becomes 2 px.
        dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, ctx.getResources().getDisplayMetrics());
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(XSResourceUtil.getColor(R.color.colorDefaultDividerColor));
        dividerPaint.setStyle(Paint.Style.FILL);// 画笔样式为填充
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Space is reserved under every row, selected ones included; for selected rows the gap is
        // simply left unpainted.
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // 设置两个item之间的虚拟间隔为分割线的高度
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            int left = parent.getPaddingLeft();
            int right = parent.getMeasuredWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            if (childCount > 0) {
                int realCount = adapter.getRealItemCount();
                // Each child is looked up as the adapter item at its adapter position, and only
                // while that position is below realCount.
                for (int i = 0; i < childCount; i++) {
                    int position = parent.getChildAdapterPosition(parent.getChildAt(i));
                    // getChildAdapterPosition returns -1 for a view with no adapter position, so
                    // the position >= 0 check keeps getItem from being called with it; such rows
                    // still get a divider.
                    if (realCount > 0 && position >= 0 && position < realCount) {
                        Object item = adapter.getItem(position);
                        if (item instanceof BookSelectItem && ((BookSelectItem) item).selected) {
                            continue;
                        }
                    }
                    // 获取子View
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The strip starts below the child's bottom margin and spans the padded width,
                    // filling the space set in getItemOffsets.
                    float top = child.getBottom() + params.bottomMargin;
                    float bottom = top + dividerHeight;
                    c.drawRect(left, top, right, bottom, dividerPaint);
                }
            }
        }
    }
}
