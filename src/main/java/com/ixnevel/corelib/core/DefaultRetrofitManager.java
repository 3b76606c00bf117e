package com.ixnevel.corelib.core;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.service.AppInfoService;

import com.galnerex.mrouter.e.AppConfig;

import g.c.c.f_2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import k.a.b0;
import k.a.d1.b;

import m.e0;
import m.j0.a;
import m.z;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 默认retrofit管理器  支持http log日志输出
 */

public class DefaultRetrofitManager {
    private final String mAppInfoUrl;
    private final AppInfoService mService;

    private DefaultRetrofitManager(String appInfoUrl) {
        mAppInfoUrl = appInfoUrl;
        z.a b = new z().Y();
        //log拦截器
        a logging = new a();
        // Level is BODY when isShowAboutPage is true, NONE otherwise.
        logging.g(AppConfig.getInstance().isShowAboutPage() ? a.a_2.BODY : a.a_2.NONE);
        b.c(logging);
        b.c( new RequestHeaderInterceptor());

        b.j0(10, TimeUnit.SECONDS);
        b.k(10, TimeUnit.SECONDS);


        // Retrofit rejects a base URL that does not end in "/", so mAppInfoUrl must end with one.
        Retrofit retrofit = new Retrofit.Builder()
                .client(b.f())
                .baseUrl(mAppInfoUrl)
                .addConverterFactory(GsonConverterFactory.create(new f_2()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mService = retrofit.create(AppInfoService.class);
    }

    /**
     * Not cached: every call builds a new client and service.
     */
    public static DefaultRetrofitManager instance(String appInfoUrl) {
        return new DefaultRetrofitManager(appInfoUrl);
    }

    public b0<Response<e0>> requestBaseInfo(String size, String id,String appVersion) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", id);
        params.put("mobile_sys", "android");
        // size is sent only when non-empty. app_id and app_version are always put, even when null.
        if(!TextUtils.isEmpty(size))
            params.put("size",size);
        params.put("app_version", appVersion);
        return mService.requestBaseInfo(params)
                .subscribeOn(b.c())
                .observeOn(k.a.s0.d.a.b());
    }


    public b0<Response<e0>> requestBaseInfoV2(String size, String id,String appVersion) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", id);
        params.put("mobile_sys", "android");
        // Same parameters as requestBaseInfo, sent to requestBaseInfoV2.
        if(!TextUtils.isEmpty(size))
        params.put("size",size);
        params.put("app_version", appVersion);
        return mService.requestBaseInfoV2(params)
                .subscribeOn(b.c())
                .observeOn(k.a.s0.d.a.b());
    }
}
