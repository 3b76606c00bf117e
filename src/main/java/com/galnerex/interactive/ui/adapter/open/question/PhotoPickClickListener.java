/*
 * Starts a photo pick for a picture row. The pick is refused with a centered toast while the row's
 * controller reports recording or playback in progress. The chosen photo comes back through a
 * PhotoSelectedCallback bound to the same delegate, item and adapter position. The picker is
 * launched from the activity the delegate holds.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.view.View;

import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;

final class PhotoPickClickListener implements View.OnClickListener {
    private final PictureItemDelegate delegate;
    private final PictureItem item;
    private final int position;

    private PhotoPickClickListener(
            PictureItemDelegate delegate,
            PictureItem item,
            int position) {
        this.delegate = delegate;
        this.item = item;
        this.position = position;
    }

    public static View.OnClickListener create(
            PictureItemDelegate delegate,
            PictureItem item,
            int position) {
        return new PhotoPickClickListener(delegate, item, position);
    }

    @Override
    public void onClick(View v) {
        // Recording is checked before playback, so when both flags are set the recording message
        // is the one shown.
        if (item.controller.isRecording()) {
            ToastUtils.showCenterToast(XSResourceUtil.getString(R.string.txt_recording));
            return;
        }
        if (item.controller.isPlaying()) {
            ToastUtils.showCenterToast(XSResourceUtil.getString(R.string.txt_playing));
            return;
        }
        ViewUtils.selectPhoto(
                delegate.activity,
                PhotoSelectedCallback.create(delegate, item, position),
                new PictureSelectUtils.Options());
    }
}
