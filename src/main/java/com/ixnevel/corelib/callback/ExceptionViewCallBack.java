package com.ixnevel.corelib.callback;

import android.view.View;

/** A screen told of taps on its error views: type 1 is retry, 2 the empty state's button. */
public interface ExceptionViewCallBack {
    void exceptionViewCallBack(View view, int type);
}
