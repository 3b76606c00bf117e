package com.ixnevel.mockexam.impl;

/** The speech engine ended an evaluation: 0 or an error code, and its message. */
public interface IEngineEndCallback {
    void onEnd(int code, String msg);
}
