/*
 * Shows a horizontally paged, snapping list of started tasks, with a scroll counter, a link to the
 * list of not-started tasks, and banners for upload errors and upload successes. initView binds
 * every view only inside the user-info callback, wires the adapter and listeners, starts the
 * re-upload helper and then calls mCoreHandler.refresh(). The presenter answers through the
 * UnfinishedWorkView methods, which switch the page state and fill the adapter. Event-bus messages
 * trigger refreshes, open pages from push data, and update the banners. A Handler message hides
 * the success banner after a delay.
 */
package com.galnerex.task.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.statusbar.StatusBarWrapperView;
import com.example.ui.widget.XSRecyclerView;
import com.example.ui.widget.XSSwipeRefreshLayout;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.entity.JPushExtraEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.galnerex.mrouter.BusinessCode;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.d.NavigationLogger;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.TaskItemDecoration;
import com.galnerex.task.ui.adapter.tasks.EmptyTaskDelegate;
import com.galnerex.task.ui.adapter.tasks.StartedWorkDelegate;
import com.galnerex.task.ui.adapter.tasks.XSTaskAdapter;
import com.galnerex.task.ui.adapter.unstarted.XSTimeLabelEntity;
import com.galnerex.task.ui.adapter.unstarted.XSUnStartedTaskEntity;
import com.galnerex.task.ui.view.UnfinishedWorkView;
import com.galnerex.task.ui.work.UnFinishedWorkPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XSTaskFragment extends XSCommonFragment<UnFinishedWorkPresenter, UnfinishedWorkView>
        implements UnfinishedWorkView, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument key for whether the toolbar's left (back) view is shown; read in initView, and a
     * missing bundle counts as false.
     */
    private static final String KEY_DISPLAY_HOME_AS_UP = "isDisplayHomeAsUpEnabled";
    XSTaskAdapter taskAdapter;
    TextView processText;
    ViewGroup notCompleteLayout;
    XSSwipeRefreshLayout refreshLayout;
    SToolBar toolBar;
    /** 刷新状态 */
    TextView refreshTextView;
    XSRecyclerView recyclerView;
    /** 页面状态切换布局 */
    View statusLayout;
    /** 加载中 */
    View loadingView;
    /** 内容 */
    View contentLayout;
    Context context;
    /**
     * Time of the last accepted tap on the error banner, used to ignore taps that come within 1000
     * ms of it.
     */
    private long lastClickTime;
    TextView errorTipText;
    TextView successTipText;
    LinearLayout headerInfoLayout;
    /**
     * Duration in milliseconds of both the slide-in and slide-out animations of the success
     * banner.
     */
    private long animDuration = 500;
    /**
     * Delay in milliseconds before message 100 hides the success banner; it restarts on each new
     * success.
     */
    private long successHideDelay = 4000;
    /**
     * Number of successful uploads counted into the current banner text; reset to 0 only when the
     * hide animation ends.
     */
    private int uploadCount = 0;
    /**
     * Any message sent to this handler hides the success banner; showSuccessTip only sends what =
     * 100, which is also the code it removes to restart the timer.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hideSuccessTip();
            return true;
        }
    });

    private static final int MOCK_UPLOAD_BATCH = 5;

    public static XSTaskFragment newInstance() {
        return newInstance(false);
    }

    public static XSTaskFragment newInstance(boolean isDisplayHomeAsUpEnabled) {
        XSTaskFragment fragment = new XSTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_DISPLAY_HOME_AS_UP, isDisplayHomeAsUpEnabled);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Slides the banner up by its layout-params height, and hides it at the end, so the next
     * success starts a new banner at a count of 1.
     */
    private void hideSuccessTip() {
        int height = successTipText.getLayoutParams().height;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -height);
        translateAnimation.setDuration(animDuration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                successTipText.setVisibility(View.GONE);
                // Resetting here rather than when the hide is scheduled keeps counting while the
                // banner is still on screen.
                uploadCount = 0;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        successTipText.startAnimation(translateAnimation);
    }

    /**
     * 处理推送数据 跳转到对应页面
     *
     * @param pushEntity 数据实体
     */
    private void handlePushEntity(Context context, JPushExtraEntity pushEntity) {
        // Push type 0 or 1 opens a task to answer, and type 2 opens a result; any other type is
        // ignored.
        int type = pushEntity.type;
        String taskId = pushEntity.task_id;
        String paperId = pushEntity.paper_id;
        String resultId = pushEntity.result_id;
        switch (type) {
            case 0:
            case 1:
                // A paper id of "0" marks an interactive task, opened by result id; any other id
                // goes to the answer module with paper and task ids.
                if (TextUtils.equals("0", paperId)) {
                    CoreRouter.getInstance().navigateToInteractiveTask(resultId);
                } else {
                    CoreRouter.getInstance()
                            .navigateToAnswerHome(context, pushEntity.created, paperId, taskId, pushEntity.astring, true, new NavigationLogger() {
                                // onLost runs when the router cannot find the target page, so the
                                // user gets a toast instead of nothing.
                                @Override
                                public void onLost(Postcard card) {
                                    super.onLost(card);
                                    ToastUtils.showShort("未安装模考模块");
                                }
                            });
                }
                break;
            case 2:
                // Same paper-id rule as above: "0" opens the task record detail, and any other id
                // opens the school report for that result.
                if (TextUtils.equals(paperId, "0")) {
                    CoreRouter.getInstance().navigateToTaskRecordDetail(resultId);
                } else {
                    CoreRouter.getInstance().navigateToSchoolReport(context, resultId, false, new NavigationLogger() {
                        @Override
                        public void onLost(Postcard card) {
                            super.onLost(card);
                            ToastUtils.showShort("未安装模考模块");
                        }
                    });
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // All view lookups and setup wait for the user-info callback, so fields such as
        // taskAdapter, refreshLayout and errorTipText stay null until it runs. The code passed in
        // is not checked.
        AppConfigHelper.instance()
                .makeSureUserInfoExist(new AppConfigHelper.OnCompleteBaseInfo() {
                    @Override
                    public void onComplete(int code) {
                        toolBar = (SToolBar) fIb(R.id.id_task_work_tool_bar);
                        recyclerView = (XSRecyclerView) fIb(R.id.id_task_work_recycle_view);
                        loadingView = fIb(R.id.loading_view);
                        contentLayout = fIb(R.id.rv_refresh_layout);
                        headerInfoLayout = (LinearLayout) fIb(R.id.headerInfoLl);
                        statusLayout = fIb(R.id.id_status_layout);
                        View freshText = fIb(R.id.text_fresh_homework);
                        freshText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onRefresh();
                            }
                        });
                        // Start state: status layout and loading view shown, content hidden, until
                        // the presenter reports data or an error.
                        setPageVisibility(View.VISIBLE, View.VISIBLE, View.GONE);
                        taskAdapter = new XSTaskAdapter();
                        // The adapter picks an item delegate by the item's class: started works
                        // and no-class items each get their own delegate.
                        HashMap<Class, ItemDataDelegates> hashMap = new HashMap<>();
                        hashMap.put(XSUnFinishAppWorkListEntity.StartedBean.class, new StartedWorkDelegate());
                        hashMap.put(XSTaskAdapter.NoClassItem.class, new XSTaskAdapter.NoClassDelegate());
                        taskAdapter.addItemDelegate(hashMap);
                        EmptyEntity emptyEntity = new EmptyEntity();
                        EmptyTaskDelegate emptyTaskDelegate = new EmptyTaskDelegate();
                        // Item shown when the adapter has no data, with this tip text.
                        emptyEntity.tipsRes = (R.string.txt_task_todaty_no_work);
                        Pair<EmptyEntity, EmptyTaskDelegate> objectObjectPair = Pair.create(emptyEntity, emptyTaskDelegate);
                        taskAdapter.setEmptyLayout(objectObjectPair);
                        WrapperLinerLayoutManager linearLayoutManager = new WrapperLinerLayoutManager(getContext());
                        // Horizontal layout plus the PagerSnapHelper below makes the list scroll
                        // one task card at a time and settle on one card.
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        recyclerView.setLayoutManager(linearLayoutManager);

                        recyclerView.setAdapter(taskAdapter);
                        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
                        pagerSnapHelper.attachToRecyclerView(recyclerView);
                        processText = (TextView) fIb(R.id.id_task_tv_process);
                        toolBar.setRightClickListener(new SToolBar.OnRightClickListener() {
                            @Override
                            public void onClick(View v) {
                                CoreRouter.getInstance().navigateToTaskRecord();
                            }
                        });
                        recyclerView.addItemDecoration(new TaskItemDecoration());
                        // Each scroll step rescales the visible cards and updates the "n / total"
                        // counter.
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                            }

                            @Override
                            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                updateItemScale(recyclerView, linearLayoutManager);
                            }
                        });
                        // After each layout, the first child gets full height and the second 0.9,
                        // the same values updateItemScale gives at rest before any scroll event.
                        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                if (recyclerView.getChildCount() < 3) {
                                    if (recyclerView.getChildAt(1) != null) {
                                        recyclerView.getChildAt(1).setScaleY(1f - 0.1f);
                                    }
                                    View childAt = recyclerView.getChildAt(0);
                                    if (childAt != null) {
                                        childAt.setScaleY(1);
                                    }

                                } else {
                                    View childAt = recyclerView.getChildAt(0);
                                    if (childAt != null) {
                                        childAt.setScaleY(1);
                                    }
                                    View childAt1 = recyclerView.getChildAt(1);

                                    if (childAt1 != null) {
                                        childAt1.setScaleY(1f - 0.1f);
                                    }
                                }
                            }
                        });
                        notCompleteLayout = (ViewGroup) fIb(R.id.id_task_not_complete_layout);
                        refreshLayout = (XSSwipeRefreshLayout) fIb(R.id.id_task_refresh_swf);
                        // The spinner is turned on at once because a data load starts at the end
                        // of this callback.
                        refreshLayout.setRefreshing(true);
                        refreshLayout.setColorSchemeColors(XSResourceUtil.getColor(R.color.colorPrimary));
                        refreshLayout.setOnRefreshListener(XSTaskFragment.this);
                        refreshLayout.setEnabled(true);
                        toolBar.setRightVisibility(View.GONE);
                        refreshTextView = (TextView) fIb(R.id.id_task_tv_refresh);
                        refreshTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onRefresh();
                            }
                        });
                        errorTipText = (TextView) fIb(R.id.errorTipTv);
                        successTipText = (TextView) fIb(R.id.successTv);
                        errorTipText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                long currentTime = System.currentTimeMillis();
                                // Opens the pending-upload page at most once per second; a quicker
                                // tap only shows a toast.
                                if (currentTime - lastClickTime > 1000) {
                                    lastClickTime = currentTime;
                                    CoreRouter.getInstance().navigateToPendingUpload();
                                } else {
                                    ToastUtils.showCenterToast("不要点了");
                                }
                            }
                        });

                        // Starts re-uploading stored mock results in batches of MOCK_UPLOAD_BATCH,
                        // then shows any error text the helper already has.
                        MockReUploadHelper.getInstance(context).setIsActive(true);
                        MockReUploadHelper.getInstance(context).startUploadMock(MOCK_UPLOAD_BATCH);
                        refreshErrorTip();

                        Bundle arguments = getArguments();
                        boolean isDisplayHomeAsUpEnabled;
                        if (arguments != null) {
                            isDisplayHomeAsUpEnabled = arguments.getBoolean(KEY_DISPLAY_HOME_AS_UP);
                        } else {
                            isDisplayHomeAsUpEnabled = false;
                        }
                        // INVISIBLE instead of GONE keeps the left slot's space, so the toolbar
                        // layout does not shift.
                        toolBar.getLeftView().setVisibility(isDisplayHomeAsUpEnabled ? View.VISIBLE : View.INVISIBLE);
                        toolBar.getLeftView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Activity activity = getActivity();
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                        });
                        // Runs last, after every view and listener used by the view callbacks has
                        // been set.
                        mCoreHandler.refresh();
                    }
                });
    }

    /**
     * Scales each visible card's height by its distance from the centred position: 1.0 when its
     * left edge is at centerScreen, down to 0.9 one card-width away or more. With width 1000 and
     * cards 800 wide, centerScreen is 100. A card with left -300 gets start 0.5 and scale 0.95. A
     * card with left 500 gets end (900-500)/800 = 0.5 and scale 0.95. A card with left 900 or more
     * gets 0.9.
     */
    private void updateItemScale(RecyclerView recyclerView, WrapperLinerLayoutManager linearLayoutManager) {
        int childCount;
        int centerScreen;
        if (recyclerView == null || linearLayoutManager == null) {
            return;
        }
        childCount = recyclerView.getChildCount();
        int childWidth = recyclerView.getChildAt(0).getWidth();
        //子项居中时的左侧位置
        centerScreen = (recyclerView.getWidth() - childWidth) / 2;
        for (int i = 0; i < childCount; i++) {
            View childAt = recyclerView.getChildAt(i);
            if (childAt.getLeft() <= centerScreen) {
                float start = 1.0f;
                // Cards further left than one card-width keep start 1.0, which clamps them at
                // scale 0.9.
                if (childAt.getLeft() >= (centerScreen - childAt.getWidth())) {
                    start = (centerScreen - childAt.getLeft()) * 1.0f / childAt.getWidth();
                }
                childAt.setScaleY(1.0f - start * 0.1f);
            } else {
                float end = 0.0f;
                // Cards whose left edge is past width - centerScreen keep end 0, which clamps them
                // at scale 0.9.
                if (childAt.getLeft() <= recyclerView.getWidth() - centerScreen) {
                    end = (recyclerView.getWidth() - centerScreen - childAt.getLeft()) * 1.0f / childAt.getWidth();
                }
                childAt.setScaleY(0.9f + end * 0.1f);
            }
        }
        int itemCount = taskAdapter.getItemCount();
        int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
        // Converts the 0-based position to a 1-based counter. NO_POSITION (-1) becomes 0 and skips
        // the update, for example while no card is fully visible mid-swipe.
        firstCompletelyVisibleItemPosition = firstCompletelyVisibleItemPosition + 1;
        if (firstCompletelyVisibleItemPosition == 0) {
            return;
        }
        updateScrollProcess(itemCount, firstCompletelyVisibleItemPosition);
    }

    /**
     * The header gets weight 2 only when both the error banner and the not-started link are
     * visible, and 1 otherwise. Height is 0 so the parent LinearLayout sizes it by weight alone.
     */
    private void updateHeaderWeight() {
        float weight = 1;
        if (errorTipText.getVisibility() == View.VISIBLE && notCompleteLayout.getVisibility() == View.VISIBLE) {
            weight = 2;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, weight);
        headerInfoLayout.setLayoutParams(layoutParams);
    }

    /**
     * 刷新上传失败提示
     */
    final void refreshErrorTip() {
        // An empty or null tip hides the banner. The background is still chosen from the failure
        // count, so it is ready when text appears.
        String errorTip = MockReUploadHelper.getInstance(context).getErrorTip();
        if (TextUtils.isEmpty(errorTip)) {
            errorTipText.setVisibility(View.GONE);
        } else {
            errorTipText.setVisibility(View.VISIBLE);
            errorTipText.setText(errorTip);
        }
        // A positive second value of the mock state pair selects the failure background; zero or
        // less selects the error one.
        if (MockReUploadHelper.getInstance(context).getMockStateNum().second > 0) {
            errorTipText.setBackgroundDrawable(XSResourceUtil.getDrawableCompat(R.drawable.bg_mock_reupload_fail));
        } else {
            errorTipText.setBackgroundDrawable(XSResourceUtil.getDrawableCompat(R.drawable.bg_mock_reupload_error));
        }
        // Banner visibility may have changed just above, so the header weight is recomputed.
        updateHeaderWeight();
    }

    /**
     * 上传成功刷新提示
     */
    private void showUploadSuccess() {
        // The first success after a hide slides the banner in. Later successes only update the
        // count and restart the 4-second timer. Two successes one second apart show a count of 2
        // and hide 4 seconds after the second.
        uploadCount++;
        if (successTipText.getVisibility() == View.GONE) {
            showSuccessTip(uploadCount, true);
        } else {
            showSuccessTip(uploadCount, false);
        }

    }

    /**
     * 页面状态切换布局显示
     *
     * @param v0 statusLayout
     * @param v1 loadingView
     * @param v2 contentLayout
     */
    final void setPageVisibility(int v0, int v1, int v2) {
        statusLayout.setVisibility(v0);
        loadingView.setVisibility(v1);
        contentLayout.setVisibility(v2);

    }

    private void showSuccessTip(int uploadCount, boolean isShow) {
        if (isShow) {
            int height = successTipText.getLayoutParams().height;
            successTipText.setVisibility(View.VISIBLE);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -height, 0);
            translateAnimation.setDuration(animDuration);
            successTipText.startAnimation(translateAnimation);
        } else {
            // Drops the pending hide so the delay below counts again from this success.
            handler.removeMessages(100);
        }
        successTipText.setText(String.format("%d份记录上传成功", uploadCount));
        handler.sendEmptyMessageDelayed(100, successHideDelay);
    }

    /**
     * 更新滚动的进度
     *
     * @param total    总共
     * @param progress 当前进度
     */
    private void updateScrollProcess(int total, int progress) {
        processText.setText(XSResourceUtil.getString(R.string.txt_task_job_scroll_process, progress, total));
    }

    @Override
    public void showStartedWorks(List<XSUnFinishAppWorkListEntity.StartedBean> list) {
        // Data arrived, so all three page-state views are hidden and the toolbar's record action
        // is shown.
        setPageVisibility(View.GONE, View.GONE, View.GONE);
        toolBar.setRightVisibility(View.VISIBLE);
        taskAdapter.clear();
        taskAdapter.addAll(list);
        // The counter starts at 1 of list.size(); an empty list shows 1 of 0.
        updateScrollProcess(list.size(), 1);
    }

    @Override
    public void hideLoading() {
        // Ends the refresh: spinner off, record action hidden, page-state views hidden, and the
        // adapter's resetItems called.
        refreshLayout.setRefreshing(false);
        toolBar.setRightVisibility(View.GONE);
        setPageVisibility(View.GONE, View.GONE, View.GONE);
        taskAdapter.resetItems();
    }

    @Override
    public void showNotStartedWorks(List<XSUnFinishAppWorkListEntity.NoStartBean> noStartBeans) {
        // Shows the not-started link and recomputes the header weight, since the link's visibility
        // changed.
        notCompleteLayout.setVisibility(View.VISIBLE);
        updateHeaderWeight();
        notCompleteLayout.findViewById(R.id.id_task_not_complete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flattens the groups at tap time into one list of each date label followed by
                // that date's tasks. Two dates with 2 and 1 tasks give 5 entries: label, task,
                // task, label, task. The list is built from the noStartBeans passed to the latest
                // call.
                ArrayList<Parcelable> task_not_started_list = new ArrayList<>();
                for (XSUnFinishAppWorkListEntity.NoStartBean noStartBean : noStartBeans) {
                    XSTimeLabelEntity timeLabelEntity = new XSTimeLabelEntity(noStartBean.getDate());
                    task_not_started_list.add(timeLabelEntity);
                    for (XSUnFinishAppWorkListEntity.NoStartBean.DataBean dataBean : noStartBean.getData()) {
                        task_not_started_list.add(new XSUnStartedTaskEntity(dataBean));
                    }
                }
                CoreRouter.getInstance().navigateToNotStarted(task_not_started_list);
            }
        });
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_layout_task;
    }

    @Override
    protected UnFinishedWorkPresenter getPresenter() {
        return new UnFinishedWorkPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AnalyticsEventAgent.getInstance().ScreenLabelTask();
        // Kept for MockReUploadHelper.getInstance and push navigation, which both use this field
        // rather than getContext().
        this.context = context;
    }

    @Override
    public void showError() {
        // The page state changes only when the adapter has no items. Offline shows the status
        // layout and content; otherwise all three views are hidden.
        refreshLayout.setRefreshing(false);
        if (taskAdapter.isEmptyData()) {
            if (!XSNetUtils.isNetAvailableFast()) {
                setPageVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
            } else {
                setPageVisibility(View.GONE, View.GONE, View.GONE);
            }
        }
    }

    @Override
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The inflated layout is wrapped by StatusBarWrapperView for the status bar, and the
        // wrapper is returned as the fragment's root.
        return StatusBarWrapperView.getWrapperView(getContext(), view);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        super.onEventHandler(messageEvent);
        switch (messageEvent.eventType) {
            // Data must be a JPushExtraEntity; null data is skipped.
            case 33:
                Object data = messageEvent.data;
                if (null != data) {
                    JPushExtraEntity pushEntity = (JPushExtraEntity) data;
                    handlePushEntity(context, pushEntity);
                }
                break;
            case 23:
            case BusinessCode.CODE_60000100:
                onRefresh();
                break;
            // Reloads the list, then restarts re-upload for the group id in the event data and
            // refreshes the error banner.
            case 50113:
                onRefresh();
                String groupId = (String) messageEvent.data;
                //初始化helper
                MockReUploadHelper.getInstance(context).setIsActive(true);
                MockReUploadHelper.getInstance(context).startUploadMock(MOCK_UPLOAD_BATCH, groupId);
                refreshErrorTip();
                break;
            case BusinessCode.CODE_60000101:
                // Data must be a Boolean, since it is unboxed here. On success the banner count
                // goes up and the list reloads; the error banner is refreshed in both cases.
                boolean isSuccess = (boolean) messageEvent.data;
                if (isSuccess) {
                    showUploadSuccess();
                    onRefresh();
                }
                refreshErrorTip();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Shows the spinner before loading, so swipe, tap and event refreshes all look the same
        // until hideLoading, showError or stopRefresh turns it off.
        refreshLayout.setRefreshing(true);
        mCoreHandler.loadData();
    }

    /**
     * Left empty: onRefresh and initView already control the spinner.
     */
    @Override
    public void showLoading() {

    }

    @NonNull
    @Override
    public UnfinishedWorkView getUIOperational() {
        return this;
    }
}
