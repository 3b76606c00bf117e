/*
 * On create it reads the paper, task, start time, name and H5 flag from the intent, requests the
 * paper summary by pager id, and draws it. The summary is kept in mSummary, and that field gates
 * startPaper, so the order is fixed: summary first, then a start. Starting posts the ids to
 * formPublishPager. On success it opens the paper with the server's task and result ids and the
 * summary's total time. Failures in either request only swap a text view to the load-failed
 * string.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.RouterPaths;
import com.galnerex.mrouter.e.AppConfig;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.answer.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A paper before it starts: its name, time, score and parts from the server's summary; the start
 * button hands the paper out (formPublishPager) and opens it in TestPaperV1Activity.
 */
@Route(path = RouterPaths.MOCK_EXAM_ANSWER_HOME)
public class AnswerHomeActivity extends AppCompatActivity {

    /**
     * Start time handed in by the caller. When it is empty, startPaper stamps the current time
     * instead.
     */
    private String mCreated;
    private String mPagerId;
    private String mTaskId;
    private String mExamName;
    /**
     * Not used here except to pass it through unchanged to the paper screen.
     */
    private boolean mIsH5;
    /**
     * Null until the summary request succeeds. startPaper returns early while it is null, so taps
     * before then do nothing.
     */
    private AnswerHomeEntity mSummary;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_home);
        // Missing extras give null, and the boolean defaults to false.
        mCreated = getIntent().getStringExtra("answer_home_a.created");
        mPagerId = getIntent().getStringExtra("answer_home_a.pager_id");
        mTaskId = getIntent().getStringExtra("answer_home_a.task_id");
        mExamName = getIntent().getStringExtra("answer_home_a.exam_name");
        mIsH5 = getIntent().getBooleanExtra("answer_home_a.is_h5", false);
        SToolBar toolBar = findViewById(R.id.id_answer_home_tool_bar);
        toolBar.setCenterTxt(mExamName);
        toolBar.setLeftClickListener(view -> finish());
        findViewById(R.id.btn_answer_home_start).setOnClickListener(v -> startPaper());
        Map<String, String> param = new HashMap<>();
        param.put("access-token", AppConfig.getInstance().getAccessToken());
        param.put("pager_id", mPagerId);
        MoldTestRSManager.getInstance().getSummaryInfo(param).subscribe(entity -> {
            // The minutes label uses long integer division, so a totalTime of 5430 shows as 90,
            // and the remaining 30 are dropped.
            mSummary = entity.data;
            ((TextView) findViewById(R.id.tv_answer_home_name)).setText(mSummary.name);
            ((TextView) findViewById(R.id.tv_answer_home_info)).setText(
                    "时长" + mSummary.totalTime / 60 + "分钟  总分" + mSummary.totalScore);
            LinearLayout modules = findViewById(R.id.ll_answer_home_modules);
            // One plain TextView row per part, appended in the order the server lists them.
            for (AnswerHomeEntity.ModuleEntity module : mSummary.modules) {
                TextView row = new TextView(this);
                row.setText(module.title + "  " + module.num + "题  " + module.totalScore + "分");
                modules.addView(row);
            }
        }, error -> ((TextView) findViewById(R.id.tv_answer_home_name)).setText(R.string.txt_mock_exam_load_failed));
    }

    private void startPaper() {
        if (mSummary == null) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("pager_id", mPagerId);
        // A missing task id is sent as an empty string rather than left out of the map.
        param.put("task_id", mTaskId == null ? "" : mTaskId);
        // Format is yyyy-MM-dd HH:mm:ss with a fixed locale, so the digits do not depend on the
        // device language.
        String start = TextUtils.isEmpty(mCreated)
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) : mCreated;
        // The token goes as its own argument here, while the summary request carried it inside the
        // map.
        MoldTestRSManager.getInstance().formPublishPager(AppConfig.getInstance().getAccessToken(), param)
                .subscribe(entity -> {
                    PublishEntity publish = entity.data;
                    // The same start string fills two argument slots. Task and result ids come
                    // from the publish reply, not from mTaskId.
                    TestPaperV1Activity.startActivity(this, publish, 0, mSummary.totalTime, start,
                            publish.taskId, mIsH5, publish.resultId, mExamName, start);
                }, error -> ((TextView) findViewById(R.id.tv_answer_home_info)).setText(R.string.txt_mock_exam_load_failed));
    }
}
