/*
 * A settings-style row with an optional icon, title, subtitle, right arrow, remote image and
 * switch. The constructors read the XML attributes and inflate view_my_info_item into the row;
 * onFinishInflate then binds the child views and applies those attributes, so the setters rely on
 * the row having been inflated from XML. Later calls such as setSubTitleView, setDraweeView or
 * showSwitch override the initial visibility.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.example.ui.R;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyInfoItemView extends LinearLayout {
    private Context mContext;
    private boolean mIsShowEnter; // 是否显示右侧箭头
    private boolean mIsShowSubTitle;// 是否显示副标题
    private int mIconRes; //图标资源
    private String mTitle; //标题
    private String mSubTitle; //副标题
    private ImageView mIconView; //图标控件
    private TextView mTitleView; // 标题控件
    private TextView mSubTitleView; // 副标题控件
    private ImageView mEnterView; // 右侧箭头
    private SimpleDraweeView mItemDraweeView; // 右侧动态展示控件
    private Switch mSwitch;

    /**
     * This constructor does not call init, so no layout is inflated and the attribute fields keep
     * their defaults.
     */
    public MyInfoItemView(Context context) {
        super(context);
    }

    public MyInfoItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyInfoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyInfoItemView);
        mContext = context;

        // A missing icon attribute yields 0, which hides the icon view in onFinishInflate. The
        // subtitle stays hidden and the arrow stays shown unless the attributes say otherwise.
        mIconRes = typedArray.getResourceId(R.styleable.MyInfoItemView_my_info_item_icon, 0);
        mTitle = typedArray.getString(R.styleable.MyInfoItemView_my_info_item_title);
        mSubTitle = typedArray.getString(R.styleable.MyInfoItemView_my_info_item_subtitle_name);
        mIsShowSubTitle = typedArray.getBoolean(R.styleable.MyInfoItemView_my_info_item_is_show_subtitle, false);
        mIsShowEnter = typedArray.getBoolean(R.styleable.MyInfoItemView_my_info_item_is_show_enter, true);

        // Because the layout is attached to this row, the children already exist when
        // onFinishInflate later runs.
        LayoutInflater.from(context).inflate(R.layout.view_my_info_item, this);
        typedArray.recycle();
    }

    public SimpleDraweeView getSimpleDraweeView() {
        return mItemDraweeView;
    }

    public android.widget.Switch getSwitchView() {
        return mSwitch;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setBackgroundResource(R.color.color_ffffff);

        mIconView = (ImageView) findViewById(R.id.item_icon);
        mTitleView = (TextView) findViewById(R.id.item_title);
        mSubTitleView = (TextView) findViewById(R.id.item_subtitle);
        mEnterView = (ImageView) findViewById(R.id.item_icon_enter);
        mItemDraweeView = (SimpleDraweeView) findViewById(R.id.item_drawee_view);
        mSwitch = (Switch) findViewById(R.id.item_switch);


        mIconView.setImageResource(mIconRes);
        mTitleView.setText(mTitle);
        mSubTitleView.setText(mSubTitle);
        mIconView.setVisibility(mIconRes != 0 ? VISIBLE : GONE);
        mSubTitleView.setVisibility(mIsShowSubTitle ? VISIBLE : GONE);
        // A hidden arrow uses INVISIBLE rather than GONE, so it keeps its space and the text does
        // not shift right.
        mEnterView.setVisibility(mIsShowEnter ? VISIBLE : INVISIBLE);
    }

    public void resetEnterView() {
        mEnterView.setImageResource(R.drawable.ic_item_enter_point);
    }

    /**
     * An empty or null url hides the image view, but showPic is still called with the placeholder
     * drawable.
     */
    public void setDraweeView(String url, Drawable placePic) {
        if (mItemDraweeView != null) {
            mItemDraweeView.setVisibility(TextUtils.isEmpty(url) ? View.GONE: View.VISIBLE);
            SimpleDraweeViewUtil.getinstance().showPic(mItemDraweeView, url, placePic);
        }
    }

    public void setEnterViewRes(@DrawableRes int resId) {
        mEnterView.setImageResource(resId);
    }

    /**
     * An empty or null subtitle hides the view and keeps the old text. Otherwise the new text is
     * shown, regardless of the is_show_subtitle attribute.
     */
    public void setSubTitleView(String subTitle) {
        if (TextUtils.isEmpty(subTitle)) {
            mSubTitleView.setVisibility(GONE);
        } else {
            mSubTitleView.setText(subTitle);
            mSubTitleView.setVisibility(VISIBLE);
        }
    }

    public void setSubTitleViewColor(int color) {
        mSubTitleView.setTextColor(color);
    }

    public void setTitleClickListener(OnClickListener listener) {
        if (null != mTitleView) {
            mTitleView.setOnClickListener(listener);
        }
    }

    /**
     * Places the drawable at the right end of the title text, sized to its intrinsic bounds.
     */
    public void setTitleIcon(int idRes) {
        Drawable drawable = ContextCompat.getDrawable(mContext, idRes);
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * Makes the switch the only right-side element by hiding the subtitle, the image and the
     * arrow.
     */
    public void showSwitch() {
        mSwitch.setVisibility(VISIBLE);
        mSubTitleView.setVisibility(GONE);
        mItemDraweeView.setVisibility(GONE);
        mEnterView.setVisibility(GONE);
    }
}
