package com.galnerex.interactive.ui;

import com.ixnevel.corelib.callback.RequestPermissionCallBack;

/**
 * Carries the item listener and its untyped data through a permission request; only success is
 * forwarded, passing both to onPermissionGranted unchanged.
 */
final class InteractivePermissionCallback implements RequestPermissionCallBack {
    private final InteractiveActivity.ItemClickListener activity;
    private final Object data;

    private InteractivePermissionCallback(InteractiveActivity.ItemClickListener activity, Object data) {
        this.activity = activity;
        this.data = data;
    }

    public static RequestPermissionCallBack create(InteractiveActivity.ItemClickListener activity, Object data) {
        return new InteractivePermissionCallback(activity, data);
    }

    @Override
    public void onRequestPermissionSuccess() {
        InteractiveActivity.ItemClickListener.onPermissionGranted(activity, data);
    }
}
