package com.galnerex.mrouter.d;

import com.galnerex.mrouter.e.AppConfig;

/**
 * The host's pay listener in the form the launcher hands it over: both pay entries run a(), the
 * host's own pay page.
 */
public abstract class g_2 implements AppConfig.TaskListener {

    public abstract void a();

    @Override
    public void startPay() {
        a();
    }

    @Override
    public void openPayPage() {
        a();
    }
}
