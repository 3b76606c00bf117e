/*
 * SwipeRefreshLayout that declines to intercept gestures that are mostly horizontal, so
 * horizontally scrolling children keep them. It records where each gesture starts and compares the
 * horizontal and vertical travel on every move. All other cases go to SwipeRefreshLayout's own
 * interception logic.
 */
package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class XSSwipeRefreshLayout extends SwipeRefreshLayout {
    public static final String TAG ="XSSwipeRefreshLayout";
    /**
     * Set only on ACTION_DOWN, so each move measures the total travel since the gesture began
     * rather than the change since the last move.
     */
    private float lastTouchY;
    private  float lastTouchX;
    public XSSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public XSSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float eY = event.getY();
        float eX = event.getX();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:{
                lastTouchY = eY;
                lastTouchX = eX;
                return super.onInterceptTouchEvent(event);
            }
            case  MotionEvent.ACTION_MOVE:{
                float dY = lastTouchY - eY;
                float dX = lastTouchX-eX;
                // Example: a down at (100,100) followed by a move to (40,120) gives |dX|=60 and
                // |dY|=20, so this returns false and the child keeps the gesture; when the two are
                // equal, the parent's logic decides.
                if(Math.abs(dX) > Math.abs(dY)){
                    //如果在水平方向滚动不拦截
                    return false;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
