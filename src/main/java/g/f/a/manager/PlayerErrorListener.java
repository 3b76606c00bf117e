package g.f.a.manager;

import android.media.MediaPlayer;

import com.ixnevel.corelib.core.AudioStateCallback;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener{

    private final AudioPlayer audioPlayer;

    private PlayerErrorListener(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    public static MediaPlayer.OnErrorListener create(AudioPlayer audioPlayer){
        return new PlayerErrorListener(audioPlayer);
    }


    /**
     * Called to indicate an error.
     *
     * @param mediaPlayer the MediaPlayer the error pertains to
     * @param what        the type of error that has occurred:
     * @param extra       an extra code, specific to the error. Typically
     *                    implementation dependant.
     * @return True if the method handled the error, false if it didn't.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Every callback is told of the error. Returning true marks it handled, so MediaPlayer
        // does not then invoke the completion listener, which would advance the playlist.
        for (AudioStateCallback callback : audioPlayer.callbacks) {
            callback.audioPlayError();
        }
        return true;
    }
}
