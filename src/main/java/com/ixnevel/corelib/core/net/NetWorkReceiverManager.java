/*
 * Keeps one process-wide receiver for connectivity broadcasts and passes XSNetUtils.getNetState()
 * to the single callback last set. A screen sets the callback, registers with a context, and later
 * unregisters with that same context, which also clears the callback.
 */
package com.ixnevel.corelib.core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixnevel.corelib.utils.XSNetUtils;

/** Hands the system's connectivity broadcasts, as XSNetUtils' net state, to one screen. */
public class NetWorkReceiverManager {

    /**
     * Created lazily; instance() is synchronized so that two threads cannot build two instances.
     */
    private static NetWorkReceiverManager instance;

    private NetChangeInterface callback;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Between an unregister and the next setNetChangeCallback the callback is null, and
            // broadcasts are dropped.
            if (callback != null) {
                // The state is read afresh from XSNetUtils on each broadcast, not from the intent.
                callback.onNetChangeListener(XSNetUtils.getNetState());
            }
        }
    };

    public static synchronized NetWorkReceiverManager instance() {
        if (instance == null) {
            instance = new NetWorkReceiverManager();
        }
        return instance;
    }

    public void setNetChangeCallback(NetChangeInterface callback) {
        this.callback = callback;
    }

    public void registerReceiver(Context context) {
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unRegisterReceiver(Context context) {
        // Context.unregisterReceiver throws IllegalArgumentException if this receiver is not
        // registered with it, for example on a second call.
        context.unregisterReceiver(receiver);
        callback = null;
    }
}
