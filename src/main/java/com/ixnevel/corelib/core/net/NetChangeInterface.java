package com.ixnevel.corelib.core.net;

/** Told the network type (XSNetUtils.getNetState's codes) each time it changes. */
public interface NetChangeInterface {
    void onNetChangeListener(int type);
}
