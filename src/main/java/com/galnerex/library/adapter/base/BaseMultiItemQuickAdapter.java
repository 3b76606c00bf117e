/*
 * Chooses each row's layout from its item's own type. getDefItemViewType reads getItemType from
 * mData, onCreateDefViewHolder inflates the layout registered for that type through addItemType,
 * and convert hands binding to convertMultiItem. Every type present in the data must be registered
 * before view holders are created.
 */
package com.galnerex.library.adapter.base;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.galnerex.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity> extends BaseQuickAdapter<T> {
    private SparseArray<Integer> itemTypeLayouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    private int getLayoutId(int viewType) {
        // Unboxing throws NullPointerException for a type that was never registered, and the map
        // itself is null until addItemType is first called.
        return itemTypeLayouts.get(viewType);
    }

    protected abstract void convertMultiItem(BaseViewHolder viewHolder, T item);

    @Override
    protected void convert(BaseViewHolder viewHolder, T item) {
        convertMultiItem(viewHolder, item);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    protected void addItemType(int type, int layoutResId) {
        if (itemTypeLayouts == null) {
            itemTypeLayouts = new SparseArray<>();
        }
        itemTypeLayouts.put(type, layoutResId);
    }
}
