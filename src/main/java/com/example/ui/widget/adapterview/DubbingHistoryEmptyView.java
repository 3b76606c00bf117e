/*
 * Builds an empty-state view from adapter_exercise_record_empty, filling in the icon, title,
 * button text and button listener from the public fields set beforehand; fields left unset keep
 * the layout's own content.
 */
package com.example.ui.widget.adapterview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.utils.DrawableUtil;
import com.example.ui.widget.networkview.BaseNetWorkView;

public class DubbingHistoryEmptyView extends BaseNetWorkView {

    public String mTitle;

    public int mIconResId;

    public String mSubTitle;

    public String mEmptyButton;

    public View.OnClickListener mEmptyButtonClickListener;
    private TextView mEmptyButtonView;

    public DubbingHistoryEmptyView(Context context, View layout) {
        super(context, layout);
    }

    /**
     * Returns null until inflaterView has run, since the button is looked up there.
     */
    public TextView getEmptyButton() {
        return mEmptyButtonView;
    }

    @Override
    protected View inflaterView(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_exercise_record_empty, parent, false);
        ImageView imageView = view.findViewById(R.id.empty_cover);
        TextView title = view.findViewById(R.id.empty_title);
        mEmptyButtonView = view.findViewById(R.id.empty_button);
        // Zero or negative ids are skipped, so the layout's default image stays.
        if (mIconResId > 0) {
            imageView.setImageResource(mIconResId);
        }
        if (!TextUtils.isEmpty(mTitle)) {
            title.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mEmptyButton)) {
            mEmptyButtonView.setText(mEmptyButton);
        }
        if (mEmptyButtonClickListener != null) {
            mEmptyButtonView.setOnClickListener(mEmptyButtonClickListener);
        }
        // The button background is set through DrawableUtil whether or not text or a listener was
        // given.
        DrawableUtil.getInstance().setBackground(mContext, mEmptyButtonView);
        return view;
    }
}
