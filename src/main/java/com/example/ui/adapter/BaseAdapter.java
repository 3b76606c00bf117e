/*
 * Holds the request-type constants that RefreshAppAdapter switches on. It also replaces the
 * generic empty and error placeholders with BaseEmptyView and BaseNetworkErrorView, each wrapping
 * the current empty view.
 */
package com.example.ui.adapter;

import android.content.Context;

import com.example.ui.widget.adapterview.BaseEmptyView;
import com.example.ui.widget.adapterview.BaseNetworkErrorView;

import java.util.List;

/**
 * desc : adapter基类
 *
 */
public abstract class BaseAdapter<T> extends RefreshAppAdapter<T> {

    /**
     * Any other requestType falls to the default branches: it is ignored on success and handled
     * like a load-more failure on error.
     */
    public static final int REFRESH_STATE_INIT = 1;
    public static final int REFRESH_STATE_REFRESH = 2;
    public static final int REFRESH_STATE_LOAD = 3;

    public BaseAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    @Override
    public void setEmptyDataView() {
        setEmptyView(new BaseEmptyView(mBaseContext, getEmptyView()));
    }

    @Override
    public void setErrorDataView() {
        setEmptyView(new BaseNetworkErrorView(mBaseContext, getEmptyView()));
    }
}
