/*
 * Multi-layout adapter. Each row's view type comes from its item's getItemType, and the holder is
 * inflated from the layout registered for that type through addItemType. The superclass is given
 * layout 0 because layouts are chosen per type here instead.
 */
package com.example.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.galnerex.library.adapter.base.BaseViewHolder;
import com.galnerex.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * desc : 多布局的adapter
 *
 */
public abstract class MultiItemAppAdapter<T extends MultiItemEntity> extends RefreshAppAdapter<T> {

    /**
     * Returned for null rows, so a layout must also be registered under this value when the data
     * can hold nulls.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    private SparseArray<Integer> layouts = new SparseArray<>();

    public MultiItemAppAdapter(Context mBaseContext, List<T> data) {
        super(mBaseContext, 0, data);
    }

    private int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }

    /**
     * A later call with the same type replaces the layout registered earlier.
     */
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseArray<>();
        }
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        if (item != null) {
            return item.getItemType();
        }
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }
}
