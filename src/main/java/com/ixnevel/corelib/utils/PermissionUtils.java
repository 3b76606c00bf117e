/*
 * Holds at most one pending callback in a single shared instance. requestPermission either calls
 * back at once or stores the callback and asks the system. onRequestPermissionsResult then calls
 * it only when every result is a grant; a denial drops it uncalled.
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixnevel.corelib.callback.RequestPermissionCallBack;

/**
 * Asks for runtime permissions: the callback runs at once when they are held, else once the user
 * grants them all (the activity hands its result to onRequestPermissionsResult).
 */
public class PermissionUtils {

    private static final int REQUEST_CODE = 10100;
    private static final PermissionUtils INSTANCE = new PermissionUtils();

    /**
     * One at a time: a second request made before the first result replaces the first callback.
     */
    private RequestPermissionCallBack pending;

    public static PermissionUtils getInstance() {
        return INSTANCE;
    }

    public void requestPermission(Activity activity, RequestPermissionCallBack callBack, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        // With no permissions passed, granted stays true and the callback runs at once.
        if (granted) {
            callBack.onRequestPermissionSuccess();
            return;
        }
        pending = callBack;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        RequestPermissionCallBack callBack = pending;
        // Cleared before the checks, so a denied or empty result still discards it and later
        // results are ignored.
        pending = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // An empty result array, as when the request is interrupted, gives no callback.
        if (grantResults.length > 0) {
            callBack.onRequestPermissionSuccess();
        }
    }
}
