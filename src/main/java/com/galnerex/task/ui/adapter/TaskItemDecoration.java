package com.galnerex.task.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for the horizontal task cards: the first card gets room on its left and the last on its
 * right, so that the snap helper can centre each of them.
 */
public class TaskItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int side = Math.max((parent.getWidth() - view.getLayoutParams().width) / 2, 0);
        outRect.set(position == 0 ? side : 0, 0, position == state.getItemCount() - 1 ? side : 0, 0);
    }
}
