/*
 * Keeps the rows in one list and drives a RecyclerView from it. A subclass returns a layout
 * resource id for each position as the view type, and onCreateViewHolder inflates that id.
 * onBindViewHolder then wires the shared click listener before it hands the item to the subclass's
 * bindDataToView. Every add or clear changes the list first and then refreshes the whole list, so
 * no range animations play. A bind that carries payloads skips the listener wiring and goes to
 * bindDataToViewPayloads.
 */
package com.example.ui.adapterv1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose view type is the layout id of the row.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder> {

    /**
     * Shared with subclasses; a direct change to this list shows on screen only after a notify
     * call.
     */
    protected List<T> mTList = new ArrayList<>();
    private OnItemClickListener<T> mItemClickListener;

    protected abstract int getItemType(int position);

    protected abstract void bindDataToView(BaseViewHolder holder, T t, int position);

    /**
     * A partial refresh binds the whole row again unless a subclass does less.
     */
    protected void bindDataToViewPayloads(BaseViewHolder holder, T t, List<Object> payloads) {
        bindDataToView(holder, t, holder.getLayoutPosition());
    }

    public void add(T t) {
        mTList.add(t);
        notifyDataSetChanged();
    }

    public void add(T t, int position) {
        // position may run from 0 to size inclusive; outside that range ArrayList throws
        // IndexOutOfBoundsException before any refresh happens.
        mTList.add(position, t);
        notifyDataSetChanged();
    }

    /**
     * Appends in the given list's order; an empty list still triggers a full refresh.
     */
    public void addAll(List<T> ts) {
        mTList.addAll(ts);
        notifyDataSetChanged();
    }

    public void addAll(List<T> ts, int position) {
        mTList.addAll(position, ts);
        notifyDataSetChanged();
    }

    public void clear() {
        mTList.clear();
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public T getItem(int position) {
        return mTList.get(position);
    }

    public void setItemClickListener(OnItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mTList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout id that getItemType returned, so it must be a valid layout
        // resource. The row is inflated against parent for its layout params but is not attached
        // to it.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        T t = mTList.get(position);
        // Listeners are set only while a listener exists. The click position is read from the
        // holder at click time rather than captured at bind, because rows can move after binding.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> mItemClickListener.onClick(v, holder, t, holder.getLayoutPosition()));
            holder.itemView.setOnLongClickListener(v -> {
                mItemClickListener.onLongClick(v, holder, t, holder.getLayoutPosition());
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        }
        bindDataToView(holder, t, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, listeners included; any payload goes to the
        // partial path without rewiring clicks.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindDataToViewPayloads(holder, mTList.get(position), payloads);
        }
    }

    public interface OnItemClickListener<T> {
        void onClick(View v, BaseViewHolder holder, T t, int position);

        void onLongClick(View v, BaseViewHolder holder, T t, int position);
    }

    /** The adapter library's holder (views looked up once per holder), with its item view. */
    public static class BaseViewHolder extends com.galnerex.library.adapter.base.BaseViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public View getItemView() {
            return itemView;
        }
    }
}
