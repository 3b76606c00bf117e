package com.ixnevel.dubbing.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnerex.library.adapter.base.BaseQuickAdapter;
import com.galnerex.mrouter.e.AppConfig;
import com.google.gson.Gson;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import app.network.RetrofitApiManager;
import app.network.service.ApiService;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The dubbing screens' calls to ApiService: parameters with the session token, requests on the io
 * scheduler and results on the main thread, the raw String results parsed with Gson, and taps on
 * list rows.
 */
final class DubbingRequests {

    static final String EXTRA_ID = "id";

    private DubbingRequests() {
    }

    static ApiService api() {
        return RetrofitApiManager.getInstance().getApiService();
    }

    /** The token and the given key/value pairs. */
    static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        params.put("access-token", AppConfig.getInstance().getAccessToken());
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /** A failure is logged and shown. */
    static <T> Disposable load(Observable<T> call, Consumer<T> onData) {
        return load(call, onData, e -> {
        });
    }

    static <T> Disposable load(Observable<T> call, Consumer<T> onData, Consumer<Throwable> onError) {
        return call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onData, e -> {
                    LogUtils.error("dubbing request failed: " + e);
                    ToastUtils.showShort(String.valueOf(e.getMessage()));
                    onError.accept(e);
                });
    }

    static <T> T parse(String json, Type type) {
        return new Gson().fromJson(json, type);
    }

    interface RowClick {
        void onRowClick(int position);
    }

    /** A tap on a data row reports its position. */
    static void onRowClick(RecyclerView recyclerView, RowClick click) {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(v -> {
                    int position = recyclerView.getChildAdapterPosition(v);
                    RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                    // Only data rows: not the empty, loading or footer rows.
                    if (position != RecyclerView.NO_POSITION && adapter instanceof BaseQuickAdapter
                            && position < ((BaseQuickAdapter<?>) adapter).getData().size()) {
                        click.onRowClick(position);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }
}
