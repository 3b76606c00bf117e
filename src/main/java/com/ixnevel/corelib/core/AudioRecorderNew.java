/*
 * Plays local audio files through a SoundPool limited to one stream and reports to a single
 * AudioStateCallback. A play call loads the file and keeps the sample id in mSoundID. When loading
 * finishes, the load listener reads the duration, then either plays the sample and stores its
 * stream id in mStreamID, or stops if mCancel is set. pausePlaying, stopPlaying and
 * startContinuePlaying act on those two ids, so they affect only a sample that has been loaded.
 */
package com.ixnevel.corelib.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;

import com.ixnevel.corelib.utils.LogUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.util.ArrayList;

public class AudioRecorderNew {
    private static final String TAG = "AudioRecord";

    private SoundPool mSoundPool = null;
    //当前播放的录音地址
    private String mPlayingUrl = "";
    /**
     * Holds one observer only. regist replaces it, and unregist clears it whatever argument is
     * passed.
     */
    private AudioStateCallback mCallBacks;
    private ArrayList<String> mPlayingList;
    private int mPlayList_Pos = 0;
    private boolean mCancel = false;

    /**
     * Id returned by the last SoundPool.play; it is 0 before any play or when play fails. pause
     * and stop target it.
     */
    private int mStreamID;
    private int mSoundID;

    private Context mContext;
    private String mCurrentPath;      //当前播放的录音地址
    private int mCurrentDuration;
    private FileDescriptor mPlayFile;  //当前播放的录音地址

    public AudioRecorderNew(Context mContext) {
        this.mContext = mContext;
        // At most one stream at a time on the music stream; the last argument is the sample-rate
        // quality.
        mSoundPool= new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                Log.w("sounddbg9998", "setOnPreparedListener");
                try {
                    // Duration is read only for a single file, as set up by onPlaySync, or for a
                    // list of at most one.
                    if (mPlayingList == null || mPlayingList.size() <= 1) {
                        // SoundPool gives no duration, so a MediaPlayer is created on mPlayingUrl
                        // only to read it, then released.
                        MediaPlayer durationPlayer = MediaPlayer.create(mContext, Uri.fromFile(new File(mPlayingUrl)));
                        mCurrentDuration = durationPlayer.getDuration();
                        durationPlayer.release();
                        if (mCallBacks != null) {
                            mCallBacks.audioUrlDuration(mCurrentDuration);
                        }
                    }

                    // If a stop came in while the file was loading, the new sample is never played
                    // and the flag is cleared for the next call.
                    if (mCancel) {
                        Log.w("sounddbg9998", "OnPrepared stop");
                        mSoundPool.stop(mStreamID);
                        mCancel = false;
                    } else {
                        Log.w("sounddbg9998", "OnPrepared start");
                        // Full left and right volume, priority 1, loop 0 (play once), rate 1
                        // (normal speed).
                        mStreamID = mSoundPool.play(mSoundID, 1, 1, 1, 0, 1);
                        Log.w("sounddbg9997", "mStreamID: " + mStreamID);

                    }
                } catch (IllegalStateException e) {
                    Log.w("sounddbg9998", "OnPrepared IllegalStateException");
                    e.printStackTrace();
                }

            }
        });

    }

    private void startPlaying(String filePath) {
        startPlaying(false, filePath);
    }


    private void stopPlaying() {
        try {
            if (null != mSoundPool) {
                mSoundPool.stop(mStreamID);
            }
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public SoundPool getMediaPlayer() {
        return mSoundPool;
    }

    /**
     * 播放url列表
     */
    public void onPlayList(boolean start, ArrayList<String> pathList) {
        mPlayingList = pathList;
        mPlayList_Pos = 0;
        if (start) {
            mCancel = false;
            // pathList must be non-empty when start is true; only its first file is loaded here.
            startPlaying(pathList.get(mPlayList_Pos));
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    public void onPlaySync(boolean start, String filePath) {
        // mCurrentPath is recorded for stop calls as well as play calls.
        mCurrentPath = filePath;
        mPlayingList = null;
        if (start) {
            mCancel = false;
            startPlaying(filePath);
            Log.w("Sounddbg9999", "startPlaying: " + filePath);
        } else {
            mCancel = true;
            stopPlaying();
            Log.w("Sounddbg9999", "stopPlaying: " + filePath);
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlaying() {
        try {
            if (null != mSoundPool) {
                // Targets only the latest stream id; a sample still loading has no stream to pause
                // yet.
                mSoundPool.pause(mStreamID);

            }
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    /**
     * 观察者模式
     */
    public void regist(AudioStateCallback callback) {
        this.mCallBacks = callback;
    }

    /**
     * 继续播放
     */
    public void startContinuePlaying() {
        try {
            if (null != mSoundPool) {
                // Starts the sample again from its beginning as a new stream instead of resuming
                // mStreamID; the new stream's id is kept for pause and stop.
                mStreamID = mSoundPool.play(mSoundID, 1, 1, 1, 0, 1);
            }

        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public void unregist(AudioStateCallback callback) {
        mCallBacks = null;
    }

    private void startPlaying(boolean start, String filePath) {

        if (filePath == null || filePath.equals("")) {
            return;
        }
        try {
            mPlayingUrl = filePath;
            // load is asynchronous. The returned id names the sample before it is ready, and
            // playback starts only in the load-complete listener. Each call adds another sample to
            // the pool.
            mSoundID = mSoundPool.load(filePath, 1);
            Log.w("sounddbg9997", "mSoundID: " + mSoundID);
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }
}
