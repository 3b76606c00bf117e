package com.ixnevel.dubbing.ui;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ui.widget.RecordProgress;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.dubbing.adapter.DubbingListAdapter;
import com.ixnevel.dubbing.widget.MiniVideoView;
import com.ixnevel.mod_dub.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import g.f.a.manager.AudioPlayer;

/**
 * A video above its lines: a line's original plays the video over the line's span; the student's
 * recording of a line plays over the muted video. Subclasses record the lines or submit them.
 */
abstract class DubbingSentencesActivity extends AppCompatActivity implements DubbingListAdapter.RecordProgressClickListener,
        DubbingListAdapter.RecordStateListener, DubbingListAdapter.DubbingItemClickListener {

    static final String EXTRA_VIDEO = "video";
    static final String EXTRA_LETTERS = "letters";
    static final String EXTRA_RECORDINGS = "recordings";

    protected String videoId;
    protected VideoEntity video;
    protected List<VideoLetterEntity> letters = new ArrayList<>();
    /** The recording of each line, by position. */
    protected Map<Integer, String> recordings = new HashMap<>();
    protected MiniVideoView videoView;
    protected DubbingListAdapter adapter;
    protected Button actionButton;

    protected void initViews(int layoutId) {
        setContentView(layoutId);
        videoId = getIntent().getStringExtra(DubbingRequests.EXTRA_ID);
        videoView = findViewById(R.id.dubbing_video);
        videoView.setOnVideoBackListener(this::finish);
        actionButton = findViewById(R.id.dubbing_action);
        RecyclerView recyclerView = findViewById(R.id.dubbing_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DubbingListAdapter(this, letters);
        adapter.setRecordClickListener(this);
        adapter.setStateListener(this);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /** Shows the video and its lines. */
    protected void showVideo(VideoEntity video, List<VideoLetterEntity> lines) {
        this.video = video;
        videoView.play(video.videopath, video.imgpath);
        adapter.setNewDatasAndUpdateView(lines);
        letters = adapter.getData();
    }

    @Override
    public void onDubbingItemClick(RecordProgress btnPlay, View bottomPlay, VideoLetterEntity entity, int position) {
        stopPlaying();
        videoView.seekTo(entity.beginTime);
    }

    @Override
    public void onRecordProgressClick(int type, View progressView, VideoLetterEntity entity, int position) {
        stopPlaying();
        if (type == DubbingListAdapter.TYPE_RECORD_PLAY) {
            if (!startRecording(position)) {
                return;
            }
        } else if (type == DubbingListAdapter.TYPE_MY_PLAY) {
            AudioPlayer.getInstance().playSingle(true, recordings.get(position));
        }
        // The original is heard only when it is what was asked for; under a recording the video is
        // silent.
        float volume = type == DubbingListAdapter.TYPE_PLAY ? 1f : 0f;
        videoView.setVolume(volume, volume);
        videoView.seekTo(entity.beginTime);
        videoView.start();
        ((RecordProgress) progressView).startRunning();
    }

    @Override
    public void onRecordStateChanged(int recordType, int recordstate, View progressView, VideoLetterEntity entity, int position) {
        if (recordstate == 1) {
            return;
        }
        stopPlaying();
        if (recordType == DubbingListAdapter.TYPE_RECORD_PLAY) {
            stopRecording(position, recordstate == 3);
        }
    }

    private void stopPlaying() {
        videoView.pause();
        AudioPlayer.getInstance().playSingle(false, null);
    }

    /** Starts recording the line; false when it can't. */
    protected boolean startRecording(int position) {
        return false;
    }

    /** Ends recording the line; complete when it ran its whole span. */
    protected void stopRecording(int position, boolean complete) {
    }

    @Override
    protected void onDestroy() {
        stopPlaying();
        super.onDestroy();
    }
}
