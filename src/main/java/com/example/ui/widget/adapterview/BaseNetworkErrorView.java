/*
 * Supplies the network-error view for a BaseNetWorkView by inflating adapter_base_network and, if
 * a click listener is set, attaching it to the whole root.
 */
package com.example.ui.widget.adapterview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;
import com.example.ui.widget.networkview.BaseNetWorkView;

public class BaseNetworkErrorView extends BaseNetWorkView {

    public ViewGroup mRefreshLayout;
    public View.OnClickListener mEmptyButtonClickListener;

    public BaseNetworkErrorView(Context context, View layout) {
        super(context, layout);
    }

    @Override
    protected View inflaterView(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_base_network, parent, false);
        mRefreshLayout = (ViewGroup) view;
        // The listener must be assigned before inflaterView runs; it is read only here, and only
        // then is the root forced visible.
        if (mEmptyButtonClickListener != null) {
            mRefreshLayout.setOnClickListener(mEmptyButtonClickListener);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
