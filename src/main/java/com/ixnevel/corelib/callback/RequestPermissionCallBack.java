package com.ixnevel.corelib.callback;

/** Told once the asked permissions are held. */
public interface RequestPermissionCallBack {
    void onRequestPermissionSuccess();
}
