/*
 * Renders nothing: binding leaves the holder untouched and the item type is always 0, whatever the
 * list or position.
 */
package com.galnerex.task.ui.adapter;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;

import java.util.List;

/**
 * className：BlankItemDelegate
 * <p>
 * packageName:com.galnerex.task.ui.adapter
 */
public class BlankItemDelegate implements ItemDataDelegates<String> {
    @Override
    public void handlerWayForItem(String item, BaseRecyclerAdapter.BaseViewHolder holder, int position) {

    }

    @Override
    public int getItemType(List list, int position) {
        return 0;
    }
}
