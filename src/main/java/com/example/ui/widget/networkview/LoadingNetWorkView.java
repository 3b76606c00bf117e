package com.example.ui.widget.networkview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;

/**
 * The "loading" state shown until the first data or error arrives.
 */
public class LoadingNetWorkView extends BaseNetWorkView {

    public LoadingNetWorkView(Context context, View mParentView) {
        super(context, mParentView);
    }

    @Override
    protected View inflaterView(ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.loading_layout, parent, false);
    }
}
