/*
 * Builds an input row from layout_edit_text and, when configured, appends a trailing view to the
 * container with id id_et_layout. The trailing view is either a custom layout from the res_layout
 * attribute or an ImageView from res_src, and the layout wins when both are set. Clicks on that
 * view go to the OnRightClickListener. togglePsd switches the field between hidden and visible
 * password input and swaps the icon only when the trailing view is an ImageView.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.example.ui.R;
import com.example.ui.utils.DisplayUtil;

/**
 * 包含输入框和后边扩展View的控件，例如勾选框、开关
 */
public class SEditTextLayout extends LinearLayout {
    /**
     * Default passed to getResourceId when res_layout is absent; initLayout compares against it to
     * decide whether to inflate a custom trailing view.
     */
    private final int DEFAULT_LAYOUT = -1;
    private LinearLayout mRoot;
    private EditText mEditText;
    private int mRefLayout;
    private String mEtHint;
    private Drawable mRefIcon;
    private View mRightView;
    /**
     * Read at click time, so it can be set after construction; while it is null, clicks on the
     * trailing view do nothing.
     */
    private OnRightClickListener rightClickListener;
    public interface OnRightClickListener{
        public void onClickRight(View view);
    }
    public SEditTextLayout(Context context) {
        this(context, null);
    }

    public SEditTextLayout(Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SEditTextLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All attributes are copied into fields before initLayout runs, because initLayout reads
        // mRefLayout, mEtHint and mRefIcon.
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.SEditText, defStyleAttr, 0);
        mRefLayout = array.getResourceId(R.styleable.SEditText_res_layout, DEFAULT_LAYOUT);
        mEtHint = array.getString(R.styleable.SEditText_et_hint);
        mRefIcon = array.getDrawable(R.styleable.SEditText_res_src);
        array.recycle();
        initLayout();
    }
    /**
     * If neither res_layout nor res_src is set, no trailing view is added and mRightView stays
     * null, so callers of getRightView must handle null.
     */
    private void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_edit_text, this);
        mRoot = findViewById(R.id.id_et_layout);
        mEditText = findViewById(R.id.id_et_txt);
        if (!TextUtils.isEmpty(mEtHint)) {
            mEditText.setHint(mEtHint);
        }
        if (mRefLayout != DEFAULT_LAYOUT) {
            // Inflated without a parent, so the layout's own root layout params are dropped and
            // the addView call below sizes it WRAP_CONTENT in both directions.
            View view = inflater.inflate(mRefLayout, null);
            // Gives the custom view 10dp of horizontal and 5dp of vertical padding, converted to
            // pixels for the current screen.
            int lr = DisplayUtil.dip2px(getContext(), 10);
            int tb = DisplayUtil.dip2px(getContext(), 5);
            view.setPadding(lr, tb, lr, tb);
            mRoot.addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(rightClickListener != null){
                        rightClickListener.onClickRight(v);
                    }
                }
            });
            this.mRightView = view;
        } else if (mRefIcon != null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(rightClickListener != null){
                        rightClickListener.onClickRight(v);
                    }
                }
            });
            imageView.setImageDrawable(mRefIcon);
            mRightView = imageView;
            // Unlike the custom layout, the icon fills the container's height.
            mRoot.addView(imageView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
    }
    /**
     * Trimmed, so "  abc " yields "abc" and whitespace-only input yields an empty string.
     */
    public String getEditText() {
        return mEditText.getText().toString().trim();
    }

    public View getRightView(){
        return mRightView;
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mEditText.clearFocus();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setEtInputType(int type) {
        mEditText.setInputType(type);
    }

    public void setEtMaxLength(int length) {
        // Forces a single line and replaces any existing filters with one length filter; with
        // length 11 the field accepts at most 11 characters.
        mEditText.setMaxLines(1);
        InputFilter[] filters = {new InputFilter.LengthFilter(length)};
        mEditText.setFilters(filters);
    }
    public void setRightClickListener(OnRightClickListener rightClickListener){
        this.rightClickListener = rightClickListener;
    }
    /**
     * False at first, so the first togglePsd call takes the else branch and shows the password;
     * true means the text is currently visible.
     */
    private boolean mLastState;
    /**
     * 切换密码的显示/隐藏，并把光标移到末尾
     */
    public void togglePsd() {
        if (mLastState) {
            if(mRightView instanceof ImageView){
                ImageView imageView = (ImageView)mRightView;
                imageView.setImageResource(R.drawable.ic_pass_word_unsee);
            }
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            if(mRightView instanceof ImageView){
                ImageView imageView = (ImageView)mRightView;
                imageView.setImageResource(R.drawable.ic_pass_word_see);
            }
            mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        mLastState = !mLastState;
        // Moves the cursor past the last character after the input type changes;
        // Selection.setSelection needs a Spannable, so other text types are left alone.
        Editable editable = mEditText.getText();
        if( editable instanceof  Spannable){
            Spannable spannable = (Spannable)editable;
            Selection.setSelection(spannable, editable.length());
        }
    }
}
