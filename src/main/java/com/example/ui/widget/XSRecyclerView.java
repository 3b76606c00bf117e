/*
 * RecyclerView subclass that records the system's scaled touch slop at construction. It overrides
 * touch dispatch and interception, and both overrides pass events straight to RecyclerView's own
 * handling.
 */
package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class XSRecyclerView extends RecyclerView {
    public static final String TAG ="XSRecyclerView";
    private float lastTouchY;
    private  float lastTouchX;
    private int touchSlop;

    public XSRecyclerView(Context context) {
        this(context, null);
    }

    public XSRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XSRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Touch slop is the distance in pixels, scaled for screen density, that a touch must
        // travel before the framework treats it as a scroll.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }
}
