package com.ixnevel.corelib.core.network;

import com.galnerex.mrouter.e.AppConfig;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Base of the Retrofit managers: one shared client that sends the session tokens and turns an HTTP
 * error status into {@link XSNetWorkException}; a subclass names the host of its services.
 */
public abstract class WrapperRetrofitManager {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(new RequestHeaderInterceptor())
            .addInterceptor(chain -> {
                Response response = chain.proceed(chain.request());
                if (!response.isSuccessful()) {
                    response.close();
                    throw new XSNetWorkException(response.code() + " " + response.message());
                }
                return response;
            })
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /** Retrofit on baseUrl whose bodies are parsed by Gson. */
    protected Retrofit createRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .client(CLIENT)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** As createRetrofit, but a String result is the raw body. */
    protected Retrofit createRetrofitForString(String baseUrl) {
        return new Retrofit.Builder()
                .client(CLIENT)
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** Requests on the io scheduler, results on the main thread. */
    protected <T> Observable<T> transformation(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    protected abstract Retrofit getRetrofit();

    /** The app-info host. */
    protected Retrofit getRetrofitWelcome() {
        return createRetrofit(AppConfig.getInstance().getAppInfoUrl());
    }
}
