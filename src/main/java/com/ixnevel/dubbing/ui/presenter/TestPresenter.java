/*
 * Builds a fixed set of string request parameters, with the access token read from AppConfig. It
 * then creates two response observers whose callbacks are empty and shows a centered toast;
 * getInfo() keeps no state between calls.
 */
package com.ixnevel.dubbing.ui.presenter;

import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.e.AppConfig;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class TestPresenter {

    /**
     * Returns a new TestPresenter on every call and caches nothing, so two callers never share an
     * instance.
     */
    public static TestPresenter instance() {
        return new TestPresenter();


    }

    public void getInfo() {

        Map<String, String> params = new HashMap<>();
        // The token is fetched from AppConfig each time getInfo() runs, so a token changed between
        // calls is picked up on the next call.
        params.put("access-token", AppConfig.getInstance().getAccessToken());
        params.put("period", "0");
        params.put("type", "-7");
        params.put("page", "1");
        params.put("num", "20");

        // Both observers below are only constructed here with empty bodies, so none of their
        // callbacks does any work.
        new Observer<Response<ResponseBody>>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<ResponseBody> e0Response) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        new XSObserver<BaseEntity<DubbingVideoListData>>() {

            @Override
            public void onNext(BaseEntity<DubbingVideoListData> baseObj) {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }
        };

        ToastUtils.showCenterToast("abc");


    }

}
