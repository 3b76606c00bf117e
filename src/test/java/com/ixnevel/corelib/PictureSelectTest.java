/*
 * Drives the whole photo path by hand. selectPhoto must start an ACTION_PICK activity. Feeding
 * back a picked 1600×1200 PNG must start CutActivity, which crops in onCreate and finishes with
 * RESULT_OK. Reporting the cut result must then pass a 1000×1000 bitmap and the avatar file to the
 * callback. Native graphics mode gives real bitmap encoding and decoding, which the sizes checked
 * here depend on.
 */
package com.ixnevel.corelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.ixnevel.corelib.utils.ViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** A photo is picked from the gallery, cut square by CutActivity, and handed to the callback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureSelectTest {

    @Test
    public void pickedPhotoIsCutAndHandedOver() throws Exception {
        // A plain activity is enough to host the picker, since results are delivered by calling
        // onActivityResultCb directly.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Bitmap> bitmaps = new ArrayList<>();
        List<File> files = new ArrayList<>();
        ViewUtils.selectPhoto(activity, (bitmap, file) -> {
            bitmaps.add(bitmap);
            files.add(file);
        }, new PictureSelectUtils.Options());

        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The image is deliberately larger than the 1000-pixel output and not square, so the
            // crop and scale are visible.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Simulates the gallery returning the file Uri; this is expected to start CutActivity for
        // a result.
        PictureSelectUtils.getInstance().onActivityResultCb(activity, PictureSelectUtils.REQUEST_PICK,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent cut = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CutActivity.class.getName(), cut.getComponent().getClassName());

        // Only create is run: the cut happens there, and the activity is already finishing with
        // RESULT_OK afterwards.
        ActivityController<CutActivity> cutter = Robolectric.buildActivity(CutActivity.class, cut).create();
        assertEquals(Activity.RESULT_OK, shadowOf(cutter.get()).getResultCode());
        assertTrue(cutter.get().isFinishing());

        // The cut result carries no data; the output is read back from the avatar file.
        PictureSelectUtils.getInstance().onActivityResultCb(activity, PictureSelectUtils.REQUEST_CUT, Activity.RESULT_OK, null);
        assertEquals(1, bitmaps.size());
        assertEquals(1000, bitmaps.get(0).getWidth());
        assertEquals(1000, bitmaps.get(0).getHeight());
        assertEquals(new File(CutActivity.getAvatarPath(activity) + CutActivity.AVATAR_PATH), files.get(0));
    }
}
