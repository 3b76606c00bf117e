/*
 * Builds the network-error state view: it inflates adapter_network_error and fills its icon,
 * title, subtitle and error_button from the public fields, which must be set before getView, since
 * the base class calls inflaterView from there.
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

public class ErrorNetWorkView extends BaseNetWorkView{

    public int mIconResId;
    public String mTitle;
    public String mSubTitle;
    public String mErrorButton;
    public View.OnClickListener mEmptyButtonClickListener;
    public ErrorNetWorkView(Context context, View mParentView) {
        super(context, mParentView);
    }

    @Override
    protected View inflaterView(ViewGroup parent) {
        // The view is not attached here (attachToRoot false); BaseNetWorkView clears the parent
        // and adds it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_network_error, parent, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView subTitleView = (TextView) view.findViewById(R.id.sub_title);
        TextView emptyButtonView = (TextView) view.findViewById(R.id.error_button);

        // Unset fields fall back to the layout: an id of 0 or less, a null or empty text, or a
        // null mEmptyButtonClickListener skips the matching setter.
        if (mIconResId > 0) {
            imageView.setImageResource(mIconResId);
        }

        if (!TextUtils.isEmpty(mTitle)) {
            titleView.setText(mTitle);
        }

        if (!TextUtils.isEmpty(mSubTitle)) {
            subTitleView.setText(mSubTitle);
        }

        if (!TextUtils.isEmpty(mErrorButton)){
            emptyButtonView.setText(mErrorButton);
        }

        if (mEmptyButtonClickListener != null) {
            emptyButtonView.setOnClickListener(mEmptyButtonClickListener);
        }
        return view;
    }
}
