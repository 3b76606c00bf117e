/*
 * Puts images into Fresco drawee views. The short form sets the URI directly, and the long form
 * builds a request that can decode the image at a target size.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/** Loads images into Fresco views. */
public class ImageLoaderUtils {

    public static void loadImage(SimpleDraweeView view, String url) {
        // A null URL leaves whatever the view already shows.
        if (url != null) {
            view.setImageURI(Uri.parse(url));
        }
    }

    /** Decodes the image at the given size, for thumbnails in lists. */
    public static void loadImage(Context context, SimpleDraweeView view, String url, int width, int height) {
        if (url == null) {
            return;
        }
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // Both sides must be positive to resize; otherwise the image decodes at full size.
        if (width > 0 && height > 0) {
            request.setResizeOptions(new ResizeOptions(width, height));
        }
        // Passing the old controller lets Fresco reuse it for this view.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request.build())
                .setOldController(view.getController())
                .build());
    }
}
