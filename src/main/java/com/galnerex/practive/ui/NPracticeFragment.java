/*
 * Shows the practice lesson list on a page whose content is wrapped for the status bar. initView
 * registers delegates, starts the textbook-info load through the ChooseTextBookPresenter in
 * mCoreHandler and shows the refresh spinner. Instead of a single state switch, each
 * PracticeListView callback sets the list, the empty view and a status layout (which holds the
 * loading and no-network views) directly. A 50111 event-bus message restarts the load.
 */
package com.galnerex.practive.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.statusbar.StatusBarWrapperView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.ChooseTextBookDelegate;
import com.galnerex.practive.adapter.delegate.ChooseTextBookEntity;
import com.galnerex.practive.adapter.delegate.PracticeLessonDelegate;
import com.galnerex.practive.adapter.delegate.PracticeLessonItem;
import com.galnerex.practive.adapter.delegate.TextUnit;
import com.galnerex.practive.adapter.delegate.TextUnitDelegate;
import com.galnerex.practive.presenter.ChooseTextBookPresenter;
import com.galnerex.practive.ui.select.PracticeListView;

import java.util.HashMap;
import java.util.List;

public class NPracticeFragment extends XSCommonFragment<ChooseTextBookPresenter, PracticeListView>
        implements PracticeListView {

    private View emptyContentView;
    private RecyclerView recyclerView;

    private PracticeAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View statusLayout;
    private View loadingView;
    private View noNetView;

    /**
     * Factory with no arguments; the fragment needs no bundle.
     */
    public static NPracticeFragment newInstance() {
        return new NPracticeFragment();
    }

    @Override
    public void showPracticeEmpty() {
        hideRefresh();
        // The empty view replaces the list and the status layout is hidden; the spinner stops
        // first.
        recyclerView.setVisibility(View.GONE);
        emptyContentView.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
    }

    private void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    private void showRefresh() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    protected ChooseTextBookPresenter getPresenter() {
        // The flag passed is false.
        return new ChooseTextBookPresenter(false);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_layout_npractice;
    }

    @Override
    protected void initView() {
        emptyContentView = fIb(R.id.id_practice_empty_content);
        // The status layout is the container toggled around the loading and no-network views.
        statusLayout = fIb(R.id.id_practice_status_layout);
        loadingView = fIb(R.id.loading_view);
        noNetView = fIb(R.id.no_net_layout);
        recyclerView = (RecyclerView) fIb(R.id.id_practice_recycle_view);
        refreshLayout = (SwipeRefreshLayout) fIb(R.id.id_practice_refresh_swf);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PracticeAdapter();
        HashMap<Class, ItemDataDelegates> delegateHashMap = new HashMap<>();
        delegateHashMap.put(ChooseTextBookEntity.class, new ChooseTextBookDelegate(getContext()));
        delegateHashMap.put(TextUnit.class, new TextUnitDelegate(adapter));
        delegateHashMap.put(PracticeLessonItem.class, new PracticeLessonDelegate());
        adapter.addItemDelegate(delegateHashMap);
        recyclerView.setAdapter(adapter);
        // The load starts before the spinner is turned on; the callbacks stop the spinner with
        // hideRefresh.
        mCoreHandler.loadTextBookInfo();
        refreshLayout.setRefreshing(true);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // A pull reloads through the presenter.
        refreshLayout.setOnRefreshListener(() -> mCoreHandler.reload());
    }

    @Override
    public void showLoadingState() {
        // Shows the no-network view inside the status layout and hides the loading view.
        hideRefresh();
        statusLayout.setVisibility(View.VISIBLE);
        noNetView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showPracticeItems(List<Object> items) {
        hideRefresh();
        recyclerView.setVisibility(View.VISIBLE);
        emptyContentView.setVisibility(View.GONE);
        statusLayout.setVisibility(View.GONE);
        // Replaces the whole list; the empty view and the status layout are hidden.
        adapter.clear();
        adapter.addAll(items);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The inflated content is wrapped for the status bar, so the returned root is the wrapper,
        // not the layout's own root.
        return StatusBarWrapperView.getWrapperView(getContext(), contentView);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            // Any 50111 event restarts the load, whatever its data, with the spinner shown.
            case 50111:
                showRefresh();
                mCoreHandler.loadTextBookInfo();
                break;
        }
    }

    @NonNull
    @Override
    public IUIOption getUIOperational() {
        return this;
    }
}
