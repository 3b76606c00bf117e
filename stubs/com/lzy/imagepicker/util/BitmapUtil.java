package com.lzy.imagepicker.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/** Stand-in for ImagePicker's bitmap helpers: rotation. */
public class BitmapUtil {

    /** The bitmap turned clockwise by degree, or null for no bitmap. */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
