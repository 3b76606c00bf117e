/*
 * Plays audio through one shared MediaPlayer: a single path or URL, a list of them in order, or a
 * raw resource, and reports events to the registered AudioStateCallback observers. Each play call
 * resets the player and prepares it asynchronously. The prepared listener then starts or stops
 * playback depending on mCancel. The completion listener either moves to the next item of
 * mPlayingList or announces the end. mPlayingList, mPlayListPos and mCancel are shared between the
 * public calls and these listeners, so a new call changes how a play already under way finishes.
 */
package com.ixnevel.corelib.core;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import androidx.annotation.RawRes;
import androidx.annotation.WorkerThread;

import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.galnerex.mrouter.e.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioRecorder {
    private static final String TAG = "AudioRecord";
    /**
     * Created lazily by GetInstance; every caller shares this one player and its state.
     */
    private static AudioRecorder sInstance;
    private MediaPlayer mPlayer = null;
    private static String mPlayingUrl="";//当前播放的录音地址
    private ArrayList<String> mPlayingList;//当前播放的列表
    /**
     * Index into mPlayingList of the item now playing; onPlayList resets it to 0.
     */
    private int mPlayListPos = 0;
    /**
     * Set when a stop is requested. If a prepareAsync is still pending, onPrepared stops instead
     * of starting and clears the flag.
     */
    private boolean mCancel = false;//取消
    private List<AudioStateCallback> mCallBacks;// 观察者
    public static AudioRecorder GetInstance() {
        if (sInstance == null) {
            sInstance = new AudioRecorder();
        }
        return sInstance;
    }
    private AudioRecorder() {
        // Each add and remove is synchronized. Duplicates are kept, so a callback registered twice
        // gets every event twice.
        mCallBacks = Collections.synchronizedList(new ArrayList<AudioStateCallback>());
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Example: a 3-item list plays positions 0, 1 and 2. After position 2 ends, 2 < 2
                // fails and the observers get audioPlayComplete. With mPlayingList null (a single
                // item or raw resource), completion is reported at once.
                if (mPlayingList != null && mPlayListPos < mPlayingList.size() - 1) {
                    mPlayListPos += 1;
                    startPlaying(mPlayingList.get(mPlayListPos));
                } else {
                    for (AudioStateCallback item : mCallBacks) {
                        item.audioPlayComplete();
                    }
                }
            }
        });


        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    // Duration is reported only for a single item or a list of at most one, so
                    // observers get none while a longer list plays.
                    if (mPlayingList == null || mPlayingList.size() <= 1) {
                        long current = mp.getDuration();
                        for (AudioStateCallback item : mCallBacks) {
                            item.audioUrlDuration(current);
                        }
                    }
                    if (mCancel) {
                        mPlayer.stop();
                        mCancel = false;
                    } else {
                        mPlayer.start();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });

        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                for (AudioStateCallback item : mCallBacks) {
                    item.audioPlayError();
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and a list does not advance.
                return true;
            }
        });

    }

    private void startPlaying(String url) {

        // Null or empty paths return without touching the player or notifying observers.
        if (url==null ||url.equals("")){
            return;
        }
        try {
            mPlayingUrl=url;
            // reset brings the player back to idle from any state, which setDataSource requires.
            mPlayer.reset();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(mPlayingUrl);
            // Returns at once; playback begins in the prepared listener. A failure here is only
            // logged, and no observer hears of it.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }
    private void stopPlaying() {
        try {
            if(null!=mPlayer) {
                mPlayer.stop();
            }
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public  MediaPlayer getMediaPlayer(){
        return mPlayer;
    }

    //是否正在播放
    public boolean isPlaying()
    {
        if(null==mPlayer){return false;}
        if(mPlayer.isPlaying()){return true;}
        return false;
    }



    /**
     * 单个url播放
     */
    public void onPlay(boolean start, String filePath) {
        // With the list cleared, the listeners treat this as a single item: its duration is
        // reported and completion ends playback.
        mPlayingList = null;
        if (start) {
            mCancel = false;
            startPlaying(filePath);
        } else {
            // Setting the flag before stopping keeps a prepare still in flight from starting the
            // sound afterwards.
            mCancel = true;
            stopPlaying();
        }
    }

    /**
     * 播放url列表
     */
    public void onPlayList(boolean start, ArrayList<String> pathList) {
        // When start is true, pathList must hold at least one entry, since item 0 is fetched
        // directly. The reference is stored as given.
        mPlayingList = pathList;
        mPlayListPos = 0;
        if (start) {
            mCancel = false;
            startPlaying(pathList.get(mPlayListPos));
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    // 播放 raw 资源
    @WorkerThread
    public void onPlayRaw(@RawRes int rawResId) {
        // Clearing the list and the stop flag keeps the listeners from acting on an earlier play.
        mPlayingList = null;
        mCancel = false;
        Uri path = Uri.parse("android.resource://" + MobileUtil.getPackageName() + "/" + rawResId);
        try {
            mPlayer.reset();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(AppConfig.getInstance().getApplication(), path);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlaying() {
        try {
            // Outside the started or paused states MediaPlayer may throw or raise an error; a
            // thrown exception is only logged.
            if(null!=mPlayer) mPlayer.pause();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }
    /**
     * 观察者模式
     */
    public void register(AudioStateCallback callback) {
        mCallBacks.add(callback);
    }

    /**
     * 播放拖动进度条
     */
    public void seekTo(int value) {
        try {
            // value is a position in milliseconds, as MediaPlayer.seekTo expects.
            if(null!=mPlayer) mPlayer.seekTo(value);
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    /**
     * 继续播放
     */
    public void startContinuePlaying() {
        try {
            if(null!=mPlayer)mPlayer.start();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public void unregister(AudioStateCallback callback) {
        // Removes one occurrence; a callback registered twice still remains once.
        mCallBacks.remove(callback);
    }
}
