package com.easefun.polyv.livecommon.module.config;

import android.app.Application;

/**
 * Stand-in for the Polyv live SDK's configuration (a live-video service that can't be had here):
 * it keeps the parameters the app sets.
 */
public class PLVLiveSDKConfig {

    private static Parameter parameter;

    public static void init(Parameter parameter) {
        PLVLiveSDKConfig.parameter = parameter;
    }

    public static Parameter getParameter() {
        return parameter;
    }

    public static class Parameter {
        public final Application application;
        public boolean openDebugLog;
        public boolean enableHttpDns;

        public Parameter(Application application) {
            this.application = application;
        }

        public Parameter isOpenDebugLog(boolean openDebugLog) {
            this.openDebugLog = openDebugLog;
            return this;
        }

        public Parameter isEnableHttpDns(boolean enableHttpDns) {
            this.enableHttpDns = enableHttpDns;
            return this;
        }
    }
}
