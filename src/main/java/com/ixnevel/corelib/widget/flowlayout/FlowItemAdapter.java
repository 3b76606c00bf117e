package com.ixnevel.corelib.widget.flowlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Supplies a FlowLayout's items and the view of each. */
public abstract class FlowItemAdapter<T> {

    public abstract T getItem(int position);

    public abstract int getItemCount();

    public abstract View getView(Context context, ViewGroup flowLayout, int position);
}
