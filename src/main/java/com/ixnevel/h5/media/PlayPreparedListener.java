/*
 * Runs when AudioPlayer's asynchronous prepare finishes. It reports the duration for single-item
 * playback, then either starts the player or carries out a pending stop.
 */
package com.ixnevel.h5.media;

import android.media.MediaPlayer;

import com.ixnevel.h5.callback.AudioPlayListener;

final class PlayPreparedListener implements MediaPlayer.OnPreparedListener {
    private final AudioPlayer audioPlayer;

    private PlayPreparedListener(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public static MediaPlayer.OnPreparedListener create(AudioPlayer audioPlayer) {
        return new PlayPreparedListener(audioPlayer);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            // Duration is in milliseconds and goes out only with no list or a one-entry list, so
            // longer lists never send audioUrlDuration.
            if (audioPlayer.playlist == null || audioPlayer.playlist.size() <= 1) {
                long duration = mp.getDuration();
                for (AudioPlayListener listener : audioPlayer.listeners) {
                    listener.audioUrlDuration(duration);
                }
            }
            // Clearing the flag limits a stop request to the one source being prepared.
            if (audioPlayer.stopOnPrepared) {
                audioPlayer.player.stop();
                audioPlayer.stopOnPrepared = false;
            } else {
                audioPlayer.player.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
