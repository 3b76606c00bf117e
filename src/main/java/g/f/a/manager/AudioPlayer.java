/*
 * Plays one audio file or a list of files through a single shared MediaPlayer. playSingle and
 * playList set playlist and pendingStop, then call playPath, which resets the player and prepares
 * it asynchronously. PlayerPreparedListener starts or stops playback once preparation ends, and
 * PlayerCompletionListener either advances playlistIndex or notifies the callbacks. Those listener
 * classes read and write the package-private fields here directly, so playlist, playlistIndex,
 * pendingStop, callbacks and mediaPlayer are state shared with them.
 */
package g.f.a.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayer {
    /**
     * Null means single-file mode, so the completion listener ends after one track and the
     * prepared listener reports the duration.
     */
    ArrayList<String> playlist;
    MediaPlayer mediaPlayer = null;
    int  playlistIndex = 0;
    /**
     * Set by a play call with isPlaying false; the prepared listener then stops instead of
     * starting and clears it.
     */
    boolean pendingStop = false;
    List<AudioStateCallback> callbacks = new ArrayList<>();

    private static AudioPlayer instance;
    private static final String TAG = "AudioRecord";
    private static String currentPath = "";

    private AudioPlayer() {
        mediaPlayer = new MediaPlayer();
        // 注册播放完成相关监听
        mediaPlayer.setOnCompletionListener(PlayerCompletionListener.create(this));
        // 注册准备完毕监听
        mediaPlayer.setOnPreparedListener(PlayerPreparedListener.create(this));
        // 发生错误时控制
        mediaPlayer.setOnErrorListener(PlayerErrorListener.create(this));
    }

    /**
     * Creates the one shared instance on the first call and returns it after that.
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * A null or empty path returns at once and leaves whatever is playing untouched. reset() is
     * needed first because MediaPlayer accepts a new data source only in the idle state.
     * prepareAsync returns immediately, and playback begins in the prepared listener.
     */
    final void playPath(String path) {
        if (path == null || path.equals("")) {
            return;
        }
        try {
            //设置要播放的文件
            currentPath = path;
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(currentPath);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
            // A failed prepare counts as a finished track, so a playlist skips to the next entry,
            // or callbacks get audioPlayComplete when it was the last one.
            PlayerCompletionListener.create(this).onCompletion(mediaPlayer);
        }
    }

    private void stopPlayback() {
        try {
            if(mediaPlayer!=null)mediaPlayer.stop();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * 音频播放是否正在播放
     */
    public boolean isPlaying() {
        if (mediaPlayer == null) return false;
        if (mediaPlayer.isPlaying()) {
            return true;
        } else {
            return false;
        }
    }

    public void playSingle(boolean isPlaying, String path) {
        playlist = null;
        if (isPlaying) {
            pendingStop = false;
            playPath(path);
        } else {
            pendingStop = true;
            stopPlayback();
        }
    }

    /**
     * When isPlaying is true the list must hold at least one entry, because playback begins at
     * get(0). With false, the list is still stored and the index reset.
     */
    public void playList(boolean isPlaying, ArrayList<String> playlist) {
        this.playlist = playlist;
        this.playlistIndex = 0;
        if (isPlaying) {
            pendingStop = false;
            playPath(playlist.get(0));
        } else {
            pendingStop = true;
            stopPlayback();
        }
    }

    public void pause() {
        try {
            if(mediaPlayer!=null)mediaPlayer.pause();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public void addCallback(AudioStateCallback callback) {
        callbacks.add(callback);
    }


    public void seek(int position) {
        try {
            if(mediaPlayer!=null)mediaPlayer.seekTo(position);
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    /**
     * start() continues from the position where pause() or seek() left the player.
     */
    public void resume() {
        try {
            if(mediaPlayer!=null)mediaPlayer.start();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public void removeCallback(AudioStateCallback callback) {
        callbacks.remove(callback);
    }
}
