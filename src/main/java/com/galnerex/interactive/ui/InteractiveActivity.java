/*
 * Shows the homework task list and turns presenter callbacks into screen changes. onInitView wires
 * the RecyclerView, swipe refresh, submit button and dialogs. It picks a two-column grid with
 * ReviewTaskDelegate in book mode, or a linear list with CommonTaskDelegate otherwise, then shows
 * the loading layout. Swipes, the retry text, onNewIntent extras and event bus messages all end in
 * mCoreHandler.loadData. The presenter answers through the InteractiveListView methods, which
 * switch between the loading, no-network and content layouts, fill the adapter, and show dialogs
 * and toasts.
 */
package com.galnerex.interactive.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.CollectionUtils;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.dialog.XSLoadingTextDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.utils.PermissionUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.AdapterItem;
import com.galnerex.interactive.ui.adapter.CommonTaskDelegate;
import com.galnerex.interactive.ui.adapter.InteractiveItemData;
import com.galnerex.interactive.ui.adapter.ReviewTaskDelegate;
import com.galnerex.interactive.ui.adapter.XSInteractiveAdapter;
import com.galnerex.interactive.ui.answerdetail.TaskDetailPresenter;
import com.galnerex.interactive.ui.practice.InteractiveListView;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.e.AppConfig;

import java.util.HashMap;
import java.util.List;

/**
 * 作业任务列表
 *
 */
@Route(path = "/interactive/activity_interactive_task")
public class InteractiveActivity extends XSBaseActivity<TaskDetailPresenter>
        implements InteractiveListView, SwipeRefreshLayout.OnRefreshListener {

    private XSInteractiveAdapter adapter;
    private SToolBar toolBar;
    private View submitView;
    private SwipeRefreshLayout swipeRefresh;
    private XSLoadingTextDialog loadingTextDialog;
    private XSLoadingDialog loadingDialog;

    private View loadingView;
    private View noNetLayout;
    private View contentLayout;
    private static final String TAG = InteractiveActivity.class.getSimpleName();


    private void reloadData() {
        onRefresh();
    }

    @Override
    public void onInitListener() {

    }

    /**
     * Sets the pending-refresh flag on mCoreHandler before onRefresh, so the flag is already in
     * place when loadData runs; reached from event 20 and the first onNewIntent command value.
     */
    private void forceRefresh() {
        mCoreHandler.setRefreshPending(true);
        onRefresh();
    }


    /**
     * Called last in onInitView, after contentLayout has been looked up, because book mode
     * recolors it here; outside book mode the submit bar and bgIv are shown and the background is
     * left as the layout sets it.
     */
    private void updateSubmitVisibility() {
        boolean isBookMode = mCoreHandler.isBookMode();
        // 阅读模式隐藏底部的 交卷按钮
        findViewById(R.id.id_interactive_fl_submit).setVisibility(isBookMode ? View.GONE : View.VISIBLE);
        findViewById(R.id.bgIv).setVisibility(isBookMode ? View.GONE : View.VISIBLE);

        if (isBookMode) {
            contentLayout.setBackgroundColor(XSResourceUtil.getColor(R.color.color_f9f9f9));
        }
    }

    private void showContent() {
        showState(2);
    }

    private void showLoading2() {
        showState(0);
    }

    private void showNoNet() {
        showState(1);
    }

    /**
     * Exactly one layout is visible for 0 (loading), 1 (no network) or 2 (content); for example
     * showState(1) shows noNetLayout and hides loadingView and contentLayout, and any other value
     * hides all three.
     */
    private void showState(int state) {
        loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        noNetLayout.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        contentLayout.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearList() {
        // Only stops the swipe spinner that onRefresh turned on; the adapter keeps its rows.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void setAdapter(InteractiveItemData data) {
        // Asks before continuing on a non-WiFi connection; only the positive button passes data on
        // to mCoreHandler.onItemClick, and setCancelable(false) forces a button choice.
        XSDialogHelper.createDownloadDialog(this).setCancelable(false)
                .setNegativeButtonText(R.string.txt_add_to_class_cancel)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveButtonText(R.string.txt_download_continue)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    mCoreHandler.onItemClick(data);
                })
                .setMsgTitle("当前是非WiFi网络！").setMsgDesc("是否使用流量继续下载？").create().show();
    }

    @Override
    public void showLoading() {
        loadingTextDialog.show();
        // The listener is set again on each call, and any dismissal, hideLoading included, makes
        // mCoreHandler release.
        loadingTextDialog.setOnDismissListener(dialog -> mCoreHandler.release());
    }

    @Override
    public void hideLoading() {
        loadingTextDialog.dismiss();
    }

    @Override
    public void setLoadMoreEnabled(boolean loadMore) {
        // Toggles whether the submit button accepts taps.
        submitView.setEnabled(loadMore);
    }

    @Override
    public void showTitle(String title) {
        // Opens the task record detail with the given string, posts event 23 on the bus, then
        // finishes every activity except the main one.
        CoreRouter.getInstance().navigateToTaskRecordDetail(title);
        //关闭列表
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(23));
        XSActivityManager.singleInstance().finishAllExceptMain();
    }

    @Override
    public void showEmpty() {
        // Offers to clear the cache before answering; the clearing runs on a worker thread off the
        // UI thread, and the dialog can only be closed through its buttons.
        XSDialogHelper.createSuccessDialog(this).setCancelable(false)
                .setNegativeButtonText(R.string.txt_add_to_class_cancel)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveButtonText(R.string.txt_clear_cache)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    UIThreadUtil.runOnWorkThread(() -> AppConfig.getInstance().clearCache(this));
                })
                .setMsgTitle("内存空间不足100M！")
                .setMsgDesc("需清除缓存才能作答").create().show();
    }


    @Override
    public void refreshList() {
        //显示失败
        ToastUtils.showCenterToast(XSResourceUtil.getString(R.string.no_net));
    }

    @Override
    public void getData() {
        // Loads through the presenter without turning on the swipe spinner, unlike onRefresh.
        mCoreHandler.loadData();
    }

    @Override
    public void onInitView() {
        loadingView = findViewById(R.id.loading_view);
        noNetLayout = findViewById(R.id.no_net_layout);
        contentLayout = findViewById(R.id.contentRl);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.id_interactive_job_detail_rv);
        adapter = new XSInteractiveAdapter();

        // Maps the InteractiveItemData class to one delegate, so every row of that type is bound
        // by the book-mode or normal delegate chosen here.
        HashMap delegateMap = new HashMap<>();
        Object delegate = mCoreHandler.isBookMode() ? new ReviewTaskDelegate() : new CommonTaskDelegate();

        delegateMap.put(InteractiveItemData.class, delegate);
        adapter.addItemDelegate(delegateMap);
        recyclerView.setAdapter(adapter);
        // 阅读模式
        recyclerView.setLayoutManager(mCoreHandler.isBookMode() ? new WrapperGridLayoutManager(this, 2) : new WrapperLinerLayoutManager(this));

        toolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
        toolBar.setLeftClickListener(v -> onBackPressed());
        submitView = findViewById(R.id.id_interactive_btn_submit);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.id_interactive_swf_refresh);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(XSResourceUtil.getColor(R.color.colorPrimary));
        // ItemClickListener holds this activity so it can reach mCoreHandler when a row is tapped.
        adapter.setItemClickListener(new ItemClickListener(this));
        loadingTextDialog = XSDialogHelper.createLoadingTextDialog(this);
        loadingDialog = XSDialogHelper.createLoadingDialog(this);
        submitView.setOnClickListener(v -> mCoreHandler.submitAllTasks2());
        View freshHomeWork = findViewById(R.id.text_fresh_homework);
        freshHomeWork.setOnClickListener(v -> onRefresh());
        // These two calls stay last because both use views looked up above.
        updateSubmitVisibility();
        showLoading2();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_layout_interactive;
    }


    /**
     * 显示loading dialog
     */
    @Override
    public void showError() {
        // Paired with onComplete, which dismisses this same loadingDialog.
        loadingDialog.show();
    }

    @Override
    public void notifyDataChanged() {
        // With a network the empty result is only a toast over the current layout; without one the
        // no-network layout replaces the content.
        if (XSNetUtils.isNetAvailableFast()) {
            ToastUtils.showCenterToast("暂无内容");
        } else {
            showNoNet();
        }
    }

    @Override
    public void setItemAdapter(AdapterItem item) {
        // Content is shown first whatever the outcome, so the loading layout is hidden even for
        // null or empty data.
        showContent();
        if (item != null) {
            toolBar.setCenterTxt(item.title);
            List<InteractiveItemData> dataList = item.items;
            // Only a non-empty list replaces the adapter contents; an empty or null list keeps the
            // previous rows and just shows a toast, while a null item clears the rows.
            if (CollectionUtils.isNotEmpty(dataList)) {
                adapter.clear();
                adapter.normalState();
                adapter.addAll(dataList);
            } else {
                ToastUtils.showCenterToast("暂无数据,到别处看看吧");
            }
        } else {
            adapter.clear();
            adapter.normalState();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The command extra picks the refresh kind: the first value forces a refresh with the
        // pending flag, the second does a plain refresh, and a missing, empty or other value does
        // nothing.
        if (intent != null) {
            Log.d(TAG, "onNewIntent() called with: intent = [" + intent + "]");
            String type = intent.getStringExtra("xs_parcelable_role_play_cmd_continue");
            if (TextUtils.isEmpty(type)) {
                return;
            }
            switch (type) {
                case "xs_parcelable_role_play_cmd_continue_value":
                    forceRefresh();
                    break;
                case "xs_parcelable_role_play_cmd_continue_value_1":
                    onRefresh();
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void onRefresh() {
        // The spinner turned on here is turned off again in clearList.
        swipeRefresh.setRefreshing(true);
        mCoreHandler.loadData();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionUtils, which ItemClickListener uses to request
        // microphone access.
        PermissionUtils.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public TaskDetailPresenter getPresenter() {
        // Builds a new presenter on each call from the intent that started the activity.
        return new TaskDetailPresenter(getIntent());
    }


    @Override
    public void onEventHandler(EventBusManager.MessageEvent message) {
        // Event 20 forces a refresh, 21 refreshes with the spinner, 24 loads without it; other
        // types are ignored.
        switch (message.eventType) {
            case 20:
                forceRefresh();
                break;
            case 21:
                reloadData();
                break;
            case 24:
                mCoreHandler.loadData();
                break;
            default:

        }
    }

    @Override
    public void onComplete() {
        loadingDialog.dismiss();
    }

    @Override
    public InteractiveListView getUIOperational() {
        return this;
    }

    @Override
    public void onDataLoaded() {
    }


}
