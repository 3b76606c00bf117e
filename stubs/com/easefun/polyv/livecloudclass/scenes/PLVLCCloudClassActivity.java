package com.easefun.polyv.livecloudclass.scenes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.easefun.polyv.livecommon.module.utils.result.PLVLaunchResult;
import com.easefun.polyv.livescenes.config.PolyvLiveChannelType;

/**
 * Stand-in for the Polyv cloud-class live screen (a live-video service that can't be had here): it
 * is launched with the channel and viewer and shows the channel id; no video plays.
 */
public class PLVLCCloudClassActivity extends Activity {

    public static final String EXTRA_CHANNEL_ID = "channelId";
    public static final String EXTRA_CHANNEL_TYPE = "channelType";
    public static final String EXTRA_VIEWER_ID = "viewerId";
    public static final String EXTRA_VIEWER_NAME = "viewerName";
    public static final String EXTRA_VIEWER_AVATAR = "viewerAvatar";

    public static PLVLaunchResult launchLive(Activity activity, String channelId, PolyvLiveChannelType channelType,
                                             String viewerId, String viewerName, String viewerAvatar) {
        if (activity == null) {
            return PLVLaunchResult.error("activity 为空");
        }
        if (channelId == null || channelId.isEmpty()) {
            return PLVLaunchResult.error("频道号为空");
        }
        Intent intent = new Intent(activity, PLVLCCloudClassActivity.class)
                .putExtra(EXTRA_CHANNEL_ID, channelId)
                .putExtra(EXTRA_CHANNEL_TYPE, channelType)
                .putExtra(EXTRA_VIEWER_ID, viewerId)
                .putExtra(EXTRA_VIEWER_NAME, viewerName)
                .putExtra(EXTRA_VIEWER_AVATAR, viewerAvatar);
        activity.startActivity(intent);
        return PLVLaunchResult.success();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView channel = new TextView(this);
        channel.setText(getIntent().getStringExtra(EXTRA_CHANNEL_ID));
        setContentView(channel);
    }
}
