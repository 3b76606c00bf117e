package com.galnerex.mrouter.utils;

import android.content.Context;

import java.io.File;

/**
 * Storage directory helpers.
 */

public class StorageDirs {
    /**
     * Obtain the app's private directory (usually ExternalFilesDir).
     */
    public static File getStorageDir(Context context) {
        // External storage may be unmounted or missing, so the internal files directory is the
        // fallback whenever the external one is null or absent.
        File dir = context.getExternalFilesDir(null);
        if (dir != null && dir.exists()) {
            return dir;
        }
        return context.getFilesDir();
    }
}
