/*
 * Wraps a page's content view in a vertical LinearLayout with a StatusBarView strip above it, so
 * the content starts below the status bar. getWrapperView is the only way to build one: it stores
 * the content view, and init then moves the content into the wrapper. The StatusBarUtils flags
 * decide whether the strip is added and which color it gets. When the strip is skipped, the
 * wrapper holds the content view alone.
 */
package com.example.ui.utils.statusbar;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.example.ui.R;

//状态栏View只在4.4之上添加
public class StatusBarWrapperView extends LinearLayout {
    private View mWrapperView;
    private StatusBarView mStatusBarView;

    private StatusBarWrapperView(Context context) {
        // Casting null to AttributeSet picks the attrs constructor, not the one that takes a
        // content View.
        this(context, (AttributeSet) null);
    }

    private StatusBarWrapperView(Context context, View wrapperView) {
        this(context);
        mWrapperView = wrapperView;
    }

    private StatusBarWrapperView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private StatusBarWrapperView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static View getWrapperView(Context context, View wrapperView) {
        StatusBarWrapperView wrapperLayout = new StatusBarWrapperView(context, wrapperView);
        wrapperLayout.init();
        return wrapperLayout;
    }

    /**
     * A view cannot be added to a second parent, so the content is first taken out of its current
     * parent. removeAllViews also removes every sibling it had there.
     */
    private void init(){
        if (mWrapperView != null) {
            ViewParent parent = mWrapperView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeAllViews();
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && mWrapperView != null && !StatusBarUtils.noControlStatusBar) {     //仅在4.4版本之上添加状态栏View
            this.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.setOrientation(LinearLayout.VERTICAL);
            mStatusBarView = new StatusBarView(getContext());
            //添加获取到的颜色
            mStatusBarView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark_new));
            this.addView(mStatusBarView);
            // When sCanLight is false, the strip is painted again with the second color instead of
            // the primary dark color.
            if (!StatusBarUtils.sCanLight) {
                setStatusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark_second));
            }
        }
        // The content view is added in every case and fills the rest of the layout under the
        // strip, if there is one.
        this.addView(mWrapperView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Does nothing when no strip was added, such as below KitKat or when noControlStatusBar is
     * set.
     */
    public void setStatusBarColor(@ColorInt int color) {   // 设置系统栏设置颜色
        if (mStatusBarView != null) {
            mStatusBarView.setBackgroundColor(color);
        }
    }
}
