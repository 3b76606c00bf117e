/*
 * A tab cell made of an icon, a title and a dot badge, all inflated from one layout. There are two
 * ways to update it. setTVInitParams and setIVInitParams only store values, which refreshItem then
 * applies to the views together. setItemParams and restParams write to the views at once. The dot
 * changes only while TabView.SWITCH_OPERATION is true.
 */
package com.example.ui.widget.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.ui.R;

public class TabItemView  extends FrameLayout {

    private TextView mTvDot;
    private TextView mTvTitle;
    private ImageView mIvLogo;

    // TV
    private String textViewText;
    // IV
    private int imageViewIcon;
    // TAB
    private int color;
    private int tvColor;
    private int mTextViewSize;


    public TabItemView(@NonNull Context context) {
        this(context, null);
    }

    public TabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_tab_item_view,this);
        mTvDot = findViewById(R.id.id_tab_item_dot);
        mTvTitle = findViewById(R.id.id_tab_item_tv);
        mIvLogo = findViewById(R.id.id_tab_item_iv);
    }

    public ImageView getIvLogo() {
        return mIvLogo;
    }

    public TextView getTvDot() {
        return mTvDot;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Only stores the values, and nothing on screen changes until refreshItem; the size is later
     * applied in raw pixels.
     */
    public void setTVInitParams(String text, int textColor, int size) {
        textViewText = text;
        tvColor = textColor;
        mTextViewSize = size;
    }

    public void setIVInitParams(int iconId, int imageColor) {
        imageViewIcon = iconId;
        color = imageColor;
    }

    /**
     * The color parameter only tints the icon and does not change the stored field. The title
     * colour comes from the tvColor last stored by setTVInitParams.
     */
    public void setItemParams(int color, String tvText, int tvSize) {
        mIvLogo.setColorFilter(color);
        mTvTitle.setText(tvText);
        mTvTitle.setTextColor(tvColor);
    }

    public void refreshItem() {
        refreshTab();
    }

    private void refreshTab() {
        mIvLogo.setColorFilter(color);
        mIvLogo.setImageResource(imageViewIcon);
        mTvTitle.setText(textViewText);
        mTvTitle.setTextColor(tvColor);
        // The size is applied as pixels, so 36 means 36 px at any screen density.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextViewSize);
    }

    public void controllDotTv(boolean isVisibility) {
        // When the flag is false, the call is ignored and the dot keeps its current visibility.
        if (TabView.SWITCH_OPERATION) {
            mTvDot.setVisibility(isVisibility ? VISIBLE : GONE);
        }
    }

    /**
     * Writes to the views without updating the stored fields, so a later refreshItem brings back
     * the stored icon, tint and colour.
     */
    public void restParams(int imageResId,int filterColor,int color){
        mIvLogo.setImageResource(imageResId);
        mIvLogo.setColorFilter(filterColor);
        mTvTitle.setTextColor(color);
    }
}
