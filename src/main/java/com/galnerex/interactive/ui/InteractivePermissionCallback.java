package com.galnerex.interactive.ui;

import com.ixnevel.corelib.callback.RequestPermissionCallBack;
import com.galnerex.interactive.ui.adapter.InteractiveItemData;

/**
 * Carries the item listener and its untyped data through a permission request; on success a
 * finished item opens through onItemClick, any other through startItem.
 */
final class InteractivePermissionCallback implements RequestPermissionCallBack {
    private final ItemClickListener activity;
    private final Object data;

    private InteractivePermissionCallback(ItemClickListener activity, Object data) {
        this.activity = activity;
        this.data = data;
    }

    public static RequestPermissionCallBack create(ItemClickListener activity, Object data) {
        return new InteractivePermissionCallback(activity, data);
    }

    @Override
    public void onRequestPermissionSuccess() {
        if (data instanceof InteractiveItemData) {
            InteractiveItemData item = (InteractiveItemData) data;
            if (item.finished) {
                activity.activity.mCoreHandler.onItemClick(item);
            } else {
                activity.activity.mCoreHandler.startItem(item);
            }
        }
    }
}
