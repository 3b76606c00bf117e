package com.example.ui.adapterv1;

import java.util.List;

/**
 * Binds one item class of a multi-type list. The type it returns is a layout id, which the
 * adapter inflates for that view type.
 */
public interface ItemDataDelegates<T> {

    int getItemType(List<T> data, int position);

    void handlerWayForItem(T data, BaseRecyclerAdapter.BaseViewHolder holder, int position);
}
