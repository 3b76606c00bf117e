/*
 * Shows one saved dubbing by the id in its intent. A single videoDubrecordContent response
 * supplies the title, score, creation time and the video to play. The player's back control closes
 * the screen, and the player is released in onDestroy. A failed request is only logged and
 * toasted, leaving the fields empty.
 */
package com.ixnevel.dubbing.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galnerex.mrouter.RouterPaths;
import com.galnerex.mrouter.e.AppConfig;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.dubbing.widget.DynaimcVideoView;
import com.ixnevel.mod_dub.R;

import java.util.Collections;

import fm.manager.DefinitionEntity;

/**
 * 练习记录: one submitted dubbing: its video, title, score and submission time.
 */
@Route(path = RouterPaths.DUBBING_EXERCISE_RECORD)
public class ExerciseRecordActivity extends AppCompatActivity {

    private DynaimcVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_record);
        videoView = findViewById(R.id.dubbing_video);
        videoView.setOnVideoClickListener(v -> {
            if (v.getId() == R.id.standard_back) {
                finish();
            }
        });
        // The record id, as sent by the history list and by the preview's submit.
        String id = getIntent().getStringExtra(DubbingRequests.EXTRA_ID);
        DubbingRequests.load(DubbingRequests.api().videoDubrecordContent(DubbingRequests.params(DubbingRequests.EXTRA_ID, id)), json -> {
            // The same JSON is read twice: once as a record for the title, average and created
            // time, and once as video info for the nested video's path and cover.
            BaseEntity<VideoDubrecordEntity> record = DubbingRequests.parse(json, new TypeToken<BaseEntity<VideoDubrecordEntity>>() {
            }.getType());
            BaseEntity<VideoInfoEntity> content = DubbingRequests.parse(json, new TypeToken<BaseEntity<VideoInfoEntity>>() {
            }.getType());
            ((TextView) findViewById(R.id.dubbing_title)).setText(record.data.title);
            ((TextView) findViewById(R.id.score)).setText(record.data.average + "分");
            ((TextView) findViewById(R.id.create_time)).setText(record.data.created);
            // The URL is the data URL plus the video's relative path, offered as the only
            // definition.
            DefinitionEntity definition = new DefinitionEntity(getString(R.string.string_definition_standard), AppConfig.getInstance().getDataUrl() + content.data.video.videopath);
            videoView.setUp(definition, 0, record.data.title, Collections.singletonList(definition));
            videoView.setCoverImageView(content.data.video.imgpath);
        });
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so playback stops first.
        videoView.release();
        super.onDestroy();
    }
}
