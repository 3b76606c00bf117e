package com.galnerex.mrouter.d;

import com.galnerex.mrouter.e.AppConfig;

/** The host's exit listener in the form the launcher hands it over: a() runs on exit. */
public abstract class d implements AppConfig.ExitListener {

    public abstract void a();

    @Override
    public void onExit() {
        a();
    }
}
