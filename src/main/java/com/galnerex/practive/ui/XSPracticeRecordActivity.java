/*
 * Shows the user's practice records as a paged list with pull-to-refresh and a load-more footer.
 * getData and pull-to-refresh call loadData(true), the footer's onLoadingMore calls
 * loadData(false), and both ask the presenter for records. The presenter answers through
 * showRecordList, complete, which stops the spinner and settles the footer, and showEmptyRecords.
 */
package com.galnerex.practive.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.adapterv1.layout.XSLoadingMoreView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeTaskRecordAdapter;
import com.galnerex.practive.adapter.delegate.PracticeRecordDelegate;
import com.galnerex.practive.presenter.PracticeRecordPresenter;
import com.galnerex.practive.ui.select.PracticeRecordView;

import java.util.HashMap;
import java.util.List;

/**
 * 练习记录
 */
public class XSPracticeRecordActivity extends XSBaseActivity<PracticeRecordPresenter>
    implements PracticeRecordView, XSLoadingMoreView.OnLoadingMoreListener {

  private RecyclerView recyclerView;
  private SwipeRefreshLayout refreshLayout;
  private SToolBar toolBar;

  private PracticeTaskRecordAdapter adapter;

  private XSLoadingMoreView loadMoreView;
  /**
   * Spinner colors applied to the refresh layout in onInitView.
   */
  public int[] colorSchemes = new int[]{R.color.colorPrimary};

  public static void start(Context context) {
    Intent intent = new Intent(context, XSPracticeRecordActivity.class);
    context.startActivity(intent);
  }

  /**
   * A fresh load hides the footer; paging shows it in its loading state, and the flag goes on to
   * the presenter. loadMoreView is created in onInitView, so this must run after it.
   */
  final void loadData(boolean isFresh) {
    if (isFresh) {
      loadMoreView.hideFooter();
    } else {
      loadMoreView.showFooter();
      loadMoreView.viewStateLoading();
    }
    mCoreHandler.loadRecords(isFresh);
  }

  @Override
  public PracticeRecordPresenter getPresenter() {
    return new PracticeRecordPresenter();
  }

  @Override
  public void showRecordList(boolean isLoadNew,
      List<PracticeRecordEntity.PracticeRecordItemBean> list) {
    // A fresh result replaces the list; a page result appends. Example: with 10 items shown, a
    // page of 10 gives 20, while a refresh returning 10 leaves 10.
    if (isLoadNew) {
      adapter.clear();
    }

    adapter.normalState();
    adapter.addAll(list);
  }

  @Override
  public void complete() {
    // Stops the pull spinner and shows the footer in its complete state.
    refreshLayout.setRefreshing(false);
    loadMoreView.viewStateComplete();
    loadMoreView.showFooter();
  }

  @Override
  public void showEmptyRecords() {
    // Only a list with no real items switches to a placeholder, chosen by a fast network check: an
    // empty-result state when online, a no-network state otherwise. With items already shown, the
    // list stays as it is.
    if (adapter.getRealItemCount() <= 0) {
      if (XSNetUtils.isNetAvailableFast()) {
        adapter.errorEmptyState();
      } else {
        adapter.errorNetState();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AnalyticsEventAgent.getInstance().ScreenLabelPracticeRecord();
  }

  @Override
  public void getData() {
    loadData(true);
  }

  @Override
  public int getLayoutID() {
    return R.layout.activity_xspractice_record;
  }

  @Override
  public void onInitListener() {
    toolBar.setLeftClickListener(v -> finish());
  }

  @Override
  public void onInitView() {
    recyclerView = (RecyclerView) findViewById(R.id.id_interactive_job_detail_rv);
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_interactive_swf_refresh);
    toolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
    adapter = new PracticeTaskRecordAdapter();

    HashMap<Class, ItemDataDelegates> map = new HashMap<>();
    map.put(PracticeRecordEntity.PracticeRecordItemBean.class, new PracticeRecordDelegate());

    adapter.addItemDelegate(map);
    WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    // The footer is created with this activity, which implements its OnLoadingMoreListener, and is
    // attached to both the recycler and the adapter.
    loadMoreView = XSLoadingMoreView.createLoadingView(this, recyclerView);
    loadMoreView.attachRecyclerView(recyclerView, adapter);
    refreshLayout.setColorSchemeResources(colorSchemes);
    refreshLayout.setOnRefreshListener(() -> {
      loadData(true);
    });

  }

  @Override
  public void onLoadingMore() {
    loadData(false);
  }

  @Override
  public IUIOption getUIOperational() {
    return this;
  }

}
