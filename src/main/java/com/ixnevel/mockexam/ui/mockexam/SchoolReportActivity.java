/*
 * Fetches the transcript for the result id in the intent, with the access token. It fills the
 * name, the overall score and one row per part. On failure only the name view changes, to the
 * load-failed text, and the score and part views stay untouched.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.os.Bundle;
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

import java.util.HashMap;
import java.util.Map;

/** The report of a submitted paper: its score and each part's score from the server's transcript. */
@Route(path = RouterPaths.MOCK_EXAM_SCHOOL_REPORT)
public class SchoolReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_report);
        SToolBar toolBar = findViewById(R.id.id_school_report_tool_bar);
        toolBar.setCenterTxt(R.string.txt_mock_exam_report);
        toolBar.setLeftClickListener(view -> finish());
        Map<String, String> param = new HashMap<>();
        param.put("access-token", AppConfig.getInstance().getAccessToken());
        // A missing extra puts null into the map for result_id.
        param.put("result_id", getIntent().getStringExtra("school_report_a.result_id"));
        TextView name = findViewById(R.id.tv_school_report_name);
        MoldTestRSManager.getInstance().getTranscriptInfo(param).subscribe(entity -> {
            // Scores are strings joined as-is, so a score of 86 and a total of 100 show as 86/100.
            AnswerHomeEntity report = entity.data;
            name.setText(report.name);
            ((TextView) findViewById(R.id.tv_school_report_score)).setText(report.score + "/" + report.totalScore);
            LinearLayout modules = findViewById(R.id.ll_school_report_modules);
            // Rows are built in code, one per part, with the part's title followed by its score
            // over its total.
            for (AnswerHomeEntity.ModuleEntity module : report.modules) {
                TextView row = new TextView(this);
                row.setText(module.title + "  " + module.score + "/" + module.totalScore);
                modules.addView(row);
            }
        }, error -> name.setText(R.string.txt_mock_exam_load_failed));
    }
}
