package com.example.ui.widget.preview.loader;

import android.net.Uri;

/** What the big-image preview asks of its loader. */
public interface ImageLoader {

    /** Fetches the image ahead of showing it. */
    void prefetch(Uri uri);
}
