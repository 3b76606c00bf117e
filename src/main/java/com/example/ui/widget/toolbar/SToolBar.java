/*
 * Inflates its layout into itself, looks up the left, centre and right views by id, and sets the
 * right text from the tool_bar_right_text XML attribute. Callers then change texts, the right
 * side's visibility and click handlers through the setters. Left and right views are handed out as
 * plain Views so callers can restyle them.
 */
package com.example.ui.widget.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.R;

/**
 * The screens' top bar: a back button on the left, a title in the centre and an action text on
 * the right.
 */
public class SToolBar extends RelativeLayout {
    private final View mLeftView;
    private final TextView mCenterView;
    private final LinearLayout mRightView;
    private final TextView mRightTextView;

    public SToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the children directly, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.view_s_tool_bar, this);
        mLeftView = findViewById(R.id.id_tool_bar_left);
        mCenterView = findViewById(R.id.id_tool_bar_center);
        mRightView = findViewById(R.id.id_tool_bar_right);
        mRightTextView = findViewById(R.id.id_tool_bar_right_tv);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SToolBar);
        // When the attribute is not set, getString returns null and the right text starts empty.
        mRightTextView.setText(typedArray.getString(R.styleable.SToolBar_tool_bar_right_text));
        // The TypedArray must be recycled once read; it is not used after this line.
        typedArray.recycle();
    }

    public View getLeftView() {
        return mLeftView;
    }

    public View getRightView() {
        return mRightView;
    }

    public void setCenterTxt(String text) {
        mCenterView.setText(text);
    }

    public void setCenterTxt(int resId) {
        mCenterView.setText(resId);
    }

    public void setRightTxt(String text) {
        mRightTextView.setText(text);
    }

    /**
     * This hides or shows the whole right container, not just its text.
     */
    public void setRightVisibility(int visibility) {
        mRightView.setVisibility(visibility);
    }

    public void setLeftClickListener(OnLeftClickListener listener) {
        // The method reference is bound at once, so passing null throws a NullPointerException
        // here instead of clearing the handler; the same holds for the other two setters.
        mLeftView.setOnClickListener(listener::onClick);
    }

    public void setRightClickListener(OnRightClickListener listener) {
        // The click is set on the right container, so taps anywhere in it, not only on the text,
        // reach the listener.
        mRightView.setOnClickListener(listener::onClick);
    }

    public void setCenterClickListener(OnCenterClickListener listener) {
        mCenterView.setOnClickListener(listener::onClick);
    }

    public interface OnLeftClickListener {
        void onClick(View view);
    }

    public interface OnRightClickListener {
        void onClick(View view);
    }

    public interface OnCenterClickListener {
        void onClick(View view);
    }
}
