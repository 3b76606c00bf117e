package com.ixnevel.corelib.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** The one loading dialog a screen shows while it waits. */
public class DialogUtils {

    private static ProgressDialog loadingDialog;

    /** Shows the message in a loading dialog, replacing one still open. */
    public static void showLoadingDialog(Context context, String msg) {
        closeLoadingDialog();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /** As above; a cancelable one closes on back. */
    public static void showLoadingDialog(Context context, String msg, boolean cancelable) {
        showLoadingDialog(context, msg);
        loadingDialog.setCancelable(cancelable);
    }

    public static void closeLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }
}
