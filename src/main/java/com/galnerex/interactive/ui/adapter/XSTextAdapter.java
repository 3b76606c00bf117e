/*
 * Multi-type adapter in which each TextItemData row uses its own type field as the view type.
 * onCreateViewHolder maps that view type back to the first TextItemData with the same type and
 * asks the item delegates for a layout by that item's list index. Other objects use the base
 * behavior.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.MultiItemAdapter;

public class XSTextAdapter extends MultiItemAdapter {

	@Override
	public int getItemViewType(int position) {
		Object object = mTList.get(position);
		if (object instanceof TextItemData) {
			return ((TextItemData) object).type;
		} else {
			// Objects that are not TextItemData keep the base view type.
			return super.getItemViewType(position);
		}
	}

	@NonNull
	@Override
	public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// The view type is the item's paragraph index, not its position.
		Object object = null;
		// Linear scan for the first match, so items that share a type are all created with the
		// layout chosen for the first one.
		for (Object o : mTList) {
			if (o instanceof TextItemData && ((TextItemData) o).type == viewType) {
				object = o;
				break;
			}
		}
		if (object instanceof TextItemData) {
			TextItemData list = (TextItemData) object;
			// The item's index in the list, found by indexOf, is passed to getItemType as its type
			// argument.
			int itemLayoutId = mItemDataDelegates.getItemType(mTList, mTList.indexOf(list));
			return super.onCreateViewHolder(parent, itemLayoutId);
		}else {
			return super.onCreateViewHolder(parent, viewType);
		}
	}
}
