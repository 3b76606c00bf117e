package com.ixnevel.corelib.core.base;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.utils.XSNetUtils;

/**
 * The app's activities: each is kept in ActivityManager's list while it lives, and its status
 * bar takes the colour of its skin view.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        View skin = initSkinView();
        if (isStateColor() && skin != null) {
            Drawable background = skin.getBackground();
            if (background instanceof ColorDrawable) {
                getWindow().setStatusBarColor(((ColorDrawable) background).getColor());
            }
        }
    }

    /** The view whose background colour the status bar takes; null for none. */
    protected View initSkinView() {
        return null;
    }

    /** Whether the status bar takes the skin view's colour. */
    protected boolean isStateColor() {
        return true;
    }

    public View fIb(int id) {
        return findViewById(id);
    }

    /** False once the activity is finishing or gone, when its views must not be touched. */
    public boolean canOptionUI() {
        return !isFinishing() && !isDestroyed();
    }

    public boolean isNetConnected() {
        return XSNetUtils.isNetAvailable();
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
