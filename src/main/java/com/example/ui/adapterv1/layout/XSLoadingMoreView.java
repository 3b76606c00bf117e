/*
 * Scroll listener that runs a load-more footer under a RecyclerView. createLoadingView inflates
 * the footer, which starts in the loading state. attachRecyclerView wraps the list's adapter in
 * HeaderViewRecyclerAdapter, adds the footer, swaps the adapter in and registers this listener.
 * When the scroll state changes near the end, the footer switches to loading and the listener is
 * asked for more data. The caller must then call viewStateComplete, viewStateError or
 * viewStateSuccess to clear isLoading before another request can fire.
 */
package com.example.ui.adapterv1.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ui.R;
import com.example.ui.adapterv1.HeaderViewRecyclerAdapter;

/**
 * <p>
 * RecyclerView 默认的底部刷新样式
 *
 * </p>
 */
public class XSLoadingMoreView extends RecyclerView.OnScrollListener {

    public static final String TAG = "XSLoadingMoreView";

    private OnLoadingMoreListener loadingMoreListener;

    /**
     * Set only by attachRecyclerView; null until then.
     */
    private HeaderViewRecyclerAdapter recyclerAdapter;

    private View loadingView;

    /**
     * True from construction, so no request fires until a completion state has been set.
     */
    private boolean isLoading;

    private View mProcessView;

    private TextView mTvLoading;

    private Context context;

    private XSLoadingMoreView(OnLoadingMoreListener loadingMoreListener, RecyclerView recyclerView) {
        this.loadingMoreListener = loadingMoreListener;
        // The listener is cast to Context, so it must be one, such as an Activity, or this throws
        // ClassCastException.
        this.loadingView = loadingView((Context) loadingMoreListener, recyclerView);
    }

    public static XSLoadingMoreView createLoadingView(OnLoadingMoreListener loadingMoreListener, RecyclerView recyclerView) {
        XSLoadingMoreView loadingMoreView = new XSLoadingMoreView(loadingMoreListener, recyclerView);
        loadingMoreView.context = (Context) loadingMoreListener;
        return loadingMoreView;
    }

    /**
     * 实例化底部View
     *
     * @param context Context
     * @return View
     */
    private View loadingView(Context context, RecyclerView parent) {
        RelativeLayout footerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.adapter_layout_common_footer, parent, false);
        mProcessView = footerView.findViewById(R.id.id_adapter_footer_loading);
        mTvLoading = footerView.findViewById(R.id.id_adapter_footer_text);
        // mProcessView and mTvLoading must be found before this call, since the state method
        // writes to both.
        viewStateLoading();
        return footerView;
    }

    /**
     * 添加对应的的底部View到对应的适配器上
     */
    public void addLoadingFooter() {
        // Requires attachRecyclerView to have wrapped an adapter first. Adds nothing if a footer
        // is already present, so repeated calls don't duplicate it.
        if (recyclerAdapter.getFooterCount() == 0)
            recyclerAdapter.addFooterView(loadingView);
    }

    /**
     * 关联当前的底部View到指定的Recycler上
     *
     * @param recyclerView RecyclerView实例
     * @param adapter 适配器
     */
    public void attachRecyclerView(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // A null or already wrapped adapter is left alone, and this listener is then not
        // registered.
        if (adapter != null && !(adapter instanceof HeaderViewRecyclerAdapter)) {
            recyclerAdapter = new HeaderViewRecyclerAdapter(adapter);
            addLoadingFooter();
            recyclerView.swapAdapter(recyclerAdapter, true);
            recyclerView.addOnScrollListener(this);
        }
    }

    /**
     * 获取定义的布局
     *
     * @return View
     */
    public View getView() {
        return loadingView;
    }

    /**
     * 隐藏底部View
     */
    public void hideFooter() {
        // Only hides the view; the footer stays in the adapter as an item.
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 显示底部View
     */
    public void showFooter() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int totalItemCount = linearLayoutManager.getItemCount();
            int visibleItemCount = linearLayoutManager.getChildCount();

            int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            // Runs on every scroll state change; the isLoading guard limits it to one request
            // until the caller reports a result.
            if (!isLoading && totalItemCount > 0 && visibleItemCount > 0) {
                lastItemPosition += 3;
                // Fires within three positions of the end: with 20 items and the last visible at
                // 17, 17 + 3 = 20 reaches the count.
                if (lastItemPosition >= totalItemCount) {
                    viewStateLoading();
                    loadingMoreListener.onLoadingMore();
                }
            }
        }
    }

    /**
     * 数据加载完成
     */
    public void viewStateComplete() {
        isLoading = false;
        mProcessView.setVisibility(View.GONE);
        mTvLoading.setText(R.string.txt_adapter_loading_full_complete);
    }

    /**
     * 加载错误
     */
    public void viewStateError() {
        isLoading = false;
        mProcessView.setVisibility(View.GONE);
        mTvLoading.setText(R.string.txt_adapter_loading_error);
    }

    /**
     * 加载中
     */
    public void viewStateLoading() {
        isLoading = true;
        mProcessView.setVisibility(View.VISIBLE);
        mTvLoading.setText(R.string.txt_adapter_loading);
    }

    /**
     * 数据加载成功
     */
    public void viewStateSuccess() {
        isLoading = false;
        mProcessView.setVisibility(View.GONE);
        mTvLoading.setText(R.string.txt_adapter_loading_success);
    }

    public interface OnLoadingMoreListener {
        void onLoadingMore();
    }
}
