/*
 * Tells every AudioPlayListener that a MediaPlayer error occurred, without passing on the what or
 * extra codes.
 */
package com.ixnevel.h5.media;

import android.media.MediaPlayer;

import com.ixnevel.h5.callback.AudioPlayListener;

final class PlayErrorListener implements MediaPlayer.OnErrorListener {
    private final AudioPlayer audioPlayer;

    private PlayErrorListener(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public static MediaPlayer.OnErrorListener create(AudioPlayer audioPlayer) {
        return new PlayErrorListener(audioPlayer);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        for (AudioPlayListener listener : audioPlayer.listeners) {
            listener.audioPlayError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener, and a playlist stops advancing.
        return true;
    }
}
