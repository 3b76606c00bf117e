package com.example.ui.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.example.ui.R;

public class StatusBarUtils {
    /**
     * When true, the app leaves the status bar alone and adds no status bar view.
     */
    public static boolean noControlStatusBar = false;
    /**
     * Whether the status bar can take dark icons on a light colour.
     */
    public static boolean sCanLight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * The app's light status bar with dark icons, or its darker colour where icons can't be dark.
     */
    public static void setStatusBarColorDefault(Activity activity) {
        if (!sCanLight) {
            setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.colorPrimaryDark_second));
            return;
        }
        Window window = activity.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark_new));
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
