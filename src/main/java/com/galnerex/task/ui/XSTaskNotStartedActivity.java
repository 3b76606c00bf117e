/*
 * Shows the not-started tasks, passed in as a parcelable list under the intent extra
 * "task_not_started.list". Date labels and task rows each get their own delegate, chosen by item
 * class. Tapping any row only shows a toast that the task has not started yet, and the toolbar's
 * left button goes back.
 */
package com.galnerex.task.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.task.R;
import com.galnerex.task.core.NotStartDividerItemDecoration;
import com.galnerex.task.ui.adapter.unstarted.XSTaskNotStartedAdapter;
import com.galnerex.task.ui.adapter.unstarted.XSTimeLabelDelegate;
import com.galnerex.task.ui.adapter.unstarted.XSTimeLabelEntity;
import com.galnerex.task.ui.adapter.unstarted.XSUnStartedTaskDelegate;
import com.galnerex.task.ui.adapter.unstarted.XSUnStartedTaskEntity;
import com.galnerex.task.ui.view.TaskBaseView;
import com.galnerex.task.ui.work.PlaceholderPresenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 尚未开始的作业
 */
@Route(path = "/task/activity_not_started")
public class XSTaskNotStartedActivity extends XSBaseActivity<PlaceholderPresenter> implements TaskBaseView {
    /**
     * Vertical list built in onInitView; getData fills it.
     */
    private RecyclerView recyclerView;
    private XSTaskNotStartedAdapter adapter;
    private SToolBar toolBar;

    @Override
    public PlaceholderPresenter getPresenter() {
        return new PlaceholderPresenter();
    }

    /**
     * Uses the adapter created in onInitView, so it must run after it. A missing intent or extra
     * leaves the list empty.
     */
    @Override
    public void getData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Raw list: each item should be an XSTimeLabelEntity or an XSUnStartedTaskEntity, the only
        // classes with a delegate in onInitView.
        ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra("task_not_started.list");
        if (parcelableArrayListExtra != null) {
            adapter.addAll(parcelableArrayListExtra);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_xstask_not_started;
    }

    @Override
    public void onInitView() {
        recyclerView = (RecyclerView) findViewById(R.id.id_task_not_started_rv);
        WrapperLinerLayoutManager linearLayoutManager = new WrapperLinerLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new XSTaskNotStartedAdapter();
        HashMap<Class, ItemDataDelegates> hashMap = new HashMap<>();
        hashMap.put(XSTimeLabelEntity.class, new XSTimeLabelDelegate());
        hashMap.put(XSUnStartedTaskEntity.class, new XSUnStartedTaskDelegate());
        adapter.addItemDelegate(hashMap);
        // A transparent divider of size 6, so rows are spaced apart with no visible line.
        NotStartDividerItemDecoration notStartDividerItemDecoration = new NotStartDividerItemDecoration(this, DividerItemDecoration.VERTICAL, XSResourceUtil.getColor(R.color.color_transparent), 6);
        recyclerView.addItemDecoration(notStartDividerItemDecoration);
        recyclerView.setAdapter(adapter);
        // Rows are not opened on tap, and long press does nothing.
        adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View v, BaseRecyclerAdapter.BaseViewHolder vh, Object o, int position) {
                ToastUtils.showCenterToast(R.string.txt_task_not_start);
            }

            @Override
            public void onLongClick(View v, BaseRecyclerAdapter.BaseViewHolder vh, Object o, int position) {

            }
        });
        toolBar = (SToolBar) findViewById(R.id.id_task_not_started_tool_bar);

        toolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    public TaskBaseView getUIOperational() {
        return this;
    }

    @Override
    public void onInitListener() {

    }

    /**
     * Event-bus messages are ignored on this page.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {

    }
}
