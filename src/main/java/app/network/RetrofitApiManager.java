/*
 * Gives the app one shared entry point for its HTTP calls, built on WrapperRetrofitManager. There
 * are two Retrofit setups. getRetrofit uses the native URL and backs getApiService and the
 * user-info request. getRetrofitWelcome uses the app-info URL and backs the class-change and
 * base-info requests. Both read their URL from AppConfig at call time, and each public request
 * passes through transformation before it is returned.
 */
package app.network;

import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import retrofit2.Retrofit;

import app.network.service.ApiService;
import com.galnerex.mrouter.e.AppConfig;

public class RetrofitApiManager extends WrapperRetrofitManager implements AppConfigHelper.UserInfoSource {

    /**
     * Creation is deferred to the first call through the holder class, and JVM class
     * initialisation makes it happen once even under concurrent callers.
     */
    public static RetrofitApiManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Each call builds a new ApiService proxy over whatever getRetrofit returns, so a caller
     * sending many requests can keep the proxy.
     */
    public ApiService getApiService() {
        return getRetrofit().create(ApiService.class);
    }

    @Override
    protected Retrofit getRetrofit() {
        // The native URL is read from AppConfig on every call, so each request picks up the value
        // current at that time. String results (the dubbing calls) are the raw body.
        return createRetrofitForString(AppConfig.getInstance().getNativeUrl2());
    }

    //改变班级
    public Observable<BaseEntity<ChangeClassEntity>> changeClass(Map<String, String> map) {
        return transformation(getRetrofitWelcome().create(ApiService.class).getChangeClass(map));
    }

    //获取基础信息
    public Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfoFromWelcome(Map<String, String> map) {
        // Builds the same call on the same Retrofit as requestBaseInfo, so the two are
        // interchangeable.
        return transformation(getRetrofitWelcome().create(ApiService.class).requestBaseInfo(map));
    }

    /**
     * Unlike getRetrofit, this uses createRetrofit rather than the string variant.
     */
    protected Retrofit getRetrofitWelcome() {
        return createRetrofit(AppConfig.getInstance().getAppInfoUrl());
    }

    //获取基础信息
    public Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(Map<String, String> map) {
        return transformation(getRetrofitWelcome().create(ApiService.class).requestBaseInfo(map));
    }

    //获取用户信息
    public Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(Map<String, String> map) {
        return transformation(getApiService().requestUserInfo(map));
    }

    /** The user-info request as AppConfigHelper asks for it. */
    @Override
    public void requestUserInfo(AppConfigHelper.UserInfoCallback callback) {
        // Sends an empty parameter map and drops the Disposable, so the request runs to its end
        // from here.
        requestUserInfo(new HashMap<>()).subscribe(new XSObserver<BaseEntity<UserInfoSettingEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseEntity<UserInfoSettingEntity> entity) {
                // Only the data payload reaches the callback, and the rest of the BaseEntity is
                // discarded.
                callback.onUserInfo(entity.data);
            }

            @Override
            public void onError(Throwable e) {
                // super.onError runs first, so the base observer's handling happens before the
                // caller is told.
                super.onError(e);
                callback.onError(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private static class InstanceHolder {
        private static final RetrofitApiManager INSTANCE = new RetrofitApiManager();
    }
}
