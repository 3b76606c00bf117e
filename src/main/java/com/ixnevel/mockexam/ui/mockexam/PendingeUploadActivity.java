/*
 * Lists every pending file by the name read from it. The upload button sends each file in turn
 * through MockReUploadHelper on a background thread. Each upload's return value is posted on the
 * event bus under CODE_60000101. When the loop ends, the button comes back and the list is rebuilt
 * from disk on the UI thread.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.BusinessCode;
import com.galnerex.mrouter.RouterPaths;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.mockexam.R;

import java.io.File;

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
            // Disabled for the whole run, so a second tap cannot start a parallel pass over the
            // same files.
            v.setEnabled(false);
            new Thread(() -> {
                // The file list is taken once, before the loop, and uploads run one after another,
                // each blocking this thread.
                for (File file : MockReUploadHelper.pendingFiles(this)) {
                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(BusinessCode.CODE_60000101, MockReUploadHelper.getInstance(this).upload(file)));
                }
                // Views may only be touched on the main thread, hence the hop back before
                // re-enabling and redrawing.
                runOnUiThread(() -> {
                    v.setEnabled(true);
                    // Rereads the files, so only papers still on disk stay listed.
                    showPending();
                });
            }).start();
        });
        showPending();
    }

    private void showPending() {
        // Cleared first, so a redraw after upload does not duplicate rows.
        mLlPending.removeAllViews();
        for (File file : MockReUploadHelper.pendingFiles(this)) {
            TextView row = new TextView(this);
            row.setText(MockReUploadHelper.read(file).name);
            mLlPending.addView(row);
        }
        // The empty label shows exactly when no file produced a row.
        findViewById(R.id.tv_pending_empty).setVisibility(mLlPending.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }
}
