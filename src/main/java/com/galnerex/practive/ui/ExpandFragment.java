package com.galnerex.practive.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.PayUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.CoreRouter;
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

public class ExpandFragment extends XSCommonFragment<ChooseTextBookPresenter, PracticeListView>
        implements PracticeListView {

    private View emptyContentView;
    private RecyclerView recyclerView;

    private PracticeAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View loadingView;
    private View noNetView;
    private boolean userVisible;

    @Override
    public void showPracticeEmpty() {
        hideRefresh();
        showContentState();
    }

    private void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    private void showRefresh() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * State codes: 0 loading, 1 empty, 2 no network, 3 data. Exactly one group is visible at a
     * time. The refresh layout and the list show only for 3, and any other value hides everything.
     */
    private void switchState(int type) {
        loadingView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        emptyContentView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        noNetView.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
    }

    private void showContentState() {
        switchState(1);
    }

    private void showDataState() {
        switchState(3);
    }

    private void showLoadingState2() {
        switchState(0);
    }

    private void showNoNetState() {
        switchState(2);
    }

    @Override
    protected ChooseTextBookPresenter getPresenter() {
        return new ChooseTextBookPresenter(false);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_syn_class;
    }

    @Override
    protected void initView() {
        emptyContentView = fIb(R.id.id_practice_empty_content);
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
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(() -> mCoreHandler.refresh());
        // The entity may still be null before the first load returns. In that case a toast is
        // shown instead of opening the chooser.
        fIb(R.id.id_practice_empty_input_ok).setOnClickListener(view -> {
            ChooseTextBookEntity entity = mCoreHandler.getChooseTextBookEntity();
            if (entity != null) {
                CoreRouter.getInstance().navigateToChooseBook(entity);
            } else {
                ToastUtils.showCenterToast("数据为空,请重新加载数据");
            }
        });
        fIb(R.id.text_fresh_homework).setOnClickListener(view -> mCoreHandler.refresh());
        // The loading state is shown before loading starts, so the presenter's first callback
        // replaces it.
        showLoadingState2();
        mCoreHandler.loadData();
    }

    @Override
    public void showLoadingState() {
        // This callback shows the no-network view and stops the pull-to-refresh spinner.
        hideRefresh();
        showNoNetState();
    }

    @Override
    public void showPracticeItems(List<Object> items) {
        hideRefresh();
        showDataState();
        // Clearing before adding replaces the whole list instead of appending to it.
        adapter.clear();
        adapter.addAll(items);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            case 50111:
                // The data is compared as a string, so both "1" and the number 1 trigger a reload.
                // A null or any other value is ignored.
                if (TextUtils.equals(String.valueOf(event.data), "1")) {
                    showLoadingState2();
                    mCoreHandler.loadData();
                }
                break;
            case 50112:
                // Only the fragment currently visible to the user opens payment. Other instances
                // that get the same event do nothing.
                if (userVisible) {
                    PayUtils.goPay(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Kept for the payment event, which checks visibility at the time the event arrives.
        userVisible = isVisibleToUser;
    }

    @NonNull
    @Override
    public IUIOption getUIOperational() {
        return this;
    }
}
