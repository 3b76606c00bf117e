/*
 * Supplies the empty-state layout to BaseNetWorkView, which decides when inflaterView is called
 * and what is done with the view.
 */
package com.example.ui.widget.adapterview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;
import com.example.ui.widget.networkview.BaseNetWorkView;

/**
 * The "no data" state of the list adapters.
 */
public class BaseEmptyView extends BaseNetWorkView {

    public BaseEmptyView(Context context, View layout) {
        super(context, layout);
    }

    @Override
    protected View inflaterView(ViewGroup parent) {
        // Inflated against parent without attaching, so the layout's root params are kept.
        return LayoutInflater.from(mContext).inflate(R.layout.adapter_base_empty, parent, false);
    }
}
