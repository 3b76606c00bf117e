/*
 * Adds nothing to MultiItemAppAdapter, so subclasses still register each item type's layout with
 * addItemType.
 */
package com.example.ui.adapter;

import android.content.Context;

import com.galnerex.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemAdapter<T extends MultiItemEntity> extends MultiItemAppAdapter<T> {

    public BaseMultiItemAdapter(Context mBaseContext, List<T> data) {
        super(mBaseContext, data);
    }
}
