/*
 * Builds a Retrofit client for the app-info service and exposes two queries for base app
 * information. The constructor assembles an OkHttp client with a logging interceptor and
 * RequestHeaderInterceptor, 10-second connect and read timeouts, Gson conversion and the RxJava2
 * call adapter. It then creates AppInfoService against the given base URL. Both request methods
 * build the same parameter map and return an Observable that runs on the IO scheduler and delivers
 * on the main thread.
 */
package com.ixnevel.corelib.core;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.service.AppInfoService;

import com.galnerex.mrouter.e.AppConfig;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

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
        OkHttpClient.Builder b = new OkHttpClient().newBuilder();
        //log拦截器
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Full request and response bodies are logged only when AppConfig.isShowAboutPage() is
        // true; otherwise logging is off.
        logging.setLevel(AppConfig.getInstance().isShowAboutPage() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        b.addInterceptor(logging);
        // Interceptors run in the order they are added, so the logger sees each request before
        // this one handles it, and anything this one changes does not show in the log.
        b.addInterceptor( new RequestHeaderInterceptor());

        b.readTimeout(10, TimeUnit.SECONDS);
        b.connectTimeout(10, TimeUnit.SECONDS);


        // Retrofit's builder rejects a base URL whose path does not end in '/', so appInfoUrl must
        // be a full URL ending in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .client(b.build())
                .baseUrl(mAppInfoUrl)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mService = retrofit.create(AppInfoService.class);
    }

    /**
     * Nothing is cached: each call builds a new OkHttpClient, Retrofit and service.
     */
    public static DefaultRetrofitManager instance(String appInfoUrl) {
        return new DefaultRetrofitManager(appInfoUrl);
    }

    public Observable<Response<ResponseBody>> requestBaseInfo(String size, String id,String appVersion) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", id);
        params.put("mobile_sys", "android");
        // size is left out when it is null or empty. Example: size "", id "7" and version "1.2"
        // give {app_id=7, mobile_sys=android, app_version=1.2}.
        if(!TextUtils.isEmpty(size))
            params.put("size",size);
        params.put("app_version", appVersion);
        // Because the result is wrapped in Response, HTTP error statuses arrive through onNext,
        // and only network or conversion failures reach onError.
        return mService.requestBaseInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<Response<ResponseBody>> requestBaseInfoV2(String size, String id,String appVersion) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", id);
        params.put("mobile_sys", "android");
        if(!TextUtils.isEmpty(size))
        params.put("size",size);
        params.put("app_version", appVersion);
        // Same parameters as requestBaseInfo, sent through the service's V2 method.
        return mService.requestBaseInfoV2(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
