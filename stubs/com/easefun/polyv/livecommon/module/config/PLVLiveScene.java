package com.easefun.polyv.livecommon.module.config;

import com.easefun.polyv.livescenes.config.PolyvLiveChannelType;

/** Stand-in for the Polyv live SDK's scenes: the cloud-class scene takes PPT and video-only channels. */
public class PLVLiveScene {

    public static boolean isCloudClassSceneSupportType(PolyvLiveChannelType channelType) {
        return channelType == PolyvLiveChannelType.PPT || channelType == PolyvLiveChannelType.ALONE;
    }
}
