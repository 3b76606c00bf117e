package com.galnerex.interactive.ui;

import android.content.DialogInterface;

import com.galnerex.interactive.ui.adapter.InteractiveItemData;

/**
 * The item is bound when the listener is created, so the download button opens the item that
 * opened this dialog even if the list changes before the tap.
 */
final class InteractiveItemClickListener implements DialogInterface.OnClickListener {
    private final InteractiveActivity activity;
    private final InteractiveItemData item;

    private InteractiveItemClickListener(InteractiveActivity activity, InteractiveItemData item) {
        this.activity = activity;
        this.item = item;
    }

    public static DialogInterface.OnClickListener create(InteractiveActivity activity, InteractiveItemData item) {
        return new InteractiveItemClickListener(activity, item);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.mCoreHandler.onItemClick(item);
    }
}
