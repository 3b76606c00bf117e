package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.mockexam.R;

import java.util.List;

/** Draws nothing: the item is not shown. */
public class SSTypeEmpty implements ItemDataDelegates<SSTypeEmptyEntity> {

    @Override
    public int getItemType(List<SSTypeEmptyEntity> data, int position) {
        return R.layout.item_tp_empty;
    }

    @Override
    public void handlerWayForItem(SSTypeEmptyEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // an item that is not displayed keeps an empty row
    }
}
