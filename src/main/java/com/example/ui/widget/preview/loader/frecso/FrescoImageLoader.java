/*
 * Prefetches preview images into Fresco's disk cache. Callers build one with with(), which keeps
 * only the application context, and prefetch() sends each URI to the shared pipeline without
 * decoding it.
 */
package com.example.ui.widget.preview.loader.frecso;

import android.content.Context;
import android.net.Uri;

import com.example.ui.widget.preview.loader.ImageLoader;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

/** The preview's loader over Fresco's image pipeline. */
public final class FrescoImageLoader implements ImageLoader {

    private final Context appContext;

    private FrescoImageLoader(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Only the application context is stored, so a loader built from an activity does not keep
     * that activity alive.
     */
    public static FrescoImageLoader with(Context context) {
        return new FrescoImageLoader(context.getApplicationContext());
    }

    @Override
    public void prefetch(Uri uri) {
        // The image is only downloaded into the disk cache, not decoded, and the stored context is
        // passed to the pipeline as the request's caller context.
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), appContext);
    }
}
