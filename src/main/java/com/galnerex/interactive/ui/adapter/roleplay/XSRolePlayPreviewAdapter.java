/*
 * Uses the same view-type scheme as XSRolePlayAdapter for the preview list: the empty view is
 * enabled, a RolePlayItem's itemType becomes its view type, and other entries fall back to the
 * base adapter. When a holder is created, the entry at index viewType is read; for a RolePlayItem,
 * the layout passed on is the item delegates' type for that item's itemType.
 */
package com.galnerex.interactive.ui.adapter.roleplay;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.MultiItemAdapter;

public class XSRolePlayPreviewAdapter extends MultiItemAdapter {


    public XSRolePlayPreviewAdapter() {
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
