/*
 * Shows the score detail of one completed task, using a TaskDetailPresenter built from the
 * launching intent and driven through mCoreHandler's load, requestRedo and isPractice. onInitView
 * sets up the list, the empty state, the class-to-delegate map, the swipe refresh and the redo
 * confirm and loading dialogs. The presenter then calls back through RecordDetailView methods such
 * as showWorkScoreDetail, showList, showError and stopRefresh. showWorkScoreDetail flattens the
 * task into a score header, category rows and an optional comment string, and the adapter picks a
 * delegate by each item's class. Tapping redo shows the confirm dialog, whose continue button
 * calls requestRedo, and onRedoSuccess then opens the answering screen.
 */
package com.galnerex.task.ui.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSPracticeCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.InteractiveWorkDelegate;
import com.galnerex.task.ui.adapter.PracticeCompleteItemDelegate;
import com.galnerex.task.ui.adapter.ScoreHeadDelegate;
import com.galnerex.task.ui.adapter.ScoreHeadItem;
import com.galnerex.task.ui.adapter.TeacherCommentDelegate;
import com.galnerex.task.ui.adapter.XSRecordDetailAdapter;
import com.galnerex.task.ui.view.RecordDetailView;
import com.galnerex.task.ui.work.TaskDetailPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/task/activity_task_record_detail")
public class XSRecordDetailActivity extends XSBaseActivity<TaskDetailPresenter> implements RecordDetailView {

    private SToolBar toolbar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recordList;
    private XSRecordDetailAdapter adapter;
    private XSDialog confirmDialog;
    private XSLoadingDialog loadingDialog;

    @Override
    public TaskDetailPresenter getPresenter() {
        // Passes the launching intent to the presenter; a new instance is made on each call.
        return new TaskDetailPresenter(getIntent());
    }

    @Override
    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showError() {
        // With a network, a failed load shows the generic error-empty state; without one, it shows
        // the network error state instead.
        if (XSNetUtils.isNetAvailableFast()) {
            adapter.errorEmptyState();
        } else {
            adapter.errorNetState();
        }
    }

    @Override
    public void getData() {
        // Same load that the swipe refresh triggers.
        mCoreHandler.load();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_xswork_record_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are created in onInitView, so this relies on onInitView having run;
        // dismissing them keeps no dialog window attached to the destroyed activity.
        loadingDialog.dismiss();
        confirmDialog.dismiss();
    }

    @Override
    public void onInitListener() {
        toolbar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onInitView() {
        toolbar = (SToolBar) findViewById(R.id.id_record_word_toolbar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_record_word_swipe_refresh_layout);
        recordList = (RecyclerView) findViewById(R.id.id_record_word_work_record_rv);

        LinearLayoutManager lm = new WrapperLinerLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        recordList.setLayoutManager(lm);

        adapter = new XSRecordDetailAdapter();
        // Empty state shown when the adapter holds no rows: the record-empty delegate with the
        // base empty title.
        EmptyEntity emptyEntity = new EmptyEntity();
        EmptyDelegate emptyDelegate = EmptyDelegate.createNormalRecordRecordEmpty();
        emptyEntity.tipsRes = R.string.string_base_empty_title;
        adapter.setEmptyLayout(Pair.create(emptyEntity, emptyDelegate));

        // The adapter picks a row delegate by the item's exact class: ScoreHeadItem for the
        // header, CategoryBean for each interactive category, the practice entity for practice
        // rows, and any String for the teacher comment, so the memo must be added as a plain
        // String.
        HashMap<Class, ItemDataDelegates> delegateMap = new HashMap<>();
        delegateMap.put(ScoreHeadItem.class, new ScoreHeadDelegate());
        delegateMap.put(XSCompleteWorkScoreDetailEntity.CategoryBean.class, new InteractiveWorkDelegate(mCoreHandler));
        delegateMap.put(XSPracticeCompleteWorkScoreDetailEntity.class, new PracticeCompleteItemDelegate());
        delegateMap.put(String.class, new TeacherCommentDelegate());
        adapter.addItemDelegate(delegateMap);
        recordList.setAdapter(adapter);
        // With no item animator, the clear and addAll done on each load redraw without change
        // animations.
        recordList.setItemAnimator(null);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe reloads the same data; the presenter ends the spinner through stopRefresh.
                mCoreHandler.load();
            }
        });

        // Built once and reused by the toolbar's right button: continue dismisses and then asks
        // the presenter to redo, while cancel only dismisses.
        confirmDialog = XSDialogHelper
                .createWaitDialog(this)
                .setMsgTitle(getString(R.string.txt_interactive_redo_tips))
                .setPositiveButtonText(R.string.txt_dialog_common_continue)
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mCoreHandler.requestRedo();
                    }
                })
                .setNegativeButtonText(R.string.txt_dialog_common_cancel)//取消
                .setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        loadingDialog = XSDialogHelper.createLoadingDialog(this);
        // The redo button gets its text here but stays hidden until showWorkScoreDetail finds that
        // redo is allowed.
        toolbar.setRightTxt(XSResourceUtil.getString(R.string.txt_interactive_task_redo));
        toolbar.setRightVisibility(View.GONE);

        // In practice mode, event 24 is posted on the bus once the views are ready.
        if (mCoreHandler.isPractice()) {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(24));
        }
    }

    @Override
    public void showWorkScoreDetail(XSCompleteWorkScoreDetailEntity xsCompleteScoreDetail) {
        // Clearing first makes a reload replace the rows instead of appending to them.
        adapter.clear();
        adapter.normalState();
        List<Object> list = new ArrayList<>();
        // A null entity or task leaves the list empty after the clear, and the redo button keeps
        // whatever visibility it had before.
        XSCompleteWorkScoreDetailEntity.TaskBean taskBean = xsCompleteScoreDetail == null ? null : xsCompleteScoreDetail.getTask();
        if (taskBean != null) {
            list.add(new ScoreHeadItem(taskBean.getCategory(), taskBean.getScore(), taskBean.getCorrect_status()));
            List<XSCompleteWorkScoreDetailEntity.CategoryBean> beanList = xsCompleteScoreDetail.getCategory();
            // Each category row is given the task's correction status so its delegate can draw it
            // without the task; a null category list would throw here.
            for (XSCompleteWorkScoreDetailEntity.CategoryBean categoryBean : beanList) {
                categoryBean.setCorrect_status(taskBean.getCorrect_status());
            }
            // Row order is header, categories, then memo: a task with 3 categories and a memo
            // gives 5 rows, and with an empty memo it gives 4.
            list.addAll(beanList);
            String strMemo = taskBean.getMemo();
            if (!TextUtils.isEmpty(strMemo)) {
                list.add(strMemo);
            }
            adapter.addAll(list);
            // Redo is offered only when the flag equals exactly 1; when isShowAgreement is true
            // the button is hidden whatever the flag, while the listener below depends only on the
            // flag.
            boolean isRepeat = taskBean.getRedo() == 1;
            toolbar.setRightVisibility(isRepeat ? View.VISIBLE : View.GONE);
            if (AppConfig.getInstance().isShowAgreement()) {
                toolbar.setRightVisibility(View.GONE);
            }
            if (isRepeat) {
                toolbar.setRightClickListener(new SToolBar.OnRightClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeated taps do not stack a second show of the same dialog.
                        if (!confirmDialog.isShowing()) {
                            confirmDialog.show();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onRedoSuccess(XSRedoEntity redoEntity) {
        // Acts only on a non-empty result id; otherwise nothing happens and this screen stays
        // open.
        if (redoEntity != null && !TextUtils.isEmpty(redoEntity.getResult_id())) {
            // The activity stack is trimmed before the answering screen opens with the redo
            // command, and event 23 is posted after navigation.
            XSActivityManager.singleInstance().finishAllExceptMain();
            //进入答题界面
            CoreRouter.getInstance().navigateToInteractiveTaskWithCmd(String.valueOf(redoEntity.getResult_id()), "xs_parcelable_interactive_redo_success");
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(23));
        }
    }

    @Override
    public void showList(List<Object> objectList) {
        // Replaces the contents with a list the presenter has already built; every element must be
        // of a class registered in onInitView's delegate map.
        adapter.clear();
        adapter.normalState();
        adapter.addAll(objectList);
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public RecordDetailView getUIOperational() {
        // This activity itself serves as the view the presenter calls back.
        return this;
    }
}
