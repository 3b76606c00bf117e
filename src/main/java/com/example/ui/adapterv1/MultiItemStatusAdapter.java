/*
 * Wraps a multi-type list adapter with status placeholders. In the loading, empty-error or
 * no-network state it reports one row, whose view type is that state's layout resource id, and
 * binds that row through the state's stored entity and delegate pair; otherwise it defers to the
 * parent adapter. Callers change state through the add methods or the state methods. Every
 * placeholder state needs all three pairs set, which setDefaultState does in one call.
 */
package com.example.ui.adapterv1;

import android.util.Pair;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ui.R;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;

import java.util.List;

public class MultiItemStatusAdapter extends MultiItemAdapter {
    private static final int TYPE_LOADING = 1;
    private static final int TYPE_ERROR_EMPTY = 2;
    private static final int TYPE_ERROR_NO_NET = 3;
    private static final int TYPE_NORMAL = 4;

    private static final int DEFAULT_ITEM_COUNT = 1;
    /**
     * Starts at 0, which matches no state constant, so until a state method runs every switch
     * takes the default branch and the adapter behaves as in the normal state.
     */
    private int mCurrState;

    /**
     * Each pair holds the entity to bind as first and the delegate that binds it as second.
     */
    protected Pair<?, ? extends ItemDataDelegates> mErrorEmpty;
    protected Pair<?, ? extends ItemDataDelegates> mErrorNoNet;
    protected Pair<?, ? extends ItemDataDelegates> mLoading;

    @LayoutRes
    private int loadingLayout;

    @LayoutRes
    protected int errorEmptyLayout;

    @LayoutRes
    private int errorNoNetLayout;

    /**
     * Checks all three pairs at once, so showing any one placeholder throws
     * IllegalArgumentException unless the empty, no-network and loading pairs were all set.
     */
    private void checkNull() {
        if (mErrorEmpty == null) {
            throw new IllegalArgumentException("ErrorEmpty must be not null!");
        }
        if (mErrorNoNet == null) {
            throw new IllegalArgumentException(" ErrorNoNet must be not null!");
        }
        if (mLoading == null) {
            throw new IllegalArgumentException(" Loading must be not null!");
        }
    }

    private void setCurrState(int currState) {
        if (mCurrState != currState) {
            mCurrState = currState;
        }
    }

    @Override
    public void add(Object t) {
        // A non-null item switches to normal. A null item on an empty list switches to the
        // empty-error placeholder, yet it is still passed to the parent add.
        if (t != null) {
            normalState();
        } else {
            if (mTList.isEmpty())
                errorEmptyState();
        }
        super.add(t);
    }

    /**
     * Unlike add(Object), a null item here leaves the state unchanged.
     */
    @Override
    public void add(Object t, int position) {
        if (t != null) {
            normalState();
        }
        super.add(t, position);
    }

    @Override
    public void addAll(List ts) {
        // Same rule as add(Object), applied to the list's emptiness; ts must not be null, because
        // isEmpty is called on it.
        if (!ts.isEmpty()) {
            normalState();
        } else {
            if (mTList.isEmpty())
                errorEmptyState();
        }
        super.addAll(ts);
    }

    @Override
    public void addAll(List ts, int position) {
        if (!ts.isEmpty()) {
            normalState();
        }
        super.addAll(ts, position);
    }

    /**
     * Does nothing once the adapter holds data, so this call cannot hide stored items behind the
     * placeholder. It refreshes the whole list because the row count and view type both change.
     */
    public void errorEmptyState() {
        if (mTList.isEmpty()) {
            setCurrState(TYPE_ERROR_EMPTY);
            notifyDataSetChanged();
        }
    }

    public void errorNetState() {
        if (mTList.isEmpty()) {
            setCurrState(TYPE_ERROR_NO_NET);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Placeholder states always show one row; for example, in the no-network state with an
        // empty list the count is 1, not 0.
        switch (mCurrState) {
            case TYPE_LOADING:
            case TYPE_ERROR_EMPTY:
            case TYPE_ERROR_NO_NET: {
                checkNull();
                return DEFAULT_ITEM_COUNT;
            }
            default:
                return super.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the layout resource id itself as the view type; setDefaultState takes these ids
        // from each delegate's getLayout.
        switch (mCurrState) {
            case TYPE_LOADING: {
                checkNull();
                return loadingLayout;
            }
            case TYPE_ERROR_EMPTY: {
                checkNull();
                return errorEmptyLayout;
            }
            case TYPE_ERROR_NO_NET: {
                checkNull();
                return errorNoNetLayout;
            }
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Size of the stored list, unlike getItemCount, which reports 1 while a placeholder is shown.
     */
    public int getRealItemCount() {
        return mTList.size();
    }

    /**
     * Only sets the state: unlike errorEmptyState, it neither checks the list nor calls
     * notifyDataSetChanged.
     */
    public void loadingState() {
        setCurrState(TYPE_LOADING);
    }

    public void normalState() {
        setCurrState(TYPE_NORMAL);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Builds a fresh entity and delegate for each placeholder, records each delegate's layout as
     * that state's view type, and ends in the loading state.
     */
    public void setDefaultState() {
        EmptyEntity emptyEntity = new EmptyEntity();
        EmptyDelegate emptyDelegate = EmptyDelegate.createNormalRecordRecordEmpty();

        emptyEntity.tipsRes = R.string.string_base_empty_title;
        Pair pair = Pair.create(emptyEntity, emptyDelegate);
        errorEmptyLayout = emptyDelegate.getLayout();
        setErrorEmpty(pair);


        emptyEntity = new EmptyEntity();
        emptyDelegate = EmptyDelegate.createNoNetEmpty();
        emptyEntity.tipsRes = R.string.txt_tips_no_net;
        pair = Pair.create(emptyEntity,emptyDelegate);
        setErrorNoNet(pair);
        errorNoNetLayout = emptyDelegate.getLayout();


        emptyEntity = new EmptyEntity();
        emptyDelegate = EmptyDelegate.createLoading();
        emptyEntity.tipsRes = R.string.txt_tips_no_net;
        pair = Pair.create(emptyEntity,emptyDelegate);
        setLoading(pair);
        loadingLayout = emptyDelegate.getLayout();

        loadingState();
    }

    public void setErrorEmpty(Pair<?, ? extends ItemDataDelegates> pair) {
        mErrorEmpty = pair;
    }

    public void setErrorNoNet(Pair<?, ? extends ItemDataDelegates> pair) {
        mErrorNoNet = pair;
    }

    public void setLoading(Pair<?, ? extends ItemDataDelegates> pair) {
        mLoading = pair;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // Binds the placeholder row with its pair's entity; the position is 0, since a placeholder
        // state reports a single row.
        switch (mCurrState) {
            case TYPE_LOADING: {
                checkNull();
                mLoading.second.handlerWayForItem(mLoading.first, holder, position);
                break;
            }
            case TYPE_ERROR_EMPTY: {
                checkNull();
                mErrorEmpty.second.handlerWayForItem(mErrorEmpty.first, holder, position);
                break;
            }
            case TYPE_ERROR_NO_NET: {
                checkNull();
                mErrorNoNet.second.handlerWayForItem(mErrorNoNet.first, holder, position);
                break;
            }
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }
}
