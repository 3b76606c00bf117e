/*
 * A horizontal, centred, clickable row for choosing a segment: each constructor runs init, which
 * pads the row by 6dp, inflates view_dubbing_select into it and binds the title and cover views.
 * The caller switches its look between the selected and unchecked backgrounds, and clicks reach an
 * OnDubbingSelectListener only after one has been set.
 */
package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.ui.R;
import com.example.ui.utils.DisplayUtil;

/**
 * 选段按钮
 */
public class DubbingSelectButton extends LinearLayout implements View.OnClickListener {
    
    private ImageView mCover;
    private TextView mTitle;
    public OnDubbingSelectListener mOnDubbingSelectListener;

    public DubbingSelectButton(Context context) {
        super(context);
        init(context);
    }

    public DubbingSelectButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DubbingSelectButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int dp6px = DisplayUtil.dip2px(context, 6f);
        setPadding(dp6px, dp6px, dp6px, dp6px);

        LayoutInflater.from(context).inflate(R.layout.view_dubbing_select, this);
        mTitle = (TextView) findViewById(R.id.title);
        mCover = (ImageView) findViewById(R.id.cover);

        // Starts with the unchecked background. The view keeps no selected flag, so callers must
        // call selectedView or uncheckedView themselves to change its look.
        uncheckedView();
    }

    @Override
    public void onClick(View v) {
        if (mOnDubbingSelectListener != null) {
            mOnDubbingSelectListener.onDubbingSelectClick(v);
        }
    }

    public void selectedView() {
        setBackgroundResource(R.drawable.btn_study_section);
    }

    /**
     * Registers this view as its own click listener only when the listener is non-null. Passing
     * null later leaves the click listener in place, and onClick then ignores the clicks.
     */
    public void setOnDubbingSelectListener(
            OnDubbingSelectListener onDubbingSelectListener) {
        this.mOnDubbingSelectListener = onDubbingSelectListener;
        if (null != mOnDubbingSelectListener) {
            setOnClickListener(this);
        }
    }

    public void setText(String text) {
        mTitle.setText(text);
    }

    public void uncheckedView() {
        setBackgroundResource(R.drawable.btn_study_section_normal);
    }

    public interface OnDubbingSelectListener {
        
        void onDubbingSelectClick(View v);
    }
}
