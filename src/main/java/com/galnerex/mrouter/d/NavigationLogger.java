package com.galnerex.mrouter.d;

import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

/**
 * Navigation callback that logs each outcome of a route. Callers override onLost to react to a
 * route that isn't installed, calling super first.
 */
public abstract class NavigationLogger implements NavigationCallback {

    private static final String TAG = "NavigationLogger";

    @Override
    public void onFound(Postcard postcard) {
        Log.d(TAG, "found: " + postcard.getPath());
    }

    @Override
    public void onLost(Postcard postcard) {
        Log.w(TAG, "lost: " + postcard.getPath());
    }

    @Override
    public void onArrival(Postcard postcard) {
        Log.d(TAG, "arrival: " + postcard.getPath());
    }

    @Override
    public void onInterrupt(Postcard postcard) {
        Log.w(TAG, "interrupt: " + postcard.getPath());
    }
}
