/*
 * Loads the first page of 20 videos from videoIndexList into a two-column grid. Tapping a video
 * opens its detail screen with its id. The list starts empty, and a failure shows the adapter's
 * error view.
 */
package com.ixnevel.dubbing.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.mrouter.RouterPaths;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.dubbing.adapter.DubbingActAdapter;
import com.ixnevel.mod_dub.R;

import java.util.ArrayList;

/**
 * 配音列表: the videos of the dubbing index in two columns; a video opens its detail screen.
 */
@Route(path = RouterPaths.DUBBING_LIST)
public class DubbingListActivity extends AppCompatActivity {

    private DubbingActAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dubbing_list);
        RecyclerView recyclerView = findViewById(R.id.dubbing_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new DubbingActAdapter(this, new ArrayList<DubbingVideoData>());
        recyclerView.setAdapter(adapter);
        // No VIP check is made here; every video opens its detail screen.
        DubbingRequests.onRowClick(recyclerView, position -> ARouter.getInstance().build(RouterPaths.DUBBING_INFO)
                .withString(DubbingRequests.EXTRA_ID, adapter.getData().get(position).id)
                .navigation(this));
        // The list sits at result.data.data.
        DubbingRequests.load(DubbingRequests.api().videoIndexList(DubbingRequests.params("page", "1", "num", "20")),
                result -> adapter.setNewDatasAndUpdateView(result.data.data), e -> adapter.setErrorDataView());
    }
}
