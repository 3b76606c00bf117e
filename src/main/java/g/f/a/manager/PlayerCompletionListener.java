/*
 * Moves AudioPlayer to the next playlist entry when a track ends, or tells the callbacks that
 * playback finished.
 */
package g.f.a.manager;

import android.media.MediaPlayer;

import com.ixnevel.corelib.core.AudioStateCallback;

/**
 * desc : 播放完成监听
 */
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    // 记录Audio Player的引用
    private final AudioPlayer audioPlayer;

    private PlayerCompletionListener(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public static MediaPlayer.OnCompletionListener create(AudioPlayer audioPlayer) {
        return new PlayerCompletionListener(audioPlayer);
    }

    /**
     * For a three-entry list, ends at index 0 and 1 advance, and the end at index 2 (size - 1)
     * fires audioPlayComplete. playPath's catch also calls this, so an entry that fails to prepare
     * is skipped.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // 音频下一曲
        if (audioPlayer.playlist != null && audioPlayer.playlistIndex < audioPlayer.playlist.size() - 1) {
            audioPlayer.playlistIndex++;
            audioPlayer.playPath(audioPlayer.playlist.get(audioPlayer.playlistIndex));
            // 播放完成
        } else {
            for (AudioStateCallback callback : audioPlayer.callbacks) {
                callback.audioPlayComplete();
            }
        }
    }
}
