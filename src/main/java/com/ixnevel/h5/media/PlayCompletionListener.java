/*
 * Moves AudioPlayer through its playlist on each completion. When there is no list, or the last
 * entry has ended, it tells every registered listener that playback is complete.
 * AudioPlayer.prepareAndPlay also calls it directly after a failed prepare.
 */
package com.ixnevel.h5.media;

import android.media.MediaPlayer;

import com.ixnevel.h5.callback.AudioPlayListener;

/**
 * @desc: 播放结束监听
 */
final class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    private final AudioPlayer audioPlayer;

    private PlayCompletionListener(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public static MediaPlayer.OnCompletionListener create(AudioPlayer audioPlayer) {
        return new PlayCompletionListener(audioPlayer);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Example: with three URLs, indexes 0 and 1 pass index < 2 and the next URL is prepared.
        // After index 2 the else branch notifies listeners.
        if (audioPlayer.playlist != null && audioPlayer.playIndex < audioPlayer.playlist.size() -
                1) {
            audioPlayer.playIndex = audioPlayer.playIndex + 1;
            audioPlayer.prepareAndPlay(audioPlayer.playlist.get(audioPlayer.playIndex));
        } else {//列表播放结束
            for (AudioPlayListener listener : audioPlayer.listeners) {
                listener.audioPlayComplete();
            }
        }
    }
}
