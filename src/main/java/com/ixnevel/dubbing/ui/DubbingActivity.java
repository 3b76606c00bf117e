package com.ixnevel.dubbing.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.mrouter.RouterPaths;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.mod_dub.R;

import java.io.File;

/**
 * 配音: the student records each line of a video over the muted video; when every line is
 * recorded, the dubbing goes to its preview.
 */
@Route(path = RouterPaths.DUBBING)
public class DubbingActivity extends DubbingSentencesActivity {

    private MediaRecorder recorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(R.layout.activity_dubbing);
        actionButton.setOnClickListener(v -> ARouter.getInstance().build(RouterPaths.DUBBING_PREVIEW_LIST)
                .withString(DubbingRequests.EXTRA_ID, videoId)
                .withString(EXTRA_VIDEO, new Gson().toJson(video))
                .withString(EXTRA_LETTERS, new Gson().toJson(letters))
                .withString(EXTRA_RECORDINGS, new Gson().toJson(recordings))
                .navigation(this));
        DubbingRequests.load(DubbingRequests.api().videoDubbingContent(DubbingRequests.params(DubbingRequests.EXTRA_ID, videoId)), json -> {
            BaseEntity<VideoInfoEntity> content = DubbingRequests.parse(json, new TypeToken<BaseEntity<VideoInfoEntity>>() {
            }.getType());
            for (VideoLetterEntity letter : content.data.letters) {
                letter.isPlayClick = true;
                letter.isRecordPlayClick = true;
            }
            showVideo(content.data.video, content.data.letters);
        });
    }

    @Override
    protected boolean startRecording(int position) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return false;
        }
        File dir = new File(getCacheDir(), "dubbing");
        dir.mkdirs();
        String path = new File(dir, videoId + "_" + position + ".aac").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtils.error("recording does not start: " + e);
            recorder.release();
            recorder = null;
            return false;
        }
        recordings.put(position, path);
        return true;
    }

    @Override
    protected void stopRecording(int position, boolean complete) {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            complete = false;
        }
        recorder.release();
        recorder = null;
        if (!complete) {
            recordings.remove(position);
        }
        letters.get(position).isMyPlay = complete;
        adapter.notifyItemChanged(position);
        actionButton.setEnabled(recordings.size() == letters.size());
    }

    @Override
    protected void onDestroy() {
        if (recorder != null) {
            recorder.release();
        }
        super.onDestroy();
    }
}
