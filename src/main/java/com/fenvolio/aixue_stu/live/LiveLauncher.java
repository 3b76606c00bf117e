/*
 * Logs a student into a Polyv live channel and, on success, opens the cloud-class live screen.
 * loginAndLaunchLive passes the account details to the login manager built in the constructor. The
 * success callback records the account in the channel config, checks the channel type returned by
 * login and launches the activity. A login failure, an unsupported channel type or a failed launch
 * each ends in a short toast.
 */
package com.fenvolio.aixue_stu.live;

import android.app.Activity;

import com.easefun.polyv.livecloudclass.scenes.PLVLCCloudClassActivity;
import com.easefun.polyv.livecommon.module.config.PLVLiveChannelConfigFiller;
import com.easefun.polyv.livecommon.module.config.PLVLiveScene;
import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.livescenes.config.PolyvLiveChannelType;
import com.easefun.polyv.livescenes.feature.login.IPLVSceneLoginManager;
import com.easefun.polyv.livescenes.feature.login.PLVSceneLoginManager;
import com.easefun.polyv.livescenes.feature.login.PolyvLiveLoginResult;
import com.fenvolio.aixue_stu.net.LogUtil2;
import com.plv.foundationsdk.log.PLVCommonLog;
import com.plv.thirdpart.blankj.utilcode.util.ToastUtils;

public class LiveLauncher {
    /**
     * Kept for the object's lifetime and used as the launch context when the asynchronous login
     * succeeds.
     */
    Activity activity;
    private IPLVSceneLoginManager loginManager;

    public LiveLauncher(Activity activity) {
        this.activity = activity;
        loginManager = new PLVSceneLoginManager();
    }

    public void loginAndLaunchLive(final String nickname,
                                   final String channelId,
                                   final String accountId,
                                   final String avatarUrl,
                                   final String courseId,
                                   final String liveTag,
                                   final String extra) {

        // Only courseId and liveTag are logged here. They are not sent to login and are used only
        // when launching the activity.
        LogUtil2.INSTANCE.logInfo(courseId+"====loginLive==="+liveTag);
        loginManager.loginLive(nickname, channelId, accountId, avatarUrl, new com.plv.livescenes.feature.login.IPLVSceneLoginManager.OnLoginListener<PolyvLiveLoginResult>() {

            @Override
            public void onLoginSuccess(PolyvLiveLoginResult polyvLiveLoginResult) {
                // The account is stored in the channel config before the scene opens, using the
                // final parameters captured from the outer call.
                PLVLiveChannelConfigFiller.setupAccount(accountId, nickname, channelId);

                PolyvLiveChannelType channelType = polyvLiveLoginResult.getChannelType();
                // Only channel types that the cloud-class scene supports are launched. Other types
                // get a fixed toast, and nothing opens.
                if (PLVLiveScene.isCloudClassSceneSupportType(channelType)) {

                    PLVLaunchResult result = PLVLCCloudClassActivity.launchLive(activity, avatarUrl, channelType,courseId,liveTag,extra);
                    if (!result.isSuccess()) {
                        ToastUtils.showShort(result.getErrorMessage());
                    }

                } else {
                    ToastUtils.showShort("云课堂场景仅支持三分屏和纯视频频道类型");
                }

            }

            @Override
            public void onLoginFailed(String errorMessage, Throwable throwable) {
                // The error text is shown to the user and also logged under the "PolyvUtils" tag.
                ToastUtils.showShort(errorMessage);
                PLVCommonLog.e("PolyvUtils", "loginLive onLoginFailed:" + throwable.getMessage());
            }
        });

    }

}
