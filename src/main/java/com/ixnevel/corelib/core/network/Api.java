package com.ixnevel.corelib.core.network;

import com.galnerex.mrouter.e.AppConfig;
import com.ixnevel.corelib.core.network.service.PracticeService;
import com.ixnevel.corelib.core.network.service.TaskService;

import retrofit2.Retrofit;

/**
 * The modules' entry to the backend: task and practice services on the native host, which is read
 * from AppConfig on each call.
 */
public class Api extends WrapperRetrofitManager {

    private static final Api INSTANCE = new Api();

    public static Api instance() {
        return INSTANCE;
    }

    public TaskService getTaskService() {
        return getRetrofit().create(TaskService.class);
    }

    public PracticeService getPracticeService() {
        return getRetrofit().create(PracticeService.class);
    }

    @Override
    protected Retrofit getRetrofit() {
        return createRetrofitForString(AppConfig.getInstance().getNativeUrl2());
    }
}
