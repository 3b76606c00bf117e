/*
 * Plays one audio URL, or a list of URLs in order, through one shared IjkMediaPlayer and reports
 * duration, completion and errors to one registered AudioStateCallback. onPlay and onPlayList
 * record the mode and call startPlaying, which resets the player and prepares it asynchronously.
 * The prepared listener then starts playback, or stops it if a cancel came first. The completion
 * listener moves through mPlayingList and tells the callback playback is complete once no item is
 * left.
 */
package com.ixnevel.corelib.core;

import android.media.AudioManager;
import android.util.Log;

import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKAudioRecorder {

	private static final String TAG = "AudioRecord";

	private IjkMediaPlayer mPlayer = null;

	private String mPlayingUrl = "";

	private AudioStateCallback mCallBacks;

	private ArrayList<String> mPlayingList;

	private static IJKAudioRecorder ijkAudioRecorder;

	private int mCurrentPlayIndex = 0; // 当前播放的列表的索引

	/**
	 * Set by a cancel so that a prepare still in flight stops instead of starting; the prepared
	 * listener clears it once it has used it.
	 */
	private boolean mCancel = false; //播放状态

	private IJKAudioRecorder() {
		mPlayer = new IjkMediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		setListener();
	}

	public static IJKAudioRecorder getInstance() {
		if (ijkAudioRecorder == null) {
			synchronized (IJKAudioRecorder.class) {
				if (ijkAudioRecorder == null) {
					ijkAudioRecorder = new IJKAudioRecorder();
				}
			}
		}
		return ijkAudioRecorder;
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		if (mPlayer == null) {
			return;
		}
		mPlayer.setOnCompletionListener(player -> {
			// With three URLs the index goes 0, 1, 2; at 2 the test 2 < 2 fails, so the callback
			// fires. Single-URL play has a null list and goes straight to the callback.
			if (mPlayingList != null && mCurrentPlayIndex < mPlayingList.size() - 1) {
				mCurrentPlayIndex++;
				startPlaying(mPlayingList.get(mCurrentPlayIndex));
				return;
			}
			if (mCallBacks != null) {
				mCallBacks.audioPlayComplete();
			}
		});
		mPlayer.setOnPreparedListener(player -> {
			try {
				// Duration is reported only for single-URL play, meaning a null list or one with
				// at most one entry.
				if(mPlayingList == null||mPlayingList.size()<=1){
					long duration = player.getDuration();
					if(mCallBacks!=null)mCallBacks.audioUrlDuration(duration);
				}
				if (mCancel) {
					mPlayer.stop();
					mCancel = false;//恢复状态
				} else {
					mPlayer.start();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		});
		mPlayer.setOnErrorListener((mp, what, extra) -> {
			if (mCallBacks != null) {
				mCallBacks.audioPlayError();
			}
			return true;
		});
	}

	/**
	 * 开始播放录音
	 */
	private void startPlaying(String url) {
		try {
			// A null or empty URL is ignored: nothing is prepared, so no listener fires and no
			// callback is made.
			if (url != null && !url.equals("")) {
				mPlayingUrl = url;
				// The player is reset before a new source is set; playback itself begins in the
				// prepared listener.
				mPlayer.reset();
				mPlayer.setDataSource(mPlayingUrl);
				mPlayer._prepareAsync();
			}
		} catch (Exception e) {
			LogUtils.error("startPlaying() failed");
		}
	}

	/**
	 * 获取播放器
	 */
	public IjkMediaPlayer getMediaPlayer() {
		return mPlayer;
	}

	/**
	 * 播放中
	 */
	public boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	/**
	 * 播放音频
	 * @param isPlaying  是否播放true 播放，false取消
	 * @param playUrl 播放路径  url
	 */
	public void onPlay(boolean isPlaying, String playUrl) {
		Log.w("torment-22", "onPlay start: " + isPlaying + "  url: " + playUrl);
		Log.w("torment-22", "onPlay start: " + isPlaying + "  url: " + playUrl);
		// Clearing the list switches to single-URL mode, so completion does not advance and the
		// duration is reported.
		mPlayingList = null;
		if (isPlaying) {
			mCancel = false;
			startPlaying(playUrl);
		} else {
			mCancel = true;
			stopPlaying();
		}
	}

	/**
	 * 播放音频
	 */
	public void onPlayList(boolean isPlaying, ArrayList<String> playList) {
		mPlayingList = playList;
		mCurrentPlayIndex = 0;
		if (isPlaying) {
			mCancel = false;
			// playList must be non-empty when isPlaying is true, since get(0) on an empty list
			// throws.
			startPlaying(playList.get(mCurrentPlayIndex));
		} else {
			mCancel = true;
			stopPlaying();
		}
	}

	/**
	 * 暂停播放
	 */
	public void pausePlaying() {
		try {
			if (mPlayer != null) {
				mPlayer.pause();
			}
		} catch (Exception e) {
			LogUtils.error("pausePlaying() failed");
		}
	}

	/**
	 * 注册监听器
	 */
	public void regist(AudioStateCallback callBacks) {
		mCallBacks = callBacks;
	}

	/**
	 * 释放资源
	 */
	public void release() {
		try {
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = null;
			}
		} catch (Exception e) {
			LogUtils.error("release() failed");
		}
	}

	/**
	 * 定到某一位置
	 */
	public void seekTo(long position) {
		try {
			if (mPlayer != null) {
				mPlayer.seekTo(position);
			}
		} catch (Exception e) {
			LogUtils.error("seekTo() failed");
		}
	}

	/**
	 * 开始播放
	 */
	public void startContinuePlaying() {
		try {
			if (mPlayer != null) {
				mPlayer.start();
			}
		} catch (Exception e) {
			LogUtils.error("startContinuePlaying() failed");
		}
	}

	/**
	 * 停止播放
	 */
	public void stopPlaying() {
		try {
			if (mPlayer != null) {
				mPlayer.stop();
			}
		} catch (Exception e) {
			LogUtils.error("stopPlaying() failed");
		}
	}

	/**
	 * 停止播放，有完成回调
	 */
	public void stopWithEndCallBack() {
		try {
			stopPlaying();
			if (mCallBacks != null) {
				// Reports completion as if playback had ended, so listeners run their usual end
				// handling.
				mCallBacks.audioPlayComplete();
			}
		} catch (Exception e) {
			LogUtils.error("pausePlaying() failed");
		}
	}

	/**
	 * 反注册监听器
	 */
	public void unregist() {
		mCallBacks = null;
	}
}
