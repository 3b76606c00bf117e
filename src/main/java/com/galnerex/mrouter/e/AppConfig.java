package com.galnerex.mrouter.e;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.galnerex.mrouter.utils.FileCacheUtils;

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
    private String appId = "";
    private String appType = "";
    private boolean topay;
    private boolean showAboutPage;
    private String engineAppKey = "";
    private String engineAppSecret = "";
    private String engineServerUrl = "";
    private TaskListener taskListener;
    private ExitListener exitListener;

    /** The host's pay entries, used where the app has no pay page of its own. */
    public interface TaskListener {
        void startPay();

        void openPayPage();
    }

    /** Told when a module asks to leave back to the host. */
    public interface ExitListener {
        void onExit();
    }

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

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    /** True when the app may send the user to pay (the VIP centre); else it points to support. */
    public boolean isTopay() {
        return topay;
    }

    public void setTopay(boolean topay) {
        this.topay = topay;
    }

    /** The debug switch: the about page, and full HTTP logging. */
    public boolean isShowAboutPage() {
        return showAboutPage;
    }

    public String getEngineAppKey() {
        return engineAppKey;
    }

    public String getEngineAppSecret() {
        return engineAppSecret;
    }

    public String getEngineServerUrl() {
        return engineServerUrl;
    }

    public TaskListener getTaskListener() {
        return taskListener;
    }

    public void setTaskListener(TaskListener taskListener) {
        this.taskListener = taskListener;
    }

    public ExitListener getExitListener() {
        return exitListener;
    }

    public void setExitListener(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    /** Deletes the recordings and downloads kept in the cache directories. */
    public boolean clearCache(Context context) {
        return FileCacheUtils.clearCache(context);
    }

    /** Creates the cache directories that recording and downloading write into. */
    public void initStorage(Activity activity) {
        for (String dir : CachePaths.getDirs(activity)) {
            FileCacheUtils.ensureDir(dir);
        }
    }
}
