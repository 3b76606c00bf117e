package com.galnerex.mrouter.e;

import android.app.Application;

/**
 * The app-wide configuration that every module reads: the application, set once at start, the
 * backend's hosts and the session's tokens.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private Application application;
    private boolean showAgreement;
    private String dataUrl = "";
    private String nativeUrl2 = "";
    private String appInfoUrl = "";
    private String fileServerUrl = "";
    private String accessToken = "";
    private String syncToken = "";
    private String engineServerUrl = "";
    private String engineAppKey = "";
    private String engineAppSecret = "";

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        INSTANCE.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** True while the user agreement is still to be shown. */
    public boolean isShowAgreement() {
        return showAgreement;
    }

    /** Points every backend host (data, native, app info, files) at one base URL. */
    public void setApiHost(String baseUrl) {
        dataUrl = baseUrl;
        nativeUrl2 = baseUrl;
        appInfoUrl = baseUrl;
        fileServerUrl = baseUrl;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public String getNativeUrl2() {
        return nativeUrl2;
    }

    public String getAppInfoUrl() {
        return appInfoUrl;
    }

    public String getFileServerUrl() {
        return fileServerUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSyncToken() {
        return syncToken;
    }

    public void setSyncToken(String syncToken) {
        this.syncToken = syncToken;
    }

    private boolean showAboutPage;

    /** True while the about page is shown; DefaultRetrofitManager then logs the bodies. */
    public boolean isShowAboutPage() {
        return showAboutPage;
    }

    /** The speech-evaluation engine's server and credentials. */
    public String getEngineServerUrl() {
        return engineServerUrl;
    }

    public String getEngineAppKey() {
        return engineAppKey;
    }

    public String getEngineAppSecret() {
        return engineAppSecret;
    }
}
