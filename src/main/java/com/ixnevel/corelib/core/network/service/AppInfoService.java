package com.ixnevel.corelib.core.network.service;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** The app's base information on the app-info host; the caller reads the raw response. */
public interface AppInfoService {

    @GET("/business/app/baseInfo")
    Observable<Response<ResponseBody>> requestBaseInfo(@QueryMap Map<String, String> params);

    @GET("/business/app/baseInfoV2")
    Observable<Response<ResponseBody>> requestBaseInfoV2(@QueryMap Map<String, String> params);
}
