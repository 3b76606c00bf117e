/*
 * onCreate fetches the dubbing content, flags its lines, joins the video path onto the data URL
 * and asks VideoDownloadManager to cache the file. Either download callback then shows the video,
 * from the cache on success or from the address on failure. startRecording and stopRecording drive
 * SpeechEvaluator one line at a time, guarded by evaluating. OnResult stores that line's score and
 * recording path and enables the action button once every line has one. Engine and downloader
 * callbacks are moved onto the UI thread before touching these fields.
 */
package com.ixnevel.dubbing.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.constraint.ResultBody;
import com.galnerex.mrouter.RouterPaths;
import com.galnerex.mrouter.e.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.SentenceDetail;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mod_dub.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import g.f.a.manager.SpeechEvaluator;
import g.f.a.manager.VideoDownloadManager;

/**
 * 配音: the video is fetched into the cache, then the student records each line of it over the
 * muted local copy, and each recording is scored against the line's text; when every line is
 * scored, the dubbing goes to its preview.
 */
@Route(path = RouterPaths.DUBBING)
public class DubbingActivity extends DubbingSentencesActivity implements SpeechEvaluator.EvaluationListener,
        VideoDownloadManager.VideoDownloadCallback {

    private SpeechEvaluator evaluator;
    /**
     * This flag is set only once OnReadyCompelete runs, and startRecording refuses to record
     * before then.
     */
    private boolean engineReady;
    /** The line being recorded or scored, or -1. */
    private int evaluating = -1;
    private VideoDownloadManager downloader;
    /** The video and its lines, shown once the video is in the cache. */
    private VideoInfoEntity content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(R.layout.activity_dubbing);
        evaluator = new SpeechEvaluator(this);
        evaluator.addListener(this);
        evaluator.initEngine();
        downloader = new VideoDownloadManager(this);
        downloader.setCallback(this);
        downloader.register();
        // The id, video, lines and recordings are serialised to JSON extras when the button is
        // tapped, not when the listener is set, so the preview gets the latest recordings.
        actionButton.setOnClickListener(v -> ARouter.getInstance().build(RouterPaths.DUBBING_PREVIEW_LIST)
                .withString(DubbingRequests.EXTRA_ID, videoId)
                .withString(EXTRA_VIDEO, new Gson().toJson(video))
                .withString(EXTRA_LETTERS, new Gson().toJson(letters))
                .withString(EXTRA_RECORDINGS, new Gson().toJson(recordings))
                .navigation(this));
        DubbingRequests.load(DubbingRequests.api().videoDubbingContent(DubbingRequests.params(DubbingRequests.EXTRA_ID, videoId)), json -> {
            BaseEntity<VideoInfoEntity> content = DubbingRequests.parse(json, new TypeToken<BaseEntity<VideoInfoEntity>>() {
            }.getType());
            // Every line starts with isPlayClick and isRecordPlayClick set before the list is
            // shown.
            for (VideoLetterEntity letter : content.data.letters) {
                letter.isPlayClick = true;
                letter.isRecordPlayClick = true;
            }
            // content is assigned before the download is started, which the download callbacks
            // need because they dereference it.
            this.content = content.data;
            // The path from the backend is joined onto the data URL, and that full address is what
            // the video plays from if the download fails.
            content.data.video.videopath = AppConfig.getInstance().getDataUrl() + content.data.video.videopath;
            // Each video is cached under its id in the cache's dubbing folder; for example, id 42
            // goes to dubbing/42.mp4.
            downloader.setVideo(VideoDownloadManager.MODE_VIDEO, content.data.video.videopath,
                    new File(getCacheDir(), "dubbing/" + videoId + ".mp4").getPath());
            downloader.startNextDownload();
        });
    }

    @Override
    protected boolean startRecording(int position) {
        // Without the microphone permission, only the request is made and false tells the caller
        // nothing started, so the student has to try again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return false;
        }
        // Only one line may be in the evaluator at a time: evaluating is -1 only when idle, and
        // the engine must already have reported ready.
        if (!engineReady || evaluating != -1) {
            return false;
        }
        // mkdirs does nothing when the folder already exists; the engine writes the wav file into
        // it.
        File dir = new File(getCacheDir(), "dubbing");
        dir.mkdirs();
        evaluating = position;
        evaluator.startEvaluate(letters.get(position).engText, "en.sent.score",
                new File(dir, videoId + "_" + position + ".wav").getAbsolutePath());
        return true;
    }

    /** A recording that ran its whole span is scored; a stopped one is dropped. */
    @Override
    protected void stopRecording(int position, boolean complete) {
        // A stop for any line other than the one in the engine is ignored.
        if (evaluating != position) {
            return;
        }
        if (complete) {
            // stop lets the engine score what was recorded, and evaluating stays set until
            // OnResult or OnError clears it, so no new recording can start meanwhile.
            evaluator.stop();
        } else {
            // cancel discards the recording, and evaluating is freed here rather than by a later
            // callback.
            evaluator.cancel();
            evaluating = -1;
        }
    }

    @Override
    public void OnReadyCompelete() {
        // The engine may call back off the UI thread, so the flag is set on the UI thread, where
        // startRecording reads it.
        runOnUiThread(() -> engineReady = true);
    }

    @Override
    public void OnResult(JSONObject json) {
        runOnUiThread(() -> {
            // The line is taken and evaluating freed first, so even a reply with no result object
            // lets the next recording start.
            int position = evaluating;
            evaluating = -1;
            JSONObject result = json.optJSONObject("result");
            if (position < 0 || result == null) {
                return;
            }
            VideoLetterEntity letter = letters.get(position);
            letter.isEvaluation = true;
            letter.overall = result.optString("overall");
            JSONArray details = result.optJSONArray("details");
            // A missing details array parses as an empty list rather than as null.
            letter.sentenceDetails = new Gson().fromJson(details == null ? "[]" : details.toString(),
                    new TypeToken<ArrayList<SentenceDetail>>() {
                    }.getType());
            letter.isMyPlay = true;
            // recordings is keyed by position, so recording a line again replaces its entry; with
            // 5 lines, the button enables when the fifth distinct line is scored.
            recordings.put(position, evaluator.getRecordedWavPath());
            adapter.notifyItemChanged(position);
            actionButton.setEnabled(recordings.size() == letters.size());
        });
    }

    @Override
    public void OnError(String code, String err) {
        runOnUiThread(() -> {
            // An error frees the engine for the next recording, and the line keeps whatever score
            // it had before.
            evaluating = -1;
            ToastUtils.showShort(err);
        });
    }

    @Override
    public void downloadFileSuccess(int type, String url, String path) {
        runOnUiThread(() -> {
            // The cached file's path replaces the address, so the video then plays from local
            // storage.
            content.video.videopath = path;
            showVideo(content.video, content.letters);
        });
    }

    /** The video then plays from its address. */
    @Override
    public void downloadFileFailed(int type) {
        runOnUiThread(() -> showVideo(content.video, content.letters));
    }

    @Override
    public void downloadFileAllSuccess() {
    }

    @Override
    public void onEnd(ResultBody body) {
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any recording in progress, and unregister undoes the register call made
        // in onCreate.
        evaluator.cancel();
        downloader.unregister();
        super.onDestroy();
    }
}
