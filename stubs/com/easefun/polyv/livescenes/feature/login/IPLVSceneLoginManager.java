package com.easefun.polyv.livescenes.feature.login;

/** Stand-in for the Polyv live SDK's login manager (a live-video service that can't be had here). */
public interface IPLVSceneLoginManager extends com.plv.livescenes.feature.login.IPLVSceneLoginManager {

    void loginLive(String userId, String appSecret, String channelId, String appId,
                   OnLoginListener<PolyvLiveLoginResult> listener);
}
