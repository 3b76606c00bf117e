package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixnevel.corelib.ui.CutActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks a photo: the gallery (request REQUEST_PICK), then CutActivity crops it (REQUEST_CUT)
 * into CutActivity's avatar file, which goes to the callback with its bitmap. The activity hands
 * its results for these codes to onActivityResultCb.
 */
public class PictureSelectUtils {

    public static final int REQUEST_PICK = 10000;
    public static final int REQUEST_CUT = 10002;

    private static final PictureSelectUtils INSTANCE = new PictureSelectUtils();

    private EpzPictureSelectedCallback callback;
    private Options options;

    public static PictureSelectUtils getInstance() {
        return INSTANCE;
    }

    public interface EpzPictureSelectedCallback {
        void onPictureSelectedCallback(Bitmap bitmap, File file);
    }

    /** How the picked photo is cut. */
    public static class Options {
        /** The longest side of the cut photo, in pixels. */
        public int outputSize = 1000;
    }

    void selectPhoto(Activity activity, EpzPictureSelectedCallback callback, Options options) {
        this.callback = callback;
        this.options = options;
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setType("image/*");
        activity.startActivityForResult(pick, REQUEST_PICK);
    }

    public void onActivityResultCb(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || callback == null) {
            return;
        }
        if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
            activity.startActivityForResult(CutActivity.createIntent(activity, data.getData(), options.outputSize), REQUEST_CUT);
        } else if (requestCode == REQUEST_CUT) {
            File file = new File(CutActivity.getAvatarPath(activity) + CutActivity.AVATAR_PATH);
            EpzPictureSelectedCallback done = callback;
            callback = null;
            Bitmap bitmap = null;
            try (InputStream in = new FileInputStream(file)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException ignored) {
            }
            done.onPictureSelectedCallback(bitmap, file);
        }
    }
}
