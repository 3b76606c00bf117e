/*
 * Paged list adapter that turns request results into UI states. On success it installs a first
 * page, replaces the data on refresh, or adds a load-more page, and it shows a no-more footer when
 * a load-more page comes back empty. On failure it shows an error placeholder or pauses load-more.
 * mCurrentCounter holds the count these paths return, and a Handler re-enables load-more three
 * seconds after a failed page.
 */
package com.example.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.R;
import com.example.ui.utils.AdapterViewUtils;
import com.example.ui.widget.networkview.EmptyNetWorkView;
import com.example.ui.widget.networkview.ErrorNetWorkView;

import java.util.List;

/**
 * desc : adapter基类
 *
 */
public abstract class RefreshAppAdapter<T> extends AppAdapter<T> {

    private static final int PAGE_SIZE = 10;

    /**
     * Created with the looper of the thread that builds the adapter, so message 1 sent from the
     * background thread in setLoadingError runs notifyDataChangedAfterLoadMore(true) on that
     * thread.
     */
    private Handler mAdapterHandler = new Handler(new Handler.Callback() {

        @Override public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                RefreshAppAdapter.this.notifyDataChangedAfterLoadMore(true);
            }
            return true;
        }
    });

    /**
     * After an initial load this is PAGE_SIZE, not the real item count; after a non-empty
     * load-more it is getData().size().
     */
    protected int mCurrentCounter;

    public RefreshAppAdapter(Context context, int layoutResId, List<T> data) {
        // Passing true makes the loading placeholder the empty view from construction until a
        // result arrives.
        super(context, layoutResId, data, true);
        setLoadingView(setBottomLoadingView());
    }

    @Override
    public void openLoadMore(boolean enableLoadMore) {
        openLoadMore(PAGE_SIZE, true);
    }

    /**
     * 更新ui
     *
     * @param requestType 加载数据类型，1：初始化，2：下拉刷新，3：上拉加载更多
     * @param datas 数据
     * @param view ListView 或者 recyclerView
     */
    public void refreshUIAccordingToTheCorrectState(int requestType, List<T> datas, View view) {
        switch (requestType) {
            case BaseAdapter.REFRESH_STATE_INIT:
                mCurrentCounter = setNewDatasAndUpdateView(datas);
                break;
            case BaseAdapter.REFRESH_STATE_REFRESH:
                mCurrentCounter = setRefreshDatasAndUpdateView(datas);
                break;
            case BaseAdapter.REFRESH_STATE_LOAD:
                mCurrentCounter = setLoadingDatasAndUpdateView(datas, view);
                break;
            default:
                break;
        }
    }

    /**
     * 更新error ui
     *
     * @param requestType 加载数据类型，1：初始化，2：下拉刷新，3：上拉加载更多
     */
    public void refreshUIAccordingToTheErrorState(int requestType) {
        switch (requestType) {
            case BaseAdapter.REFRESH_STATE_INIT:
                setErrorDataView();
                break;
            case BaseAdapter.REFRESH_STATE_REFRESH:
                // On a failed refresh the existing rows stay visible; the error placeholder
                // appears only when nothing is loaded.
                if (getData() == null || getData().size() <= 0) {
                    setErrorDataView();
                }
                break;
            // Load-more failures and any unknown type both pause load-more and re-enable it after
            // the delay.
            case BaseAdapter.REFRESH_STATE_LOAD:
            default:
                setLoadingError();
                break;
        }
    }

    /**
     * use this method add loading view
     *
     * @return this loading view
     */
    public View setBottomLoadingView() {
        return AdapterViewUtils.setLoadingMoreView(mBaseContext);
    }

    /**
     * use this method add no loading view
     *
     * @param view parent of the list view
     * @return this no loading view
     */
    public View setBottomNoLoadingView(ViewGroup view) {
        return AdapterViewUtils.setNoLoadingMoreView(mBaseContext, view);
    }

    public void setEmptyDataView() {
        EmptyNetWorkView emptyNetWorkView = new EmptyNetWorkView(mBaseContext, getEmptyView());
        emptyNetWorkView.mIconResId = 0;
        emptyNetWorkView.mTitle = mBaseContext.getString(R.string.app_name);
        emptyNetWorkView.mSubTitle = mBaseContext.getString(R.string.app_name);
        setEmptyView(emptyNetWorkView);
    }

    public void setErrorDataView() {
        ErrorNetWorkView errorNetWorkView = new ErrorNetWorkView(mBaseContext, getEmptyView());
        errorNetWorkView.mIconResId = 0;
        errorNetWorkView.mTitle = mBaseContext.getString(R.string.app_name);
        errorNetWorkView.mSubTitle = mBaseContext.getString(R.string.app_name);
        setEmptyView(errorNetWorkView);
    }

    /**
     * 更新加载更多的数据
     *
     * @param data 新的数据集合
     */
    public int setLoadingDatas(List<T> data) {
        notifyDataChangedAfterLoadMore(data, true);
        return getData().size();
    }

    /**
     * description: 更新加载更多的数据，并更新底部无数据状态
     */
    public int setLoadingDatasAndUpdateView(List<T> data, View view) {
        // Example: the counter is 10, 10 rows are shown, and a page of 0 arrives. Since the page
        // is empty, load more stops and the no-more footer is added under the list's parent.
        if (data.size() == 0) {
            notifyDataChangedAfterLoadMore(false);
            // The footer is built against the list view's parent, so view must already be attached
            // to a ViewGroup.
            View footView = setBottomNoLoadingView((ViewGroup) view.getParent());
            addFooterView(footView);
        } else {
            mCurrentCounter = setLoadingDatas(data);
        }
        return mCurrentCounter;
    }

    /**
     * 加载更多数据失败
     */
    public void setLoadingError() {
        notifyDataChangedAfterLoadMore(false);
        new Thread() {

            @Override public void run() {
                super.run();
                try {
                    // The delay runs off the UI thread. An interrupt is only printed, and the
                    // re-enable message is still sent.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mAdapterHandler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * description: 设置新的数据
     */
    public int setNewDatasAndUpdateView(List<T> newDatas) {
        // On a null or empty first page only the empty placeholder is shown, and the counter keeps
        // its previous value.
        if (newDatas == null || newDatas.size() == 0) {
            setEmptyDataView();
        } else {
            mCurrentCounter = setNewDatasList(newDatas);
        }
        return mCurrentCounter;
    }

    /**
     * 更新首次加载的数据
     *
     * @return 每页的数量
     */
    public int setNewDatasList(List<T> newDatas) {
        // Footers are removed so that a no-more footer from an earlier load does not stay under
        // the new first page.
        setNewData(newDatas);
        removeAllFooterView();
        openLoadMore(PAGE_SIZE, true);
        // Example: a first page of 7 items still returns 10.
        return PAGE_SIZE;
    }

    public int setRefreshDatasAndUpdateView(List<T> newDatas) {
        // Unlike the initial path, setNewDatasList still runs after the empty placeholder is set,
        // so the counter becomes PAGE_SIZE in every case.
        if (newDatas == null || newDatas.size() == 0) {
            setEmptyDataView();
        }
        mCurrentCounter = setNewDatasList(newDatas);
        return mCurrentCounter;
    }

    public int getLoadMoreSize() {
        return PAGE_SIZE;
    }
}
