package com.ixnevel.corelib.core;

/** What an audio player reports while it plays. */
public interface AudioStateCallback {

    void audioPlayComplete();

    void audioPlayError();

    /** The prepared audio's length in milliseconds. */
    void audioUrlDuration(long duration);
}
