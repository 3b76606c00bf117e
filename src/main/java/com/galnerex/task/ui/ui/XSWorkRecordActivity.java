/*
 * Paged list of finished tasks, fed by a FinishedWorkPresenter through the FinishedWorkView
 * callbacks. A refresh sets pendingRefresh and requests page one; it can come from a swipe, from
 * bus event CODE_60000100 (posted by a toolbar title tap) or from the delayed handler message.
 * showFinishedWorks then clears the adapter before adding rows, and complete resets the flag and
 * shows the footer again. Reaching the footer calls onLoadingMore, which requests the next page
 * and appends it without clearing. Tapping a scored row opens the interactive record detail when
 * pagerId is "0", and the school report otherwise.
 */
package com.galnerex.task.ui.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.adapterv1.layout.XSLoadingMoreView;
import com.example.ui.utils.DensityUtil;
import com.example.ui.widget.DividerItemDecoration;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.mrouter.BusinessCode;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.d.NavigationLogger;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.WorkRecordItemDelegate;
import com.galnerex.task.ui.adapter.tasks.TaskRecordAdapter;
import com.galnerex.task.ui.view.FinishedWorkView;
import com.galnerex.task.ui.work.FinishedWorkPresenter;

import java.util.HashMap;
import java.util.List;

@Route(path = "/task/activity_task_record")
public class XSWorkRecordActivity extends XSBaseActivity<FinishedWorkPresenter> implements FinishedWorkView, XSLoadingMoreView.OnLoadingMoreListener {


    /**
     * Color resources for the swipe-refresh spinner.
     */
    public int[] refreshColors = {
            R.color.colorPrimary
    };
    private SToolBar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recordList;
    private TaskRecordAdapter adapter;
    private XSLoadingMoreView loadMoreView;


    /**
     * True from a refresh request until complete(); while it is set, the next showFinishedWorks
     * replaces the list instead of appending. Loads started by getData or onLoadingMore do not set
     * it.
     */
    private boolean pendingRefresh;

    /**
     * Any message, whatever its what value, runs a full refresh; stopRefreshDelayed posts one 2000
     * ms later.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            pendingRefresh = true;
            loadData();
            return true;
        }
    });

    private void loadData() {
        // The footer is set to loading and then hidden while page one reloads; complete shows it
        // again.
        loadMoreView.viewStateLoading();
        loadMoreView.hideFooter();
        // Same first-page request that getData makes.
        mCoreHandler.loadPage(true);
    }

    final void requestRefresh() {
        pendingRefresh = true;
        loadData();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, XSWorkRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showFinishedWorks(XSFinishWorkList xsFinishWorkList) {
        // With 20 rows shown, a refresh returning 10 leaves 10 rows, while a load-more returning
        // 10 leaves 30; xsFinishWorkList must not be null because its data is read directly.
        if (pendingRefresh) {
            adapter.clear();
        }
        adapter.normalState();
        List<XSFinishWorkList.DataBean> bean = xsFinishWorkList.data;
        adapter.addAll(bean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void complete() {
        if (pendingRefresh) {
            pendingRefresh = false;
        }
        // Runs after every load, so the spinner stops and the footer returns whether the load was
        // a refresh or a load-more.
        refreshLayout.setRefreshing(false);
        loadMoreView.viewStateComplete();
        loadMoreView.showFooter();
    }


    @Override
    public void showError() {
        // Error states replace the list only when it is empty, so a failed refresh or load-more
        // keeps the existing rows visible.
        if (adapter.getRealItemCount() <= 0) {
            if (XSNetUtils.isNetAvailableFast()) {
                adapter.errorEmptyState();
            } else {
                adapter.errorNetState();
            }
        }
    }

    @Override
    public void getData() {
        mCoreHandler.loadPage(true);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_xswork_record;
    }

    @Override
    public void stopRefreshDelayed(boolean isRefresh) {
        // Only refresh loads schedule another reload: message 100 fires after 2000 ms and goes
        // through the handler to loadData.
        if (isRefresh) {
            handler.sendEmptyMessageDelayed(100, 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsEventAgent.getInstance().ScreenLabelTaskRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed refresh so it cannot reload after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            // This refresh arrives over the bus rather than from a swipe, so the spinner is turned
            // on by hand before reloading.
            case BusinessCode.CODE_60000100:
                refreshLayout.setRefreshing(true);
                requestRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onInitListener() {
        // Needs the toolbar, refresh layout and adapter from onInitView, so it must run after it;
        // this left listener replaces the one set there and finishes the activity instead of
        // calling onBackPressed.
        toolbar.setLeftClickListener(WorkRecordLeftClickListener.create(this));
        refreshLayout.setOnRefreshListener(WorkRecordRefreshListener.create(this));
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View v, BaseRecyclerAdapter.BaseViewHolder baseViewHolder, Object item, int layoutPosition) {
                // The cast relies on every item being a DataBean, the only class registered in the
                // delegate map.
                XSFinishWorkList.DataBean dataBean = (XSFinishWorkList.DataBean) item;
                // Rows whose scoreStatus parses to 0 ignore taps.
                if (XSNumberFormatUtils.stringFormatInt(dataBean.scoreStatus) == 0) {
                    return;
                } else {
                    // A pagerId of "0" goes to the interactive record detail; any other value,
                    // including null (TextUtils.equals returns false for it), opens the school
                    // report.
                    if (TextUtils.equals(dataBean.pagerId, "0")) {
                        //互动
                        CoreRouter.getInstance().navigateToTaskRecordDetail(dataBean.id);
                    } else {
                        // If the route has no target, the logger's onLost shows a toast saying the
                        // module is not installed.
                        CoreRouter
                                .getInstance()
                                .navigateToSchoolReport(XSWorkRecordActivity.this, dataBean.id, true, new NavigationLogger() {
                                    @Override
                                    public void onLost(Postcard postcard) {
                                        super.onLost(postcard);
                                        ToastUtils.showShort("未安装模考模块");
                                    }
                                });
                    }
                }
            }

            @Override
            public void onLongClick(View v, BaseRecyclerAdapter.BaseViewHolder baseViewHolder, Object item, int layoutPosition) {

            }
        });
    }

    @Override
    public void onInitView() {
        toolbar = (SToolBar) findViewById(R.id.sToolBar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recordList = (RecyclerView) findViewById(R.id.workRecordListRv);
        adapter = new TaskRecordAdapter();
        HashMap<Class, ItemDataDelegates> itemDataDelegatesMap = new HashMap<>();
        itemDataDelegatesMap.put(XSFinishWorkList.DataBean.class, new WorkRecordItemDelegate());
        adapter.addItemDelegate(itemDataDelegatesMap);

        LinearLayoutManager lm = new WrapperLinerLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        // Transparent dividers 6 dp tall separate the rows.
        recordList.addItemDecoration(new DividerItemDecoration(this, 1, XSResourceUtil.getColor(R
                .color.color_transparent), DensityUtil.dp2px(this, 6)));

        recordList.setLayoutManager(lm);
        recordList.setAdapter(adapter);
        // The footer view is attached to the list and adapter, and onLoadingMore is this
        // activity's callback for it.
        loadMoreView = XSLoadingMoreView.createLoadingView(this, recordList);
        loadMoreView.attachRecyclerView(recordList, adapter);

        toolbar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setCenterClickListener(new SToolBar.OnCenterClickListener() {
            @Override
            public void onClick(View v) {
                // The title tap posts CODE_60000100, which onEventHandler here turns into a
                // refresh.
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(BusinessCode.CODE_60000100));
            }
        });
        refreshLayout.setColorSchemeResources(refreshColors);

    }

    @Override
    public void onLoadingMore() {
        // Appends: pendingRefresh is left unchanged, so showFinishedWorks adds the new page to the
        // existing rows.
        loadMoreView.viewStateLoading();
        mCoreHandler.loadPage(false);
    }

    @Override
    public FinishedWorkPresenter getPresenter() {
        return new FinishedWorkPresenter();
    }

    @Override
    public void updateItem(XSFinishWorkList.DataBean dataBean) {
        // Updates one row in place without reloading the list.
        adapter.refreshItem(dataBean);
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }
}
