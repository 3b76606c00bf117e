package com.lzy.imagepicker.crop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for ImagePicker's crop view: it shows the bitmap it is given, and the clip is the centred
 * square of that bitmap. It has no zoom or drag, so it is always steady and never scales too far.
 */
public class ClipImageView extends ImageView {

    private Bitmap bitmap;

    public interface OnScaleToLargeListener {
        void onScaleToLarge();
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
    }

    /** Never called back here: the stand-in doesn't zoom. */
    public void setScaleToLarge(OnScaleToLargeListener listener) {
    }

    public boolean isSteady() {
        return true;
    }

    public Bitmap getClippedImage() {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }
}
