package com.ixnevel.corelib.core.network.observer;

import android.util.Log;

import io.reactivex.Observer;

/** Observer of the backend's calls; a failure is logged unless the subclass handles it. */
public abstract class XSObserver<T> implements Observer<T> {

    @Override
    public void onError(Throwable e) {
        Log.e("XSObserver", "request failed", e);
    }
}
