/*
 * Base list adapter that keeps a Context and always has an empty-view container to wrap.
 * getEmptyView falls back to a full-size FrameLayout, and construction can install a
 * LoadingNetWorkView around it at once. Subclasses later replace the empty view through
 * setEmptyView, either with a view or with an IAdapterConstraint.
 */
package com.example.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.ui.impl.IAdapterConstraint;
import com.example.ui.widget.networkview.LoadingNetWorkView;
import com.galnerex.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class AppAdapter<T> extends BaseQuickAdapter<T> {

    public Context mBaseContext;

    public AppAdapter(Context context, int layoutResId, List<T> data) {
        this(context, layoutResId, data, true);
    }

    public AppAdapter(Context context, int layoutResId, List<T> data, boolean isLoadingData) {
        super(layoutResId, data);
        // Assigned before setLoadingDataView runs, because getEmptyView and the loading view both
        // build their views from this context.
        this.mBaseContext = context;
        if (isLoadingData) {
            setLoadingDataView();
        }
    }

    @Override
    public View getEmptyView() {
        // When the superclass has no empty view yet, a new MATCH_PARENT FrameLayout is returned.
        // It is not stored here, so each such call makes a fresh one.
        View emptyView = super.getEmptyView();
        if (emptyView == null) {
            FrameLayout frameLayout = new FrameLayout(mBaseContext);
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(layoutParams);
            emptyView = frameLayout;
        }
        return emptyView;
    }

    public void setEmptyView(IAdapterConstraint adapterConstraint) {
        setEmptyView(adapterConstraint.getView());
    }

    protected void setLoadingDataView() {
        setEmptyView(new LoadingNetWorkView(mBaseContext, getEmptyView()));
    }
}
