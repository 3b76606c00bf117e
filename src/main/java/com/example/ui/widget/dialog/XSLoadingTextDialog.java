/*
 * Shows a loading dialog: a ProgressDialog with a custom layout, a caption and a logo that keeps
 * spinning. setText stores the caption, and onCreate copies it into the layout while sizing and
 * shifting the window. show() then starts an endless rotation on the logo.
 */
package com.example.ui.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.utils.DisplayUtil;

public class XSLoadingTextDialog extends ProgressDialog {
    private ImageView logo;
    private String text;

    public XSLoadingTextDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public XSLoadingTextDialog(Context context, int themeResId) {
        // The themeResId argument is not forwarded; the dialog always gets R.style.CustomDialog.
        super(context, R.style.CustomDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_loading);

        Window window = getWindow();
        if (null == window) {
            return;
        }

        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Shifts the window vertically by -30dp, converted to pixels, from its gravity position.
        attrs.y = DisplayUtil.dip2px(getContext(), -30);
        window.setAttributes(attrs);
        ((TextView) findViewById(R.id.id_tv_toast)).setText(text);
        // The logo is assigned here, and show() relies on it: super.show() runs onCreate on the
        // first call, before the animation code needs the logo.
        logo = (ImageView) findViewById(R.id.id_dialog_logo);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void show() {
        super.show();
        ViewGroup.LayoutParams lp = logo.getLayoutParams();
        // The pivot is half the logo's layout-params size, e.g. a 100x100 px logo turns about (50,
        // 50). Each 3-second turn decelerates, then restarts.
        RotateAnimation animation = new RotateAnimation(0.0f, 360 * 1.0f, lp.width / 2, lp.height / 2);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setDuration(3000);
        logo.startAnimation(animation);
    }
}
