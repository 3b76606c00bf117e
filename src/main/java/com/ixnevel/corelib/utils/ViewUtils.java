package com.ixnevel.corelib.utils;

import android.app.Activity;

public class ViewUtils {

    /** Lets the student pick and cut a photo; see PictureSelectUtils. */
    public static void selectPhoto(Activity activity, PictureSelectUtils.EpzPictureSelectedCallback callback,
                                   PictureSelectUtils.Options options) {
        PictureSelectUtils.getInstance().selectPhoto(activity, callback, options);
    }
}
