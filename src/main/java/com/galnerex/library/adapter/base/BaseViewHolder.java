/*
 * Wraps one row's view and finds its children by id, keeping each lookup so that repeated binds
 * skip findViewById, with chainable setters for text and visibility.
 */
package com.galnerex.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds child views keyed by their id; it lives as long as the holder, across rebinds.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * Looks the view up once and keeps it for later binds of this holder.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // When the id is not kept yet, or was kept as null, the search runs again.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hiding uses GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
