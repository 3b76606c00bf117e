/*
 * Multi-type adapter for role-play rows that turns on the empty view and uses each RolePlayItem's
 * own itemType as its view type. onCreateViewHolder reads the list entry at index viewType. When
 * that entry is a RolePlayItem, the layout comes from the item delegates for its itemType;
 * otherwise the base adapter handles the type unchanged.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.MultiItemAdapter;

public class XSRolePlayAdapter extends MultiItemAdapter {

    public static final int ROLE_ITEM_BASE = 1024 * 1024 * 80;

    public XSRolePlayAdapter() {
        super();
        isShowEmpty = true;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = mTList.get(position);
        if (obj instanceof RolePlayItem) {
            RolePlayItem item = (RolePlayItem) obj;
            return item.itemType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @NonNull
    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Object obj = mTList.get(viewType);
        if (obj instanceof RolePlayItem) {
            RolePlayItem item = (RolePlayItem) obj;
            return super.onCreateViewHolder(parent, mItemDataDelegates.getItemType(mTList, item.itemType));
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
