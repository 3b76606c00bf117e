package com.easefun.polyv.livescenes.feature.login;

import android.os.Handler;
import android.os.Looper;

import com.easefun.polyv.livescenes.config.PolyvLiveChannelType;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the Polyv live SDK's login (a live-video service that can't be had here). The
 * service's channels are the ones in {@link #CHANNELS}, read from {@link #DATA_FILE}; login answers
 * later on the main thread, failing for an empty argument or a channel the service doesn't hold.
 */
public class PLVSceneLoginManager implements IPLVSceneLoginManager {

    /** The held channels' file beside this one: a channel id = its type, one a line. */
    public static final String DATA_FILE = "stubs/com/easefun/polyv/livescenes/feature/login/channels.properties";

    /** The channels the stand-in service holds: channel id to channel type. */
    public static final Map<String, PolyvLiveChannelType> CHANNELS = new HashMap<>();

    static {
        Properties held = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get(DATA_FILE))) {
            held.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String id : held.stringPropertyNames()) {
            CHANNELS.put(id, PolyvLiveChannelType.valueOf(held.getProperty(id)));
        }
    }

    @Override
    public void loginLive(String appId, String appSecret, String userId, String channelId,
                          OnLoginListener<PolyvLiveLoginResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isEmpty(userId) || isEmpty(appSecret) || isEmpty(channelId) || isEmpty(appId)) {
                listener.onLoginFailed("登录参数为空", new IllegalArgumentException("empty login argument"));
            } else if (!CHANNELS.containsKey(channelId)) {
                listener.onLoginFailed("频道不存在", new IllegalStateException("no channel " + channelId));
            } else {
                listener.onLoginSuccess(new PolyvLiveLoginResult(CHANNELS.get(channelId)));
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
