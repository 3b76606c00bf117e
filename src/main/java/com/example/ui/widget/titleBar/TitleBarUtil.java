/*
 * Static helpers find the view with id title_bar in an activity, cast it to TitleBar, and apply
 * the same toolbar background and title colour resources. The variants differ only in whether a
 * back icon is shown, whether tapping it finishes the activity, and whether an action text colour
 * is set. Call them after the activity's content view holding that id is set; otherwise
 * findViewById returns null and the first setter throws a NullPointerException.
 */
package com.example.ui.widget.titleBar;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.example.ui.R;

public class TitleBarUtil {
	
    public static void initTitle(final Activity activity, String title) {
        TitleBar mTitleBar = (TitleBar) activity.findViewById(R.id.title_bar);
        mTitleBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorToolbarBackground));
        mTitleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.colorToolbarTitle));
        mTitleBar.setLeftImageResource(R.drawable.ic_back);
        // The lambda captures the activity, which is why the parameter is final; tapping the left
        // area finishes the activity and returns to the previous screen.
        mTitleBar.setLeftClickListener(view -> activity.finish());
        mTitleBar.setTitle(title);
        mTitleBar.setTitleColor(ContextCompat.getColor(activity, R.color.colorToolbarTitle));
        // The subtitle uses the same colour as the title, so a subtitle set later matches without
        // further setup.
        mTitleBar.setSubTitleColor(ContextCompat.getColor(activity, R.color.colorToolbarTitle));
    }

    /**
     * 新增
     */
    public static void initTitleAddAction(final Activity activity, String title, String content) {
        TitleBar mTitleBar = (TitleBar) activity.findViewById(R.id.title_bar);
        mTitleBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorToolbarBackground));
        mTitleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.colorToolbarTitle));
        mTitleBar.setLeftImageResource(R.drawable.ic_back);
        mTitleBar.setLeftClickListener(view -> activity.finish());
        mTitleBar.setTitle(title);
        mTitleBar.setTitleColor(ContextCompat.getColor(activity, R.color.colorToolbarTitle));
        mTitleBar.setSubTitleColor(ContextCompat.getColor(activity, R.color.colorToolbarTitle));
        // Compared with initTitle, this variant also sets the colour used for action text on the
        // bar.
        mTitleBar.setActionTextColor(ContextCompat.getColor(activity, R.color.colorToolbarTitle));
    }

    public static void initTitleAndBackToLoginActivity(final Activity activity, String title) {
        TitleBar mTitleBar = (TitleBar) activity.findViewById(R.id.title_bar);
        mTitleBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorToolbarBackground));
        mTitleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.colorToolbarTitle));
        // The back icon is shown, but no left click listener is set here, so this method does not
        // finish the activity on tap.
        mTitleBar.setLeftImageResource(R.drawable.ic_back);
        mTitleBar.setTitle(title);
        mTitleBar.setTitleColor(ContextCompat.getColor(activity, R.color.colorToolbarTitle));
        mTitleBar.setSubTitleColor(ContextCompat.getColor(activity, R.color.colorToolbarTitle));
    }

    /**
     * 无return
     */
    public static void initTitleNoBack(final Activity activity, String title) {
        // No left image or click listener is set, so no back control is added; only the left text
        // colour is applied.
        TitleBar mTitleBar = (TitleBar) activity.findViewById(R.id.title_bar);
        mTitleBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorToolbarBackground));
        mTitleBar.setLeftTextColor(ContextCompat.getColor(activity, R.color.colorToolbarTitle));
        mTitleBar.setTitle(title);
        mTitleBar.setTitleColor(ContextCompat.getColor(activity, R.color.colorToolbarTitle));
        mTitleBar.setSubTitleColor(ContextCompat.getColor(activity, R.color.colorToolbarTitle));
    }

}
