package com.plv.thirdpart.blankj.utilcode.util;

import android.widget.Toast;

import com.easefun.polyv.livecommon.module.config.PLVLiveSDKConfig;

/** Stand-in for the Polyv live SDK's toast helper: Android's toast on the SDK's application. */
public class ToastUtils {

    public static void showShort(String text) {
        Toast.makeText(PLVLiveSDKConfig.getParameter().application, text, Toast.LENGTH_SHORT).show();
    }
}
