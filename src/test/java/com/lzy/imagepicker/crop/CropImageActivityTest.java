/*
 * Tests the image cropper as another screen sees it. A cropImage call with a PNG path opens
 * CropImageActivity, and the test taps its buttons. close then hands the activity's result back to
 * the caller, after which program.answer holds the saved path or null.
 */
package com.lzy.imagepicker.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.fenvolio.aixue_stu.ProgramStart;
import com.lzy.imagepicker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Cropping a picture through MainActivity's channel: rotate, crop, save, answer the path. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    /** An 80x40 picture, red on its left half and blue on its right. */
    private static String picture(Activity activity) throws Exception {
        // The two halves differ so that a turn and a crop can be checked by the colour of single
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 40, 40, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(40, 0, 80, 40, paint);
        File file = new File(activity.getFilesDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The intent that opened the crop screen (done replaces the screen's own). */
    private Intent request;

    private CropImageActivity open(ProgramStart program) throws Exception {
        program.call("cropImage", Map.of("path", picture(program.main)));
        CropImageActivity crop = program.openedActivity();
        // The intent is kept before any tap, since done replaces the activity's own intent and
        // close needs the one it was opened with.
        request = crop.getIntent();
        // Runs the pending main-looper work before any button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    private void close(ProgramStart program, Activity crop) {
        ShadowActivity shadow = shadowOf(crop);
        assertTrue(crop.isFinishing());
        // Delivers the crop's result code and intent to the main activity as the answer to
        // request, as returning from the screen would.
        shadowOf(program.main).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void aRotatedCropIsSavedAndItsPathAnswered() throws Exception {
        ProgramStart program = new ProgramStart();
        CropImageActivity crop = open(program);
        crop.findViewById(R.id.btn_degree).performClick();
        crop.findViewById(R.id.done).performClick();
        close(program, crop);

        Bitmap saved = BitmapFactory.decodeFile((String) program.answer);
        // Read at half size (40x20), turned a quarter clockwise (20x40), the centred square kept:
        // red above, blue below.
        assertEquals(20, saved.getWidth());
        // Worked numbers: the 40x20 read turns into 20x40, with red in rows 0 to 19 and blue in
        // rows 20 to 39. The centred 20x20 square keeps rows 10 to 29, so red fills rows 0 to 9
        // and blue rows 10 to 19, hence the checks at y 3 and y 16.
        assertEquals(20, saved.getHeight());
        assertTrue(Color.red(saved.getPixel(10, 3)) > 200 && Color.blue(saved.getPixel(10, 3)) < 60);
        assertTrue(Color.blue(saved.getPixel(10, 16)) > 200 && Color.red(saved.getPixel(10, 16)) < 60);
    }

    @Test
    public void restoreDropsTheRotationAndCancelAnswersNothing() throws Exception {
        ProgramStart program = new ProgramStart();
        CropImageActivity crop = open(program);
        crop.findViewById(R.id.btn_degree).performClick();
        crop.findViewById(R.id.restore).performClick();
        // Width 40 is the half-size read, unturned; after the turn it would be 20.
        assertEquals(40, crop.getBitmap().getWidth());

        crop.findViewById(R.id.btn_no).performClick();
        // A sentinel is set just before the result arrives, so the null below can only come from
        // the cancel.
        program.answer = "unanswered";
        close(program, crop);
        assertNull(program.answer);
    }
}
