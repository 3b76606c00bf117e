/*
 * Handles taps on task rows: a tap inside the fast-click window is dropped, otherwise RECORD_AUDIO
 * is requested through PermissionUtils, whose callback sends a finished InteractiveItemData to
 * mCoreHandler.onItemClick and an unfinished one to startItem; other data types are ignored.
 */
package com.galnerex.interactive.ui;

import android.Manifest;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.ixnevel.corelib.utils.PermissionUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.interactive.ui.adapter.InteractiveItemData;

class ItemClickListener implements BaseRecyclerAdapter.OnItemClickListener<Object> {
    final InteractiveActivity activity;

    ItemClickListener(InteractiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v, BaseRecyclerAdapter.BaseViewHolder holder, Object data, int position) {
        if (XSScreenUtils.isFastClick()) {
            return;
        }
        PermissionUtils.getInstance().requestPermission(activity, () -> {
            if (data instanceof InteractiveItemData) {
                InteractiveItemData item = (InteractiveItemData) data;
                if (item.finished) {
                    activity.mCoreHandler.onItemClick(item);
                } else {
                    activity.mCoreHandler.startItem(item);
                }
            }
        }, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void onLongClick(View v, BaseRecyclerAdapter.BaseViewHolder holder, Object data, int position) {

    }
}
