/*
 * Callbacks reporting an audio URL's duration, playback errors and completion.
 */
package com.ixnevel.h5.callback;

public interface AudioPlayListener {

    void audioUrlDuration(long audioDuration);

    void audioPlayError();

    void audioPlayComplete();
}
