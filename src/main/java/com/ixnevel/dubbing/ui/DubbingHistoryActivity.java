/*
 * Lists the first 20 of the student's dubbing records in one column. Tapping a record opens its
 * exercise screen with the record's id. As the adapter's exception-view callback, the activity
 * answers type 2 by switching to the video list.
 */
package com.ixnevel.dubbing.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.mrouter.RouterPaths;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.dubbing.adapter.DubbingHistoryAdapter;
import com.ixnevel.mod_dub.R;

import java.util.ArrayList;

/**
 * 配音历史: the student's submitted dubbings with their scores; one opens its exercise record, and
 * the empty list's button goes to the video list.
 */
@Route(path = RouterPaths.DUBBING_HISTORY)
public class DubbingHistoryActivity extends AppCompatActivity implements ExceptionViewCallBack {

    private DubbingHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dubbing_history);
        RecyclerView recyclerView = findViewById(R.id.dubbing_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DubbingHistoryAdapter(this, new ArrayList<VideoDubrecordEntity>());
        recyclerView.setAdapter(adapter);
        // The id passed is the record's own id, which the exercise screen uses to fetch
        // videoDubrecordContent.
        DubbingRequests.onRowClick(recyclerView, position -> ARouter.getInstance().build(RouterPaths.DUBBING_EXERCISE_RECORD)
                .withString(DubbingRequests.EXTRA_ID, adapter.getData().get(position).id)
                .navigation(this));
        // On failure the request is logged and toasted, then the adapter shows its error view.
        // Here result.data is the list itself.
        DubbingRequests.load(DubbingRequests.api().videoDubrecordIndex(DubbingRequests.params("page", "1", "num", "20")),
                result -> adapter.setNewDatasAndUpdateView(result.data), e -> adapter.setErrorDataView());
    }

    @Override
    public void exceptionViewCallBack(View view, int type) {
        // Other types are ignored. Calling finish() after navigating removes the history from the
        // back stack, so Back from the list does not return to the empty history.
        if (type == 2) {
            ARouter.getInstance().build(RouterPaths.DUBBING_LIST).navigation(this);
            finish();
        }
    }
}
