/*
 * Retrofit call that sends a GET to a full URL given per call and returns the raw body.
 */
package com.galnerex.interactive.netcheck;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface NetCheckService {
    @GET
    Call<ResponseBody> getByUrl(@Url String url);
}
