package com.galnerex.interactive.ui.adapter.open.question;

import android.graphics.Bitmap;

import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.utils.PictureSelectUtils;

import java.io.File;

/**
 * Receives the picker result, stores the resulting image path on the item and redraws that row.
 */
final class PhotoSelectedCallback implements PictureSelectUtils.EpzPictureSelectedCallback {
    private final PictureItemDelegate delegate;
    private final PictureItem item;
    private final int position;

    private PhotoSelectedCallback(
            PictureItemDelegate delegate,
            PictureItem item,
            int position) {
        this.delegate = delegate;
        this.item = item;
        this.position = position;
    }

    public static PictureSelectUtils.EpzPictureSelectedCallback create(
            PictureItemDelegate delegate,
            PictureItem item,
            int position) {
        return new PhotoSelectedCallback(delegate, item, position);
    }

    @Override
    public void onPictureSelectedCallback(
            Bitmap bitmap,
            File file) {
        item.imagePath = "file://" + CutActivity.getAvatarPath(delegate.activity) + CutActivity.AVATAR_PATH;
        // Rebinding the row also rebinds the preview and change listeners, which capture the path
        // at bind time.
        item.controller.refreshItem(position);
        item.controller.onAnswerChanged();
    }
}
