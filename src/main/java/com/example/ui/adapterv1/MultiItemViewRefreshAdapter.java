/*
 * Adds two single-row placeholders to a refreshable list adapter. A first-load row shows while
 * mIsFirstLoading is true and a first-load layout is set, and an empty row shows once a data
 * notification finds the list empty while an empty pair is set. An observer, registered only while
 * the adapter is attached to a RecyclerView, raises the empty flag, and the add methods clear it
 * before storing data. All other rows are typed and bound through an ItemDelegateManager.
 */
package com.example.ui.adapterv1;

import android.util.Pair;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

public class MultiItemViewRefreshAdapter extends BaseViewRefreshRecyclerAdapter<Object> {

    /**
     * Zero means no first-load layout, which keeps the first-load row out of the count and view
     * type even while mIsFirstLoading is true.
     */
    @LayoutRes
    private int FIRST_LOAD_LAYOUT = 0;
    /**
     * 是不是第一次加载中
     */
    protected boolean mIsFirstLoading = false;

    /**
     * Entity as first and delegate as second; the delegate supplies the empty row's view type and
     * binds the entity.
     */
    private Pair<?, ? extends ItemDataDelegates> mEmptyPair;

    protected ItemDelegateManager mItemDataDelegates = new ItemDelegateManager();
    /**
     * 标记是否显示空布局
     */
    protected boolean isShowEmpty;

    /**
     * 数据变化后，数据为空时显示empty布局
     */
    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        // Each callback can only raise the empty flag, never lower it, so the flag stays set until
        // an add method clears it.
        @Override
        public void onChanged() {
            super.onChanged();
            showEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            showEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            showEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            showEmpty();
        }
    };

    /**
     * 隐藏empty type
     */
    private void hideEmptyType() {
        if (isShowEmpty) {
            isShowEmpty = false;
        }
    }

    /**
     * 是否显示第一次加载在中
     */
    private boolean shouldShowFirstLoading() {
        return mIsFirstLoading && FIRST_LOAD_LAYOUT != 0;
    }

    /**
     * 显示空数据 type
     */
    private void showEmpty() {
        // Both conditions are needed: without an empty pair, getItemCount would report one row
        // that onBindViewHolder then rejects with an exception.
        if (isEmptyData() && mEmptyPair != null) {
            isShowEmpty = true;
        }
    }

    @Override
    public void add(Object t) {
        // Clearing the flag before the parent add lets getItemCount report the stored data instead
        // of the single empty row.
        hideEmptyType();
        super.add(t);
    }

    @Override
    public void add(Object t, int position) {
        hideEmptyType();
        super.add(t, position);
    }

    @Override
    public void addAll(List ts) {
        hideEmptyType();
        super.addAll(ts);
    }

    @Override
    public void addAll(List ts, int position) {
        hideEmptyType();
        super.addAll(ts, position);
    }

    public void addItemDelegate(Map<Class, ItemDataDelegates> deligater) {
        mItemDataDelegates.addItemDelegate(deligater);
    }

    @Override
    protected void bindDataToView(BaseRecyclerAdapter.BaseViewHolder holder, Object object, int position) {
        if (mItemDataDelegates == null) {
            throw new IllegalArgumentException("no handler way");
        }

        mItemDataDelegates.handlerWayForItem(object, holder, position);
    }

    @Override
    protected void bindDataToViewPayloads(BaseRecyclerAdapter.BaseViewHolder holder, Object object, List<Object> payloads) {
        super.bindDataToViewPayloads(holder, object, payloads);
    }

    /**
     * 绑定第一次加载的数据
     */
    protected void bindFirstView(BaseRecyclerAdapter.BaseViewHolder holder) {
        // Only clears the flag, so the first-load row is bound once and shows whatever its layout
        // holds; subclasses may override this to fill it.
        mIsFirstLoading = false;
    }

    @Override
    public int getItemCount() {
        // First-load takes precedence over empty: with mIsFirstLoading true, a layout set and
        // isShowEmpty true, the count is 1 and the type is FIRST_LOAD_LAYOUT.
        if (shouldShowFirstLoading()) {
            return 1;
        }

        if (isShowEmpty) {
            return 1;
        }

        return super.getItemCount();
    }

    @Override
    protected int getItemType(int position) {
        if (shouldShowFirstLoading()) {
            return FIRST_LOAD_LAYOUT;
        }

        // The empty delegate picks the type from the empty data list and the row position, which
        // is 0.
        if (isShowEmpty && mEmptyPair != null) {
            ItemDataDelegates itemDataDelegates = mEmptyPair.second;
            return itemDataDelegates.getItemType(mTList, position);
        }

        if (mItemDataDelegates == null) {
            throw new IllegalArgumentException("No layout item ");
        }

        return mItemDataDelegates.getItemType(mTList, position);
    }


    /**
     * Every item spans a single column, whatever the position or layout manager.
     */
    public int getSpanSize(int position, RecyclerView.LayoutManager layoutManager) {
        return 1;
    }

    /**
     * 数据是否为空
     */
    public boolean isEmptyData() {
        return mTList == null || mTList.isEmpty();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Because the observer is registered only while attached, notifications sent before
        // attachment do not raise the empty flag.
        super.onAttachedToRecyclerView(recyclerView);
        registerAdapterDataObserver(observer);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        unregisterAdapterDataObserver(observer);
    }

    public void setEmptyLayout(Pair<?, ? extends ItemDataDelegates> pair) {
        this.mEmptyPair = pair;
    }

    /**
     * 设置第一次加载的布局
     */
    public void setFirstLayout(@LayoutRes int layoutRes) {
        FIRST_LOAD_LAYOUT = layoutRes;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // Binding the first-load row clears mIsFirstLoading through bindFirstView, so later binds
        // go on to the empty or normal path.
        if (mIsFirstLoading) {
            bindFirstView(holder);
            return;
        }
        if (isShowEmpty) {
            if (mEmptyPair == null) {
                throw new IllegalArgumentException("no  empty params");
            }

            // The empty entity is bound at position 0, whatever position was requested.
            mEmptyPair.second.handlerWayForItem(mEmptyPair.first, holder, 0);
            return;
        }
        super.onBindViewHolder(holder, position);
    }
}
