/*
 * Wraps Android runtime permission checks and requests. It has single-permission tests and filters
 * that pick the ungranted or permanently denied entries from a list. There is also a plain request
 * helper and two variants that first show a non-cancelable CommonDialog explaining the need. Those
 * variants request only after the user taps grant. Request codes pass through unchanged, so the
 * activity's onRequestPermissionsResult has to match them. anyDenied checks the grant results that
 * callback receives.
 */
package com.fenvolio.aixue_stu.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenvolio.aixue_stu.R;
import com.fenvolio.aixue_stu.net.LogUtil2;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils2 {

    /**
     * Distinct codes to tell results apart. REQUEST_CODE_2 is the one used for RECORD_AUDIO by
     * AudioRecorder and VoiceRecorder.
     */
    public static final int REQUEST_CODE_1 = 101;
    public static final int REQUEST_CODE_2 = 102;
    public static final int REQUEST_CODE_3 = 103;
    public static final int REQUEST_CODE_4 = 104;

    //是否支持运行时权限
    public static boolean isRuntimePermissionSupported() {
        // API level 23 is Android 6.0, the first level where dangerous permissions are granted at
        // runtime through a prompt.
        return Build.VERSION.SDK_INT >= 23;
    }

    //是否未授予权限
    public static boolean isPermissionDenied(Context c, String permission) {
        LogUtil2.INSTANCE.logError("权限是否被拒绝" + ContextCompat.checkSelfPermission(c, permission));
        return ContextCompat.checkSelfPermission(c, permission) != PackageManager.PERMISSION_GRANTED;
    }

    //拒绝并不再询问
    public static boolean isPermanentlyDenied(Activity a, String permission) {
        // shouldShowRequestPermissionRationale is false both after "don't ask again" and before
        // the first request. So a permission that was never asked for and is not granted also
        // counts as permanently denied here.
        return isPermissionDenied(a, permission) && !ActivityCompat.shouldShowRequestPermissionRationale(a, permission);
    }


    /**
     * 是否存在未授予的权限
     */
    public static boolean hasUngrantedPermissions(Context context, String[] permissions) {
        // This works because getUngrantedPermissions returns null, not an empty array, when
        // everything is granted.
        String[] permissionsToRequest = getUngrantedPermissions(context, permissions);
        return permissionsToRequest != null && permissionsToRequest.length > 0;
    }

    /**
     * The permissions array must be non-null. The result keeps input order and holds only entries
     * not yet granted, or is null when all are granted.
     */
    public static String[] getUngrantedPermissions(Context context, String[] permissions) {
        List<String> permissionsToRequest = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permissions[i]);
            }
        }
        if (permissionsToRequest.size() == 0) {//权限允许
            return null;
        } else {
            String[] result = new String[permissionsToRequest.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = permissionsToRequest.get(i);
            }
            return result;
        }
    }

    /**
     * 获取永久拒绝的权限
     *
     * @param a           活动
     * @param permissions 权限
     * @return 永久拒绝的权限
     */
    public static String[] getPermanentlyDenied(Activity a, String... permissions) {
        // Unlike the other filters, this returns an empty array, not null, when no permission
        // matches.
        List<String> deniedPerms = new ArrayList<>();
        for (String permission : permissions) {
            if (isPermanentlyDenied(a, permission))
                deniedPerms.add(permission);
        }
        return deniedPerms.toArray(new String[deniedPerms.size()]);
    }


    public static boolean hasPermanentlyDenied(Activity a, String... permissions) {
        // Stops at the first permanently denied permission. An empty argument list returns false.
        for (String permission : permissions) {
            if (isPermanentlyDenied(a, permission)) {
                return true;
            }
        }
        return false;
    }

    public static String[] getPermissionsToRequest(Context context, String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return null;
        }
        List<String> permissionsToRequest = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // The context must be an Activity because of this cast. An entry is kept only if it is
            // ungranted and the user can still be asked. A null or empty input returns null, the
            // same as the all-granted case.
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED
                    && !isPermanentlyDenied((Activity) context, permissions[i])) {//拒绝了但没有被拒绝且不再询问（即还可以询问）的权限列表
                permissionsToRequest.add(permissions[i]);
            }
        }
        if (permissionsToRequest.size() == 0) {//权限允许
            return null;
        } else {
            String[] result = new String[permissionsToRequest.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = permissionsToRequest.get(i);
            }
            return result;
        }
    }

    /**
     * An empty grantResults array, which Android delivers when a request is interrupted, returns
     * false.
     */
    public static boolean anyDenied(int... grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns false without a prompt when everything is already granted. true only means the
     * system prompt was requested; the answer arrives later in onRequestPermissionsResult with
     * requestCode.
     */
    public static boolean requestPermissions(Activity activity, int requestCode, String... permissions) {
        String[] permissionsToRequest = getUngrantedPermissions(activity, permissions);
        if (permissionsToRequest == null) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, permissionsToRequest, requestCode);
        return true;
    }


    /**
     * 权限不足，但允许请求时，通过对话框说明权限用处
     */

    public static void requestPermissionsWithDialogRes(final Activity activity, final int requestCode, int messageRes, String... permissions) {
        // The ungranted set is worked out before the dialog appears, and no dialog is shown if it
        // is empty.
        final String[] permissionsToRequest = getUngrantedPermissions(activity, permissions);
        if (permissionsToRequest == null) {
            return;
        }
        new CommonDialog.Builder(activity)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(messageRes)
                .setNegativeButton(R.string.permission_dialog_exit, new DialogInterface.OnClickListener() {
                    // Exit only closes the dialog. No request is made, so no permission result
                    // callback follows.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.permission_dialog_grant, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The grant button requests the array captured when the dialog was built,
                        // even if grants changed while it was showing.
                        dialog.cancel();
                        ActivityCompat.requestPermissions(activity, permissionsToRequest, requestCode);
                    }

                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * Same flow as requestPermissionsWithDialogRes, but takes the explanation as a literal string
     * instead of a string resource.
     */
    public static void requestPermissionsWithDialog(final Activity activity, final int requestCode, String message, String... permissions) {
        final String[] permissionsToRequest = getUngrantedPermissions(activity, permissions);
        if (permissionsToRequest == null) {
            return;
        }
        new CommonDialog.Builder(activity)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(message)
                .setNegativeButton(R.string.permission_dialog_exit, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.permission_dialog_grant, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(activity, permissionsToRequest, requestCode);
                    }

                })
                .setCancelable(false)
                .create()
                .show();
    }

}
