/*
 * Rebuilds the recording screen's state from three JSON intent extras: the video, its lines, and
 * the recordings by line position. These are then shown through the base class's player and list.
 * Submitting averages the scores of the evaluated lines and saves the dubbing with every line. On
 * success it opens the saved record and closes this screen.
 */
package com.ixnevel.dubbing.ui;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.mrouter.RouterPaths;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.mrouter.e.AppConfig;
import com.ixnevel.mod_dub.R;

import java.util.List;
import java.util.Map;

/**
 * 配音预览: the recorded lines over the video, each playable; submitting saves the dubbing and opens
 * its exercise record.
 */
@Route(path = RouterPaths.DUBBING_PREVIEW_LIST)
public class DubbingPreviewListActivity extends DubbingSentencesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, since it sets the layout, videoId, the player, the adapter and
        // actionButton.
        initViews(R.layout.activity_dubbing_preview_list);
        Gson gson = new Gson();
        // Gson turns the JSON object's string keys back into Integer positions, which is how the
        // base class looks up a line's recording.
        recordings = gson.fromJson(getIntent().getStringExtra(EXTRA_RECORDINGS), new TypeToken<Map<Integer, String>>() {
        }.getType());
        List<VideoLetterEntity> lines = gson.fromJson(getIntent().getStringExtra(EXTRA_LETTERS), new TypeToken<List<VideoLetterEntity>>() {
        }.getType());
        // The recording-play flag travels in the extra, so it is cleared to keep any row from
        // starting out marked as playing.
        for (VideoLetterEntity line : lines) {
            line.isRecordPlayClick = false;
        }
        showVideo(gson.fromJson(getIntent().getStringExtra(EXTRA_VIDEO), VideoEntity.class), lines);
        actionButton.setEnabled(true);
        actionButton.setOnClickListener(v -> submit());
    }

    private void submit() {
        // Disabled until the request ends, so a second tap cannot send a second save. Only a
        // failure enables it again.
        actionButton.setEnabled(false);
        // The average of the evaluated lines; 0 when none was evaluated.
        float sum = 0;
        int count = 0;
        for (VideoLetterEntity line : letters) {
            if (line.isEvaluation) {
                sum += XSNumberFormatUtils.stringFormatFloat(line.overall);
                count++;
            }
        }
        // Example: overall values "80" and "90" on two evaluated lines give 170 / 2 = 85.0, sent
        // as "85.0". With no evaluated line, the int 0 is promoted to float and sent as "0.0".
        DubbingRequests.load(DubbingRequests.api().getDubbingSave(AppConfig.getInstance().getAccessToken(),
                DubbingRequests.params("video_id", videoId, "average", String.valueOf(count == 0 ? 0 : sum / count),
                        "letters", new Gson().toJson(letters))), json -> {
            BaseEntity<VideoDubrecordEntity> saved = DubbingRequests.parse(json, new TypeToken<BaseEntity<VideoDubrecordEntity>>() {
            }.getType());
            ARouter.getInstance().build(RouterPaths.DUBBING_EXERCISE_RECORD)
                    .withString(DubbingRequests.EXTRA_ID, saved.data.id)
                    .navigation(this);
            // Finishing here means Back from the record skips this preview.
            finish();
        }, e -> actionButton.setEnabled(true));
    }
}
