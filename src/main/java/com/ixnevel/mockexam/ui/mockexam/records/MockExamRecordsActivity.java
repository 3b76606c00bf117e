/*
 * Shows one tab of records at a time in a single RecyclerView whose adapter is rebuilt on every
 * tab switch. showTab records the tab in mTab, builds an empty adapter, and asks the server for
 * that tab's list with the access token. Results and errors are applied only if their tab is still
 * the one in mTab. Row clicks are wired as rows attach, and openRecord reads mTab to pick the
 * destination. The exception view's retry calls showTab again with mTab.
 */
package com.ixnevel.mockexam.ui.mockexam.records;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapter.BaseAdapter;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.RouterPaths;
import com.galnerex.mrouter.e.AppConfig;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockRecordsCompletedAdapter;
import com.ixnevel.mockexam.adapter.MockRecordsUnCompletedAdapter;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The student's mock-exam records in two tabs: 0 the papers not finished, 1 those submitted. A
 * submitted one opens its report, an unfinished one its answer home.
 */
@Route(path = RouterPaths.MOCK_EXAM_RECORDS)
public class MockExamRecordsActivity extends AppCompatActivity implements ExceptionViewCallBack {

    /**
     * Intent key for the tab to open on; when it is absent, getIntExtra gives 0, the unfinished
     * tab.
     */
    private static final String EXTRA_TAB = "mock_exam_records.tab";

    private RecyclerView mRvRecords;
    private BaseAdapter<MockExamRecordsEntity> mAdapter;
    /**
     * The tab last passed to showTab. Late responses are compared against it, and openRecord uses
     * it to choose where a record leads.
     */
    private int mTab;

    /**
     * Opens the screen on the given tab. A value other than 0 or 1 highlights neither tab button
     * but loads the unfinished list, because showTab only checks for 1.
     */
    public static void startActivity(Activity activity, int tab) {
        Intent intent = new Intent(activity, MockExamRecordsActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_exam_records);
        SToolBar toolBar = findViewById(R.id.id_records_tool_bar);
        toolBar.setCenterTxt(R.string.txt_mock_exam_records);
        toolBar.setLeftClickListener(view -> finish());
        mRvRecords = findViewById(R.id.rv_records);
        mRvRecords.setLayoutManager(new LinearLayoutManager(this));
        // The click listener is set as each row attaches rather than in the adapters. The position
        // is read when the row is tapped, so a recycled view opens the record it shows at that
        // moment.
        mRvRecords.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(v -> openRecord(mRvRecords.getChildAdapterPosition(v)));
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
        findViewById(R.id.tv_records_unfinished).setOnClickListener(v -> showTab(0));
        findViewById(R.id.tv_records_completed).setOnClickListener(v -> showTab(1));
        showTab(getIntent().getIntExtra(EXTRA_TAB, 0));
    }

    private void showTab(int tab) {
        mTab = tab;
        findViewById(R.id.tv_records_unfinished).setSelected(tab == 0);
        findViewById(R.id.tv_records_completed).setSelected(tab == 1);
        // A fresh, empty adapter per switch keeps the previous tab's rows from showing while the
        // new list loads.
        mAdapter = tab == 1 ? new MockRecordsCompletedAdapter(this, new ArrayList<>())
                : new MockRecordsUnCompletedAdapter(this, new ArrayList<>());
        mRvRecords.setAdapter(mAdapter);
        Map<String, String> param = new HashMap<>();
        param.put("access-token", AppConfig.getInstance().getAccessToken());
        // Switching tabs quickly can leave an earlier request still pending. For example, tap
        // completed (1) and then unfinished (0): the completed response comes back tagged 1 while
        // mTab is 0, so showRecords and the error handler both ignore it.
        MoldTestRSManager manager = MoldTestRSManager.getInstance();
        (tab == 1 ? manager.getCompletedPaperList(param) : manager.getUnfinishedPaperList(param))
                .subscribe(entity -> showRecords(tab, entity.data), error -> {
                    if (tab == mTab) {
                        mAdapter.setErrorDataView();
                    }
                });
    }

    private void showRecords(int tab, List<MockExamRecordsEntity> records) {
        if (tab == mTab) {
            // Each adapter starts empty, so the records are handed over as an initial load.
            mAdapter.refreshUIAccordingToTheCorrectState(BaseAdapter.REFRESH_STATE_INIT, records, mRvRecords);
        }
    }

    private void openRecord(int position) {
        // getChildAdapterPosition returns -1 for a view that is no longer bound. Any position
        // outside the loaded data is ignored instead of indexing the list.
        if (position < 0 || position >= mAdapter.getData().size()) {
            return;
        }
        MockExamRecordsEntity record = mAdapter.getData().get(position);
        // The destination depends on the current tab, not on anything in the record.
        if (mTab == 1) {
            CoreRouter.getInstance().navigateToSchoolReport(this, record.resultId, false, null);
        } else {
            CoreRouter.getInstance().navigateToAnswerHome(this, record.created, record.pagerId,
                    record.taskId, record.astring, false, null);
        }
    }

    /** 1 retries the list; 2, the empty list's button, goes back to the papers to take one. */
    @Override
    public void exceptionViewCallBack(View view, int type) {
        if (type == 1) {
            // Retrying rebuilds the adapter and sends the request again.
            showTab(mTab);
        } else if (type == 2) {
            finish();
        }
    }
}
