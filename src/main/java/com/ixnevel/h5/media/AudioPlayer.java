/*
 * Wraps one shared MediaPlayer to play a single URL, a list of URLs in order, or a raw resource,
 * and reports duration, completion and errors to registered AudioPlayListener objects. Each play
 * path runs reset, setDataSource and prepareAsync, and playback begins later in
 * PlayPreparedListener. The prepared, completion and error listener classes read and change
 * playlist, playIndex and stopOnPrepared directly, which is why those fields are package-private.
 * A list moves ahead one entry on each completion, and listeners are told once the last entry
 * ends.
 */
package com.ixnevel.h5.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import androidx.annotation.RawRes;
import androidx.annotation.WorkerThread;

import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.h5.callback.AudioPlayListener;
import com.galnerex.mrouter.e.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * desc  : 音频播放工具类
 */

public class AudioPlayer {
    private static final String TAG = "AudioRecord";
    /**
     * Created lazily by getInstance, so every caller works with the same MediaPlayer and listener
     * list.
     */
    private static AudioPlayer instance;
    private static String currentUrl = "";
    /**
     * Null for single-URL playback; when set, PlayCompletionListener uses it with playIndex to
     * choose the next URL.
     */
    ArrayList<String> playlist;
    MediaPlayer player = null;
    int playIndex = 0;
    /**
     * When true, PlayPreparedListener stops instead of starting once preparation finishes, so a
     * stop requested while prepareAsync is pending still takes effect.
     */
    boolean stopOnPrepared = false;
    List<AudioPlayListener> listeners = Collections.synchronizedList(new ArrayList<AudioPlayListener>());

    private AudioPlayer() {
        super();
        // The three callbacks are bound once here, and MediaPlayer.reset does not remove them, so
        // later prepareAndPlay calls need no rewiring.
        player = new MediaPlayer();
        player.setOnCompletionListener(PlayCompletionListener.create(this));
        player.setOnPreparedListener(PlayPreparedListener.create(this));
        player.setOnErrorListener(PlayErrorListener.create(this));
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * A null or empty URL is ignored with no callback. On any exception the completion handler is
     * called directly, so a list skips the failed entry, and a single URL or last entry yields
     * audioPlayComplete.
     */
    final void prepareAndPlay(String playUrl) {
        if (playUrl == null || playUrl.equals("")) {
            return;
        }
        try {
            currentUrl = playUrl;
            player.reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(currentUrl);
            // Returns at once; start or stop happens in onPrepared according to stopOnPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
            PlayCompletionListener.create(this).onCompletion(player);
        }
    }

    private void stopPlayer() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        if (player.isPlaying()) {
            return true;
        }
        return false;
    }

    /**
     * True plays playUrl and false stops. Clearing playlist first means the next completion
     * notifies listeners instead of advancing.
     */
    public void playSingle(boolean stopOrPlay, String playUrl) {
        playlist = null;//列表置空
        if (stopOrPlay) {
            stopOnPrepared = false;
            prepareAndPlay(playUrl);
        } else {
            stopOnPrepared = true;
            stopPlayer();
        }
    }

    /**
     * playList must be non-empty when stopOrPlay is true, because get(0) is called. Example: three
     * URLs play as indexes 0, 1 and 2, then audioPlayComplete fires.
     */
    public void playList(boolean stopOrPlay, ArrayList<String> playList) {
        playlist = playList;
        playIndex = 0;//置0
        if (stopOrPlay) {
            stopOnPrepared = false;
            prepareAndPlay(playList.get(0));
        } else {
            stopOnPrepared = true;
            stopPlayer();
        }
    }

    /**
     * A failure here only logs; playlist and stopOnPrepared keep the values from the last play
     * call, and onPrepared uses them.
     */
    @WorkerThread
    public void playRawResource(@RawRes int resRawId) {
        // Addresses the raw resource by package name and numeric id.
        Uri uri = Uri.parse("android.resource://" + MobileUtil.getPackageName() + "/" + resRawId);
        try {
            player.reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(AppConfig.getInstance().getApplication(), uri);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public void pause() {
        try {
            if (player != null) {
                player.pause();
            }
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public void addListener(AudioPlayListener listener) {
        listeners.add(listener);
    }

    /**
     * The value goes to MediaPlayer.seekTo as a position in milliseconds.
     */
    public void seekTo(int duration) {
        try {
            if (player != null) {
                player.seekTo(duration);
            }
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    /**
     * Resumes after pause; an exception from the player's state is only logged.
     */
    public void start() {
        try {
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public void removeListener(AudioPlayListener listener) {
        listeners.remove(listener);
    }

}
