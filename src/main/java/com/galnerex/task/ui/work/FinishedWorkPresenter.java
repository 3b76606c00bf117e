/*
 * Loads pages of finished work for the view and keeps asking the server for scores that are still
 * pending. loadPage fetches a page, records items that are completed but not yet scored in
 * pendingScores, starts a one-minute Timer if none is running, and then shows the list. Each tick
 * sends the pending result ids to requestScoreStates. That method updates the matching beans in
 * place, asks the view to redraw them, and drops ids whose status is no longer "0". The timer
 * stops when the map is empty or the view detaches. pendingScores is read by the Timer thread and
 * written on the main thread.
 */
package com.galnerex.task.ui.work;

import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.core.network.service.task.entity.XSTaskPaperStateEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.task.ui.view.FinishedWorkView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FinishedWorkPresenter extends XSCommonPresenter<FinishedWorkView> {

    /**
     * The one-based page last requested. Refresh resets it to 1, and a failed load-more rolls it
     * back.
     */
    private int                                 page         = 1;
    private int                                 pageSize     = 20;
    /**
     * Set from the last loaded page. It is true only when that page came back full. While it is
     * false, a load-more only ends the view's loading state.
     */
    private boolean                             hasMore      = true;
    /**
     * 缓存未出分的列表
     */
    private Map<String, XSFinishWorkList.DataBean> pendingScores       = Collections.synchronizedMap(new HashMap<String, XSFinishWorkList.DataBean>());
    /**
     * The Timer of the current polling run. A fresh one is assigned each time polling restarts.
     */
    private Timer                               timer;
    /**
     * 是否正在轮询出分
     */
    private boolean                             polling;

    /**
     * 关闭定时器
     *
     * @param timer 定时器
     */
    private void cancelTimer(Timer timer) {
        // This is called from inside the timer's own task. cancel lets the running tick finish and
        // stops any later ticks. Clearing polling lets startPollingIfNeeded create a new timer on
        // a later load.
        timer.cancel();
        polling = false;
    }

    private Timer startPolling() {
        // Each run gets its own Timer, and the task captures that local instance, so it cancels
        // exactly the timer it runs on.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                LogUtils.error("start   " + pendingScores.toString());
                // Runs on the Timer's background thread. It stops when the view has detached or
                // nothing is pending, and otherwise requests the states of all pending ids.
                if (isAttached()) {
                    if (pendingScores.isEmpty()) {
                        cancelTimer(timer);
                    } else {
                        LogUtils.error(pendingScores.toString());
                        requestScoreStates();
                    }
                } else {
                    cancelTimer(timer);
                }
            }
        };
        // First check one minute after scheduling, then every minute after that: 1 * 60 * 1000 =
        // 60000 ms.
        long delay = 1 * 60 * 1000;
        timer.schedule(task, delay, delay);
        return timer;
    }

    /**
     * Synchronized so that two callers cannot both see polling as false and each start a timer.
     * Nothing starts while the map is empty.
     */
    private synchronized void startPollingIfNeeded() {
        if (!pendingScores.isEmpty()) {
            if (!polling) {
                timer = startPolling();
                polling = true;
            }
        }
    }

    /**
     * These view helpers act only while the view is attached, because responses and timer ticks
     * can arrive after it detaches.
     */
    private void notifyComplete() {
        if (isAttached()) {
            mUIOption.complete();
        }
    }

    private void notifyError() {
        if (isAttached()) {
            mUIOption.showError();
        }
    }

    private void showBean(XSFinishWorkList.DataBean bean) {
        if (isAttached()) {
            mUIOption.updateItem(bean);
        }
    }

    private void showList(XSFinishWorkList list) {
        if (isAttached()) {
            mUIOption.showFinishedWorks(list);
        }
    }

    /**
     * 请求未出分的状态
     */
    private void requestScoreStates() {
        // Builds indexed keys from the pending ids. For example, two pending ids become
        // result_id[0] and result_id[1].
        Map<String, Object> params = new HashMap<>();
        int count = 0;
        // Iterating the key set of a synchronized map needs a lock on the map itself. Without it,
        // loadPage adding entries on the main thread could break this iteration.
        synchronized (pendingScores) {
            for (String resultId : pendingScores.keySet()) {
                params.put("result_id[" + count + "]", resultId);
                count++;
            }
        }
        // The request runs on the io scheduler. The reply is handled on the main thread, where the
        // shown beans are changed and entries are removed.
        Api.instance().getTaskService().requestTaskPaperScoreState(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<List<XSTaskPaperStateEntity>>>() {
            @Override
            public void onNext(BaseEntity<List<XSTaskPaperStateEntity>> listBaseEntity) {
                List<XSTaskPaperStateEntity> entities = listBaseEntity.data;
                if (entities != null) {
                    for (XSTaskPaperStateEntity entity : entities) {
                        String resultId = entity.getResult_id();
                        // Only ids that are still pending are updated. An unknown id, or one
                        // already removed, is ignored.
                        XSFinishWorkList.DataBean bean = pendingScores.get(resultId);
                        if (bean != null) {
                            bean.score = entity.getScore();
                            String status = entity.getScore_status();
                            bean.scoreStatus = status;
                            bean.countDown = XSNumberFormatUtils.stringFormatInt(entity.getCount_down());
                            // The bean is the same object loadPage passed to showList, so the view
                            // only needs to redraw that item.
                            showBean(bean);
                            // Status "0" keeps the id pending, matching what loadPage treats as
                            // not yet scored. Any other status removes it, and once the map is
                            // empty the next tick cancels the timer.
                            if (!TextUtils.equals(status, "0")) {
                                pendingScores.remove(resultId);
                            }
                        }
                    }
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    /**
     * 加载分页数据
     *
     * @param isRefresh 是否是刷新
     */
    public void loadPage(boolean isRefresh) {
        // A load-more after a short page makes no request and only ends the view's loading state.
        if (!isRefresh && !hasMore) {
            notifyComplete();
            return;
        }
        // Refresh restarts at page 1. Load-more advances first, for example from 3 to 4, and
        // onError can undo that step.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        HashMap<String, String> options = new HashMap<>();
        options.put("access-token", AppConfig.getInstance().getAccessToken());
        options.put("page", String.valueOf(page));
        // Lets onError roll back only if page has not moved since this call. For example, a failed
        // request for page 4 after a refresh has reset page to 1 leaves page at 1.
        final int requestedPage = page;
        // The filter must come before the map: the extractor reads data without a null check, and
        // a null from map is an error in RxJava 2.
        Api.instance().getTaskService().getFinishWorkList(options)
                .filter(FinishedDataFilter.getInstance()).map(FinishedDataExtractor.getInstance())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<XSFinishWorkList>() {
            @Override
            public void onNext(XSFinishWorkList finishWorkListBaseEntity) {
                if (finishWorkListBaseEntity != null) {
                    List<XSFinishWorkList.DataBean> dataBeen = finishWorkListBaseEntity.data;
                    if (dataBeen != null) {
                        // A full page means more may follow. For example, 20 items with a pageSize
                        // of 20 keeps hasMore true, while 13 items sets it false.
                        hasMore = dataBeen.size() == finishWorkListBaseEntity.pageSize;
                        //已完成、未出分且pagerId不为"0"的才缓存,等待轮询出分
                        for (XSFinishWorkList.DataBean result : finishWorkListBaseEntity.data) {
                            int completed = XSNumberFormatUtils.stringFormatInt(result.completed);
                            int scoreStatus = XSNumberFormatUtils.stringFormatInt(result.scoreStatus);
                            // Entries are keyed by id, so a result loaded again on a later page or
                            // refresh replaces the earlier bean in the map.
                            if (completed != 0 && scoreStatus == 0 && !TextUtils.equals(result.pagerId, "0")) {
                                pendingScores.put(result.id, result);
                            }
                        }

                        // The map is not cleared on refresh, so ids still pending from earlier
                        // loads keep being polled.
                        startPollingIfNeeded();
                        showList(finishWorkListBaseEntity);
                    }
                }
            }

            @Override
            public void onComplete() {
                // This also fires when the filter dropped the response, so loading always ends on
                // success.
                notifyComplete();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (!isRefresh && page == requestedPage) {
                    page--;
                }
                // On failure the view gets showError in place of complete.
                notifyError();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }
}
