package com.example.ui.widget.preview;

import com.example.ui.widget.preview.loader.ImageLoader;

/** Holds the image loader that the big-image preview loads through. */
public final class BigImageViewer {

    private static volatile ImageLoader imageLoader;

    private BigImageViewer() {
    }

    public static void initialize(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader imageLoader() {
        return imageLoader;
    }
}
