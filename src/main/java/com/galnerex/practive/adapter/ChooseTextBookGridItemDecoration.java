/*
 * Gives the book cells of a textbook grid even gaps. A book in column c of n gets a share of one
 * fixed space on each side, so that every gap, edge gaps included, is one full space. Non-book
 * rows, such as full-width ones, keep zero offsets.
 */
package com.galnerex.practive.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;

/**
 * des:宫格分割线, an even gap around the books of the grid; full-width rows get none.
 */
public class ChooseTextBookGridItemDecoration extends RecyclerView.ItemDecoration {

    private final ChooseTextBookAdapter adapter;
    private final int space;

    public ChooseTextBookGridItemDecoration(Context ctx, ChooseTextBookAdapter adapter) {
        // A 10dp gap, turned into pixels for the screen's density.
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, ctx.getResources().getDisplayMetrics());
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // The call to super has already cleared outRect, so an early return leaves the row without
        // offsets: out-of-range positions, items that are not books, or a layout manager that is
        // not a grid.
        if (position < 0 || position >= adapter.getRealItemCount()
                || !(adapter.getItem(position) instanceof TextBookSelectInfoDetail)
                || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        // With spanCount 3 and a space of 30px: column 0 gets left 30 and right 10, column 1 gets
        // 20 and 20, and column 2 gets 10 and 30. Each inner gap is therefore 10 + 20 = 30, the
        // same as the outer edges.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
