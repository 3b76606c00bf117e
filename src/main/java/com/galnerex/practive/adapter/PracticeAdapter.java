/*
 * A multi-type list adapter whose setList replaces its rows through DiffUtil. RecyclerView
 * therefore gets separate insert, remove, move and change events instead of a full refresh.
 */
package com.galnerex.practive.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.example.ui.adapterv1.MultiItemAdapter;
import com.galnerex.practive.adapter.delegate.BookSelectItem;

import java.util.List;

/**
 * classDes:适配器
 */

public class PracticeAdapter extends MultiItemAdapter {

    public List getList() {
        return mTList;
    }

    /**
     * Rows match only by identity. A matched pair of BookSelectItem rows counts as unchanged only
     * when both are selected; otherwise equals decides. The old list stays in mTList until the
     * diff is computed, because the callback reads it.
     */
    public void setList(final List newItems) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return mTList.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return mTList.get(oldItemPosition) == newItems.get(newItemPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                Object oldItem = mTList.get(oldItemPosition);
                Object newItem = newItems.get(newItemPosition);
                if (oldItem instanceof BookSelectItem && newItem instanceof BookSelectItem) {
                    return ((BookSelectItem) oldItem).selected && ((BookSelectItem) newItem).selected;
                }
                return oldItem.equals(newItem);
            }
        }, true);
        // The list is swapped before dispatch, so the rebinding triggered by the updates reads the
        // new rows.
        mTList = newItems;
        diffResult.dispatchUpdatesTo(this);
    }
}
