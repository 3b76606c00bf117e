/*
 * Reads the current access and sync tokens from AppConfig for every request and sends them as
 * headers before passing the request on.
 */
package com.ixnevel.corelib.core.network.interceptor;

import com.galnerex.mrouter.e.AppConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sends the session's tokens from AppConfig with every request. */
public class RequestHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        AppConfig config = AppConfig.getInstance();
        // header() replaces any header of the same name already on the request, so each token is
        // sent once with its current value.
        Request request = chain.request().newBuilder()
                .header("access-token", config.getAccessToken())
                .header("sync-token", config.getSyncToken())
                .build();
        return chain.proceed(request);
    }
}
