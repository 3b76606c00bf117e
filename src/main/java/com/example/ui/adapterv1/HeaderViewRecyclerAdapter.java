/*
 * Wraps another adapter and appends footer views after its rows. Positions below the wrapped count
 * go to the wrapped adapter unchanged, and each later position maps to one footer through a view
 * type counted up from Integer.MIN_VALUE. Because footers only follow the rows, the wrapped
 * adapter's change events pass on with the same positions; only moves fall back to a full refresh.
 * Footers are never bound, since each footer holder wraps the stored View itself.
 */
package com.example.ui.adapterv1;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the wrapped adapter's rows followed by footer views, and passes the wrapped adapter's
 * changes on.
 */
@SuppressWarnings("unchecked")
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer k gets view type MIN_VALUE + k, so the wrapped adapter's own view types must stay
     * outside that range, as positive layout ids do.
     */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE;

    private final RecyclerView.Adapter mAdapter;
    private final List<View> mFooters = new ArrayList<>();

    public HeaderViewRecyclerAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // Registered in the constructor, so the wrapped adapter's notifications reach this
        // adapter's observers for as long as the wrapper exists.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public int getFooterCount() {
        return mFooters.size();
    }

    public void addFooterView(View view) {
        mFooters.add(view);
        // After the add, the new footer sits at the last position, so one insert there animates it
        // in.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        int count = mAdapter.getItemCount();
        // Example: with 3 rows and 2 footers, position 4 gives MIN_VALUE + 4 - 3 = MIN_VALUE + 1,
        // which onCreateViewHolder maps to the second footer.
        return position < count ? mAdapter.getItemViewType(position) : FOOTER_TYPE + position - count;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + mFooters.size()) {
            // ViewHolder is abstract, hence the empty anonymous subclass around the footer view.
            return new RecyclerView.ViewHolder(mFooters.get(viewType - FOOTER_TYPE)) {
            };
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < mAdapter.getItemCount()) {
            // Footer positions fall through with nothing to bind.
            mAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Forwarded so the wrapped adapter sees the RecyclerView it is shown in.
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
