/*
 * Lays out an optional icon, an EditText and an optional right-hand TextView button, all
 * configured from XML attributes. The constructor only copies attributes into fields and inflates
 * view_verification_edit. onFinishInflate, which runs once inflation from XML has finished, looks
 * up the child views and applies those fields. Clicks on the right button reach the
 * OnBaseClickListener only after setBaseOnClickListener has been called.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.example.ui.R;

public class VerificationEditView extends LinearLayout implements View.OnClickListener {
    private ImageView mIconView;
    private EditText mEditTextView;
    private TextView mRightView;

    /**
     * mIconColorRes holds a color value from getColor, not a resource id; 0 means no tint.
     */
    private int mIconRes, mIconColorRes;
    private boolean mIsShowRight;
    private String mEditTitle, mEditHint, mRightText;

    private  OnBaseClickListener  mOnClickListener;

    public VerificationEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VerificationEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.VerificationEditView);
        mIconRes = array.getResourceId(R.styleable.VerificationEditView_verification_edit_icon, 0);
        mIconColorRes = array.getColor(R.styleable.VerificationEditView_verification_edit_tint_color, 0);
        mEditTitle = array.getString(R.styleable.VerificationEditView_verification_edit_text);
        mEditHint = array.getString(R.styleable.VerificationEditView_verification_edit_hint);
        mRightText = array.getString(R.styleable.VerificationEditView_verification_edit_right_text);
        // The right button stays hidden unless the attribute is explicitly true.
        mIsShowRight = array.getBoolean(R.styleable.VerificationEditView_verification_edit_is_show_right, false);
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.view_verification_edit, this);
        array.recycle();
    }

    public EditText getEditTextView(){
        return mEditTextView;
    }

    public TextView getRightViewText(){
        return mRightView;
    }
    @Override
    public void onClick(View v) {
        if(mOnClickListener != null){
            mOnClickListener.onClick(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIconView = findViewById(R.id.icon);
        mEditTextView = findViewById(R.id.edit_text);
        mRightView = findViewById(R.id.right_btn);

        // A resource id of 0 means the attribute was absent, so the icon is hidden.
        if (mIconRes > 0) {
            mIconView.setVisibility(VISIBLE);
            if(mIconColorRes != 0){
                // If loading or tinting throws, the exception is ignored and no image is set,
                // while the icon view stays VISIBLE.
                try{
                    Drawable drawable = ContextCompat.getDrawable(getContext(), mIconRes);
                    Drawable wrapDrawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(wrapDrawable, mIconColorRes);
                    mIconView.setImageDrawable(drawable);
                }catch(Exception e){
                }
            }else {
                mIconView.setImageResource(mIconRes);
            }
        } else {
            mIconView.setVisibility(GONE);
        }
        // The verification_edit_text attribute becomes the field's initial text, not a separate
        // label.
        mEditTextView.setText(mEditTitle);
        mEditTextView.setHint(mEditHint);
        if (mIsShowRight) {
            mRightView.setVisibility(VISIBLE);
            mRightView.setText(mRightText);
        } else {
            mRightView.setVisibility(GONE);
        }
    }

    /**
     * Reads mRightView, so it must be called after onFinishInflate has assigned it. The registered
     * listener receives this compound view rather than the button.
     */
    public void setBaseOnClickListener(OnBaseClickListener onBaseClickListener) {
        this.mOnClickListener = onBaseClickListener;
        mRightView.setOnClickListener(this);
    }


    /**
     * Updates the text even while the button is GONE, so the value shows if the button is made
     * visible later.
     */
    public void setRightViewText(String str) {
        mRightView.setText(str);
    }

    public interface OnBaseClickListener {
        public void onClick(View v);
    }
}
