package com.xs.impl;

/** Stand-in for the speech-evaluation SDK's end callback: an evaluation's code and message. */
public interface OnEndCallback {
    void onEnd(int code, String message);
}
