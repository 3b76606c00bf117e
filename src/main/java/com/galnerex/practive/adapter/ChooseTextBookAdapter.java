package com.galnerex.practive.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.galnerex.practive.adapter.delegate.BookSelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * classDes:适配器
 */

public class ChooseTextBookAdapter extends MultiItemStatusAdapter {
    /**
     * Both flags are cleared before setDefaultState runs, so that call sees them already off.
     */
    public ChooseTextBookAdapter() {
        super();
        isShowEmpty = false;
        mIsFirstLoading = false;
        setDefaultState();
    }

    /**
     * positionStart must lie in 0..size of the backing list, otherwise List.addAll throws
     * IndexOutOfBoundsException.
     */
    public void insertList(int positionStart, List<TextBookSelectInfo> items) {
        mTList.addAll(positionStart, items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    public List getList() {
        return mTList;
    }

    /**
     * Nothing happens unless items is non-empty. The first item's position is read before removal
     * because afterwards it is no longer in the list. removeAll matches by equals, so every equal
     * entry is dropped.
     */
    public void removeItems(List<TextBookSelectInfo> items) {
        if (CollectionUtils.isNotEmpty(items)) {
            int index = mTList.indexOf(items.get(0));
            mTList.removeAll(items);
            notifyItemRangeRemoved(index, items.size());
        }
    }

    public void onSelectionChanged(List<TextBookSelectInfo> oldItems, List<TextBookSelectInfo> newItems) {

    }

    /**
     * The diff runs against the current list, so mTList must still be the old list until the diff
     * is done. Updates are dispatched only after the swap so that rebinding reads the new items. A
     * copy is kept, so later changes to the caller's list are diffed against the old rows.
     * Rows match only by identity (==), and true turns on move detection.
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
                // Two BookSelectItems count as unchanged only when both are selected; any other
                // pair is rebound.
                if (oldItem instanceof BookSelectItem && newItem instanceof BookSelectItem) {
                    return ((BookSelectItem) oldItem).selected && ((BookSelectItem) newItem).selected;
                }
                return oldItem.equals(newItem);
            }
        }, true);
        mTList = new ArrayList(newItems);
        diffResult.dispatchUpdatesTo(this);
    }
}
