/*
 * Draws a filled wedge from twelve o'clock whose angle a ValueAnimator moves from 0 to 360 over
 * progressTime milliseconds. startProgress replaces any running animator. Its listener reports the
 * start and, only for a sweep that was not cancelled, the end; in both endings the wedge is reset
 * to empty.
 */
package com.example.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The recording ring: a sector that sweeps a full turn in the progress time, telling its listener
 * when it starts and when it runs out (the screens stop a recording there as a tap on stop would).
 */
public class CircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Angle of the wedge in degrees, 0 to 360 while animating.
     */
    private int sweepAngle;
    /**
     * width and height override the drawing size; 0 or less falls back to the view's own size.
     */
    private int width;
    private int height;
    /**
     * Read when startProgress builds the animator, so changing it does not affect a sweep already
     * running.
     */
    private long progressTime;
    private ValueAnimator animator;
    private AnimationListener mAnimationListener;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setmAnimationListener(AnimationListener listener) {
        this.mAnimationListener = listener;
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setProgressTime(long progressTime) {
        this.progressTime = progressTime;
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    public void startProgress() {
        // Cancelling the old animator runs its end callback without notifying the listener, so
        // only the new sweep reports an end.
        cancelProgress();
        animator = ValueAnimator.ofInt(0, 360);
        animator.setDuration(progressTime);
        animator.setInterpolator(new LinearInterpolator());
        // Linear interpolation makes the angle proportional to time: with 10000 ms, the wedge
        // reaches 90 degrees at 2.5 s.
        animator.addUpdateListener(a -> setSweepAngle((int) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationStart();
                }
            }

            // One flag per run, because every startProgress builds a new listener.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // The animator reports a cancel before its end, so the flag is set by the time
                // onAnimationEnd reads it.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The wedge is cleared whether the sweep finished or was cancelled.
                setSweepAngle(0);
                if (mAnimationListener != null && !cancelled) {
                    mAnimationListener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    /**
     * Stops the sweep; the listener hears no end, as the caller stops what the ring timed.
     */
    public void cancelProgress() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // setWidth and setHeight do not redraw, so new sizes show at the next draw.
        rect.set(0, 0, width > 0 ? width : getWidth(), height > 0 ? height : getHeight());
        canvas.drawArc(rect, -90, sweepAngle, true, paint);
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
