/*
 * Switches a window between drawing its content under a transparent status bar and the normal
 * layout below it.
 */
package com.example.ui.utils.statusbar;

import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class StatusBarCompat {

    /**
     * With translucent on, the content is laid out under a transparent status bar.
     */
    public static void setTranslucent(Window window, boolean translucent) {
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (translucent) {
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Only these two flags are cleared, so other system UI flags stay as they were.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
        }
    }
}
