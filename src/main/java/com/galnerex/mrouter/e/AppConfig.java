package com.galnerex.mrouter.e;

import android.app.Application;

/**
 * The app-wide configuration that every module reads: the application, set once at start.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private Application application;
    private boolean showAgreement;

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
}
