package com.galnerex.interactive.netcheck;

import m.e0;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface NetCheckService {
    @GET
    Call<e0> getByUrl(@Url String url);
}
