package com.ixnevel.mockexam.ui.mockexam;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.RouterPaths;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.e.CachePaths;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The papers whose answers could not be sent (TPCorePresenter keeps them in the mock-exam record
 * cache, one file a paper). The upload button sends each again, its queued answers first and the
 * paper last; a paper sent in full leaves the list.
 */
@Route(path = RouterPaths.MOCK_EXAM_PENDING_UPLOAD)
public class PendingeUploadActivity extends AppCompatActivity {

    private LinearLayout mLlPending;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_upload);
        SToolBar toolBar = findViewById(R.id.id_pending_tool_bar);
        toolBar.setCenterTxt(R.string.txt_mock_exam_pending);
        toolBar.setLeftClickListener(view -> finish());
        mLlPending = findViewById(R.id.ll_pending_list);
        findViewById(R.id.btn_pending_upload).setOnClickListener(v -> {
            v.setEnabled(false);
            new Thread(() -> {
                for (File file : pendingFiles()) {
                    upload(file);
                }
                runOnUiThread(() -> {
                    v.setEnabled(true);
                    showPending();
                });
            }).start();
        });
        showPending();
    }

    private File[] pendingFiles() {
        File[] files = new File(CachePaths.getMockExamRecordDir(this)).listFiles((dir, name) -> name.endsWith(".json"));
        return files == null ? new File[0] : files;
    }

    private void showPending() {
        mLlPending.removeAllViews();
        for (File file : pendingFiles()) {
            TextView row = new TextView(this);
            row.setText(read(file).name);
            mLlPending.addView(row);
        }
        findViewById(R.id.tv_pending_empty).setVisibility(mLlPending.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private static Pending read(File file) {
        try (Reader reader = new FileReader(file)) {
            return new Gson().fromJson(reader, new TypeToken<Pending>() {
            }.getType());
        } catch (Exception e) {
            return new Pending();
        }
    }

    private void upload(File file) {
        Pending pending = read(file);
        try {
            for (Map<String, String> answers : pending.uploads) {
                send(pending, answers, "0");
            }
            send(pending, pending.last, "1");
            file.delete();
        } catch (Exception e) {
            // kept for the next try
        }
    }

    private void send(Pending pending, Map<String, String> answers, String completed) {
        MoldTestRSManager.getInstance().startTestTask(AppConfig.getInstance().getAccessToken(),
                pending.task_id, pending.time, completed, UUID.randomUUID().toString(), "", "",
                pending.result_id, answers).blockingFirst();
    }

    /** One kept paper, as TPCorePresenter writes it. */
    private static class Pending {
        String name;
        String task_id;
        String result_id;
        String time;
        List<Map<String, String>> uploads;
        Map<String, String> last;
    }
}
