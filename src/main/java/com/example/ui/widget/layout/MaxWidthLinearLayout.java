/*
 * Caps a LinearLayout's measured width at the max_width dimension read from its attributes,
 * leaving the measured height unchanged. Both shorter constructors chain into the three-argument
 * one, so the attribute is always read.
 */
package com.example.ui.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.example.ui.R;

/**
 * <p>实现最大宽度限制控制.</p>
 * <p>set "max_width" attr</p>
 */
public class MaxWidthLinearLayout extends LinearLayout {
    private float maxWidth;

    public MaxWidthLinearLayout(Context context) {
        this(context,null);
    }

    public MaxWidthLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MaxWidthLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,R.styleable.MaxWidthLinearLayout,defStyleAttr,0);
        // -1 means no limit when the attribute is absent; getDimension returns the value already
        // converted to pixels.
        maxWidth = a.getDimension(R.styleable.MaxWidthLinearLayout_max_width,-1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against the parent's full spec first. Only this layout's own width
        // is then clamped, without measuring the children again, so a measured 500px with a 300px
        // maximum becomes 300px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (maxWidth!=-1){
            if (getMeasuredWidth()>maxWidth){
                setMeasuredDimension((int)maxWidth,getMeasuredHeight());
            }
        }
    }
}
