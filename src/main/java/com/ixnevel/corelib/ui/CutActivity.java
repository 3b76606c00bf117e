/*
 * Sets no layout and does all its work in one pass in onCreate, then finishes. The caller learns
 * the outcome only from the result code and from the file at getAvatarPath plus AVATAR_PATH, which
 * each successful run overwrites.
 */
package com.ixnevel.corelib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.galnerex.mrouter.utils.StorageDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cuts a picked photo: the centred square of it, scaled down to the asked size, saved as
 * AVATAR_PATH in getAvatarPath's directory. It answers RESULT_OK once the file is written.
 */
public class CutActivity extends Activity {

    public static final String AVATAR_PATH = "avatar.jpg";
    private static final String EXTRA_SIZE = "cut_size";

    public static String getAvatarPath(Context context) {
        File dir = new File(StorageDirs.getStorageDir(context), "picture");
        // Created on each call; the trailing separator lets AVATAR_PATH be appended directly.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static Intent createIntent(Context context, Uri source, int size) {
        return new Intent(context, CutActivity.class).setData(source).putExtra(EXTRA_SIZE, size);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1000 when the intent carries no size.
        int size = getIntent().getIntExtra(EXTRA_SIZE, 1000);
        Bitmap source = null;
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException ignored) {
        }
        // A URI that can't be opened or decoded leaves source null, so the caller gets
        // RESULT_CANCELED and no file is written.
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        // For a 4000x3000 photo: side 3000, left offset (4000-3000)/2 = 500, top offset 0.
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        // Only shrinks: with size 1000 that square becomes 1000x1000, while an 800x800 square is
        // kept as is.
        Bitmap cut = side > size ? Bitmap.createScaledBitmap(square, size, size, true) : square;
        try (OutputStream out = new FileOutputStream(getAvatarPath(this) + AVATAR_PATH)) {
            cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
