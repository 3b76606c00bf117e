package fm.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

import java.util.Map;

import fm.video.MediaPlayerListener;
import fm.video.ResizeTextureView;

/**
 * Stand-in for the video player library's shared player (a renamed JieCaoVideoPlayer fork that
 * can't be had here). It hands on to android.media.MediaPlayer and reports to the listener that
 * VideoPlayerManager holds.
 */
public class MediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    public static ResizeTextureView textureView;
    private static MediaManager instance;
    public Player mediaPlayer = new Player();

    /** The library's player takes a position as a long. */
    public static class Player extends MediaPlayer {
        public void seekTo(long msec) {
            super.seekTo((int) msec);
        }
    }

    public static synchronized MediaManager instance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    /**
     * The headers argument is ignored in this stub, which hands the player only the address; the
     * library's player passes the headers on with the address when it sets the data source.
     */
    public void prepare(String url, Map<String, String> headers, boolean looping) {
        releaseMediaPlayer();
        mediaPlayer = new Player();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(looping);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void setDisplay(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void releaseMediaPlayer() {
        mediaPlayer.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        MediaPlayerListener l = VideoPlayerManager.listener();
        if (l != null) l.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MediaPlayerListener l = VideoPlayerManager.listener();
        if (l != null) l.onAutoCompletion();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        MediaPlayerListener l = VideoPlayerManager.listener();
        if (l != null) l.onBufferingUpdate(percent);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        MediaPlayerListener l = VideoPlayerManager.listener();
        if (l != null) l.onSeekComplete();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MediaPlayerListener l = VideoPlayerManager.listener();
        if (l != null) l.onError(what, extra);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        MediaPlayerListener l = VideoPlayerManager.listener();
        if (l != null) l.onInfo(what, extra);
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        MediaPlayerListener l = VideoPlayerManager.listener();
        if (l != null) l.onVideoSizeChanged();
    }
}
