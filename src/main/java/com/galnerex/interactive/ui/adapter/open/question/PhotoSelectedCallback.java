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
        // The crop always writes the same file: each picture moves it to a name of its own, so a
        // later pick neither overwrites it nor shows through Fresco's cache of that one URI.
        File own = new File(CutActivity.getAvatarPath(delegate.activity), System.currentTimeMillis() + "_" + CutActivity.AVATAR_PATH);
        item.imagePath = "file://" + (file.renameTo(own) ? own : file).getAbsolutePath();
        // Rebinding the row also rebinds the preview and change listeners, which capture the path
        // at bind time.
        item.controller.refreshItem(position);
        item.controller.onAnswerChanged();
        // Uploaded as the screen's own picture button does, so the new photo is what is saved.
        item.controller.onPictureSelected();
    }
}
