/*
 * Adapts the image picker's loader interface to Fresco. displayImage builds a file request,
 * optionally sized to the view, fetches the decoded image, and sets the result on the ImageView
 * from a subscriber that runs on the UI thread.
 */
package com.fenvolio.aixue_stu.net;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/** Shows the picker's images through Fresco's pipeline, decoded at the size of their view. */
public class PickerImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, final ImageView imageView, int width, int height) {
        // The path is treated as a local file and turned into a file URI.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)));
        // Resizing is applied only when both sizes are positive; with width 200 and height 0 the
        // image is decoded at full size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest request = builder.build();
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(request, activity);
        // The subscriber runs on the UI thread through the immediate executor, so the ImageView
        // can be touched directly in the callbacks.
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The pipeline recycles its bitmap after this call, so the view gets a copy.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A failed load clears the view so it does not keep an older picture from a reused
                // row.
                imageView.setImageDrawable(null);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
