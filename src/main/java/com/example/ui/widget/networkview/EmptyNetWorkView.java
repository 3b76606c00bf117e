/*
 * Builds the empty-data state view for BaseNetWorkView: it inflates adapter_empty_data and
 * overrides the icon, title, subtitle, button text and button click handler from the public
 * fields, which callers set before getView runs.
 */
package com.example.ui.widget.networkview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;

public class EmptyNetWorkView extends BaseNetWorkView {

    public int mIconResId;
    public String mTitle;
    public String mSubTitle;
    public String mEmptyButton;
    public View.OnClickListener mEmptyButtonClickListener;
    public EmptyNetWorkView(Context context, View mParentView) {
        super(context, mParentView);
    }

    @Override
    protected View inflaterView(ViewGroup parent) {
        // Passing false inflates with the parent's layout params but without attaching; the base
        // class adds the result itself after this returns.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_empty_data, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView subTitleView = (TextView) view.findViewById(R.id.sub_title);
        TextView emptyButtonView = (TextView) view.findViewById(R.id.empty_button);

        // Each field applies only when set: an icon id of zero or less, a null or empty string, or
        // a null listener leaves the layout's own value in place.
        if (mIconResId > 0) {
            imageView.setImageResource(mIconResId);
        }

        if (!TextUtils.isEmpty(mTitle)) {
            titleView.setText(mTitle);
        }

        if (!TextUtils.isEmpty(mSubTitle)) {
            subTitleView.setText(mSubTitle);
        }

        if (!TextUtils.isEmpty(mEmptyButton)){
            emptyButtonView.setText(mEmptyButton);
        }

        if (mEmptyButtonClickListener != null) {
            emptyButtonView.setOnClickListener(mEmptyButtonClickListener);
        }
        return view;
    }
}
