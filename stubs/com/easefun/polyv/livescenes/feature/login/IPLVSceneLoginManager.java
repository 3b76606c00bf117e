package com.easefun.polyv.livescenes.feature.login;

/** Stand-in for the Polyv live SDK's login manager (a live-video service that can't be had here). */
public interface IPLVSceneLoginManager extends com.plv.livescenes.feature.login.IPLVSceneLoginManager {

    void loginLive(String appId, String appSecret, String userId, String channelId,
                   OnLoginListener<PolyvLiveLoginResult> listener);
}
