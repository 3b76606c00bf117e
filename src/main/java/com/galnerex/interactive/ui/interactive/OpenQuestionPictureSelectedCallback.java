/*
 * Receives the result of a PictureSelectUtils pick and hands the bitmap and its file straight to
 * the captured activity's updateImage, with no checks or conversion in between.
 */
package com.galnerex.interactive.ui.interactive;

import com.ixnevel.corelib.utils.PictureSelectUtils;

final class OpenQuestionPictureSelectedCallback implements PictureSelectUtils.EpzPictureSelectedCallback {

  private final OpenQuestionActivity activity;

  private OpenQuestionPictureSelectedCallback(OpenQuestionActivity activity) {
    this.activity = activity;
  }

  public static PictureSelectUtils.EpzPictureSelectedCallback create(OpenQuestionActivity activity) {
    return new OpenQuestionPictureSelectedCallback(activity);
  }

  @Override public void onPictureSelectedCallback(android.graphics.Bitmap bitmap, java.io.File file) {
    activity.updateImage(bitmap, file);
  }
}
