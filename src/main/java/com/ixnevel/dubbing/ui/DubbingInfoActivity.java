/*
 * Opens one video by the id in its intent. The detail request fills the title and the player, and
 * a second, independent request fills a horizontal row of related videos. Tapping a related video
 * opens another detail screen for it, and the action button opens the dubbing screen for this
 * video's id. Only the related list has an error view and a retry (exception type 1); a failed
 * detail request is only logged and toasted. The player is released in onDestroy.
 */
package com.ixnevel.dubbing.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.mrouter.RouterPaths;
import com.galnerex.mrouter.e.AppConfig;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.dubbing.adapter.DubbingInfoBottomAdapter;
import com.ixnevel.dubbing.widget.DetailVideoView;
import com.ixnevel.mod_dub.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fm.manager.DefinitionEntity;

/**
 * 配音详情: plays a video, lists the related ones and starts its dubbing.
 */
@Route(path = RouterPaths.DUBBING_INFO)
public class DubbingInfoActivity extends AppCompatActivity implements ExceptionViewCallBack {

    /**
     * Read from the intent once; every request and the dubbing button use it.
     */
    private String videoId;
    private DetailVideoView videoView;
    private DubbingInfoBottomAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dubbing_info);
        videoId = getIntent().getStringExtra(DubbingRequests.EXTRA_ID);
        videoView = findViewById(R.id.dubbing_video);
        // Only the player's back control closes the screen; other player clicks are ignored here.
        videoView.setOnVideoClickListener(v -> {
            if (v.getId() == R.id.standard_back) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.dubbing_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new DubbingInfoBottomAdapter(this, new ArrayList<VideoEntity>());
        recyclerView.setAdapter(adapter);
        DubbingRequests.onRowClick(recyclerView, position -> ARouter.getInstance().build(RouterPaths.DUBBING_INFO)
                .withString(DubbingRequests.EXTRA_ID, adapter.getData().get(position).id)
                .navigation(this));
        findViewById(R.id.dubbing_action).setOnClickListener(v -> ARouter.getInstance().build(RouterPaths.DUBBING)
                .withString(DubbingRequests.EXTRA_ID, videoId)
                .navigation(this));

        DubbingRequests.load(DubbingRequests.api().videoContentInfo(DubbingRequests.params(DubbingRequests.EXTRA_ID, videoId)), result -> {
            VideoEntity video = result.data.video;
            ((TextView) findViewById(R.id.dubbing_title)).setText(video.title);
            // The playable URL is the configured data URL with the video's relative path appended.
            // This one standard definition is also the only choice offered to the player.
            DefinitionEntity definition = new DefinitionEntity(getString(R.string.string_definition_standard), AppConfig.getInstance().getDataUrl() + video.videopath);
            videoView.setUp(definition, 0, video.title, Collections.singletonList(definition));
            videoView.setCoverImageView(video.imgpath);
        });
        // Kept apart from the detail request so that exceptionViewCallBack can retry it alone.
        loadRelated();
    }

    private void loadRelated() {
        // This endpoint yields raw JSON text, so it is parsed here with a TypeToken that keeps the
        // generic list type.
        DubbingRequests.load(DubbingRequests.api().videoRelated(DubbingRequests.params(DubbingRequests.EXTRA_ID, videoId)), json -> {
            BaseEntity<List<VideoEntity>> related = DubbingRequests.parse(json, new TypeToken<BaseEntity<List<VideoEntity>>>() {
            }.getType());
            adapter.setNewDatasAndUpdateView(related.data);
        }, e -> adapter.setErrorDataView());
    }

    @Override
    public void exceptionViewCallBack(View view, int type) {
        // Only the related row is reloaded; the detail part of the screen is left as it is.
        if (type == 1) {
            loadRelated();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so playback stops while the activity still exists.
        videoView.release();
        super.onDestroy();
    }
}
