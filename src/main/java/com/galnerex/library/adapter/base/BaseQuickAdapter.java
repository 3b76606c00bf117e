/*
 * Builds the list's rows from mData plus optional extras: getItemCount and getItemViewType lay
 * out, in order, the data rows, one load-more row and one row holding every footer, or just the
 * empty view when there is no data and one is set. onCreateViewHolder turns each special type into
 * a holder around its stored view. onBindViewHolder only binds data rows, through the subclass's
 * convert. Setters that change what is shown call notifyDataSetChanged, while setLoadingView and
 * openLoadMore wait for the next notify.
 */
package com.galnerex.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-layout adapter: data rows bound by convert, then the load-more row while more pages may
 * come, then the footers. With no data, the empty view is the only row.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These three types mark the non-data rows, and data rows get type 0 from the default
     * getDefItemViewType, so the two kinds don't clash unless a subclass returns one of these
     * values.
     */
    public static final int LOADING_VIEW = 546;
    public static final int FOOTER_VIEW = 819;
    public static final int EMPTY_VIEW = 1365;

    protected List<T> mData;
    protected int mLayoutResId;
    private View mContentView;
    private View mEmptyView;
    private View mLoadingView;
    private LinearLayout mFooterLayout;
    /**
     * -1 means no page size has been given, and isLoadMore stays false while it holds.
     */
    private int pageSize = -1;
    private boolean mNextLoadEnable;

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        // A null list becomes an empty one. Any other list is kept as given, so later changes the
        // caller makes to it show after the next notify.
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(View contentView, List<T> data) {
        this(0, data);
        this.mContentView = contentView;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setLoadingView(View loadingView) {
        this.mLoadingView = loadingView;
    }

    /**
     * Footers stack in one vertical row below the data.
     */
    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeAllViews();
        notifyDataSetChanged();
    }

    private int getFooterLayoutCount() {
        // Counts rows, not footers: all footers share one vertical layout, so this is 1 when it
        // has any child and 0 when it is missing or empty.
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * No caller adds header views, so data rows start at adapter position 0.
     */
    public int getHeaderLayoutCount() {
        return 0;
    }

    /**
     * Load more stays closed until a page size is given.
     */
    public void openLoadMore(boolean enable) {
        mNextLoadEnable = enable;
    }

    public void openLoadMore(int pageSize, boolean enable) {
        this.pageSize = pageSize;
        mNextLoadEnable = enable;
    }

    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        mNextLoadEnable = isNextLoad;
        notifyDataSetChanged();
    }

    public void notifyDataChangedAfterLoadMore(List<T> data, boolean isNextLoad) {
        mData.addAll(data);
        notifyDataChangedAfterLoadMore(isNextLoad);
    }

    /**
     * The load-more row shows once a full first page is in and more pages may come.
     */
    private boolean isLoadMore() {
        // With pageSize 10 and 10 items loaded, enabled and with a loading view set, the result is
        // true. With 7 items it is false, because a short first page means no more pages.
        return mNextLoadEnable && pageSize != -1 && mLoadingView != null && mData.size() >= pageSize;
    }

    private boolean isShowEmpty() {
        return mData.isEmpty() && mEmptyView != null;
    }

    @Override
    public int getItemCount() {
        if (isShowEmpty()) {
            return 1;
        }
        // The empty view replaces every other row, footers and load-more included. For example, 5
        // items, load-more on and one footer row give 0 + 5 + 1 + 1 = 7.
        return getHeaderLayoutCount() + mData.size() + (isLoadMore() ? 1 : 0) + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowEmpty()) {
            return EMPTY_VIEW;
        }
        // Traced with 3 items, load-more on and footers present: positions 0 to 2 are data, 3 is
        // LOADING_VIEW and 4 is FOOTER_VIEW. With load-more off, position 3 is the footer.
        int index = position - getHeaderLayoutCount();
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        if (index == mData.size() && isLoadMore()) {
            return LOADING_VIEW;
        }
        return FOOTER_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case EMPTY_VIEW:
                // The empty, loading and footer views are single instances, so each new holder
                // takes the same view object.
                return new BaseViewHolder(detach(mEmptyView));
            case LOADING_VIEW:
                return new BaseViewHolder(detach(mLoadingView));
            case FOOTER_VIEW:
                return new BaseViewHolder(detach(mFooterLayout));
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    /**
     * A View may have only one parent, so the shared view is taken out of whatever holds it before
     * a new holder wraps it.
     */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected BaseViewHolder createBaseViewHolder(ViewGroup parent, int layoutResId) {
        if (mContentView != null) {
            // A content view given to the constructor is used as is for every data holder, and
            // layoutResId is then not inflated.
            return new BaseViewHolder(mContentView);
        }
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Special rows have nothing to bind, so only data rows reach convert, with the adapter
        // position shifted by the header count.
        switch (holder.getItemViewType()) {
            case EMPTY_VIEW:
            case LOADING_VIEW:
            case FOOTER_VIEW:
                break;
            default:
                convert((BaseViewHolder) holder, mData.get(position - getHeaderLayoutCount()));
                break;
        }
    }
}
