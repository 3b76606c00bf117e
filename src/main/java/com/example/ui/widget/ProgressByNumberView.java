/*
 * Draws a rounded progress bar whose filled share is currentNum out of totalNum. Two
 * GradientDrawables are built once with a 180 px corner radius, onLayout caches the view size, and
 * onDraw sets their bounds inside the padding on every draw. setCurrentNum triggers a redraw but
 * setTotalNum does not, so the total should be set first.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.example.ui.R;

public class ProgressByNumberView extends View {
    private int currentNum;
    private int totalNum;
    private int mWith;
    private int mHeight;
    private GradientDrawable currentGD;
    private GradientDrawable totalGD;
    /**
     * A radius of 180 px turns any bar up to 360 px tall into a pill shape.
     */
    private int cornerRadius = 180;
    private int currentColor;
    private int bgColor;

    public ProgressByNumberView(Context context) {
        this(context,null);
    }

    public ProgressByNumberView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ProgressByNumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        totalGD = new GradientDrawable();
        currentGD = new GradientDrawable();

        currentColor = ContextCompat.getColor(context, R.color.colorPrimary);
        bgColor = ContextCompat.getColor(context, R.color.color_e1e1e1);

        currentGD.setColor(currentColor);
        currentGD.setCornerRadius(cornerRadius);
        totalGD.setColor(bgColor);
        totalGD.setCornerRadius(cornerRadius);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When the counts match, including when both are 0, only the full coloured bar is drawn
        // and no division happens.
        if(currentNum == totalNum){
            currentGD.setBounds(getPaddingLeft(), getPaddingTop(), mWith-getPaddingRight(), mHeight-getPaddingBottom());
            currentGD.draw(canvas);
        }else {
            //中间线
            totalGD.setBounds(getPaddingLeft(), getPaddingTop(), mWith-getPaddingRight(), mHeight-getPaddingBottom());
            totalGD.draw(canvas);
            //有颜色部分
            int right = getPaddingLeft()+(mWith-getPaddingLeft()-getPaddingRight())*currentNum/totalNum;
            currentGD.setBounds(getPaddingLeft(), getPaddingTop(), right, mHeight-getPaddingBottom());
            currentGD.draw(canvas);
        }
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWith = getWidth();
        mHeight = getHeight();
    }
    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
        invalidate();
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }


}
