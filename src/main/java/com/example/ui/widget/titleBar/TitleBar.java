/*
 * Builds its row in code rather than from a layout: the left text, a vertical block with title
 * over subtitle, and the action text, all vertically centred. Setters only forward to the matching
 * TextView, so every view exists as soon as the constructor returns.
 */
package com.example.ui.widget.titleBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title row: a left text with its icon, the title over a subtitle, and an action text.
 */
public class TitleBar extends LinearLayout {
    private final TextView mLeftText;
    private final TextView mTitleView;
    private final TextView mSubTitleView;
    private final TextView mActionView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftText = new TextView(context);
        // The title and subtitle share one vertical block so they stack and stay centred together.
        LinearLayout center = new LinearLayout(context);
        center.setOrientation(VERTICAL);
        center.setGravity(Gravity.CENTER);
        mTitleView = new TextView(context);
        mSubTitleView = new TextView(context);
        center.addView(mTitleView);
        center.addView(mSubTitleView);
        mActionView = new TextView(context);
        addView(mLeftText);
        // Width 0 with weight 1 makes the centre block take all the space the left and action
        // texts leave, so the title sits between them whatever their widths.
        addView(center, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mActionView);
    }

    public void setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        // The icon goes to the left of the left text at its intrinsic size; resource id 0 removes
        // it.
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitleColor(int color) {
        mTitleView.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        mSubTitleView.setTextColor(color);
    }

    public void setActionTextColor(int color) {
        mActionView.setTextColor(color);
    }
}
