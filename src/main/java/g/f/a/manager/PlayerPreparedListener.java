/*
 * Runs when AudioPlayer's prepareAsync finishes. It reports the duration for single-file playback,
 * then starts playback, or stops it if a stop was requested while preparing.
 */
package g.f.a.manager;

import android.media.MediaPlayer;

import com.ixnevel.corelib.core.AudioStateCallback;

/**
 * desc : MediaPlayer是否真的已经Ready
 */
final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener{

    private final AudioPlayer audioPlayer;

    private PlayerPreparedListener(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public static MediaPlayer.OnPreparedListener create(AudioPlayer audioPlayer) {
        return new PlayerPreparedListener(audioPlayer);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            // The duration goes out only when playlist is null or holds at most one entry, so list
            // playback of two or more files reports none.
            if (audioPlayer.playlist == null || audioPlayer.playlist.size() <= 1) {
                // 获取音频时长
                long duration = mediaPlayer.getDuration();
                for (AudioStateCallback callback : audioPlayer.callbacks) {
                    callback.audioUrlDuration(duration);
                }
            }
            // pendingStop was set by a play call with isPlaying false; clearing it lets the next
            // prepare start normally.
            if (audioPlayer.pendingStop) {
                audioPlayer.mediaPlayer.stop();
                audioPlayer.pendingStop = false;
            } else {
                audioPlayer.mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
