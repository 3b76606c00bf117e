/*
 * Loads the user's unfinished work, split into started and not-started lists, and hands each list
 * to the view. requestUnFinishedWorkList builds the chain on the io scheduler: drop responses
 * without data, unwrap the payload, then number the started items. loadData observes the result on
 * the main thread. Before display, started items whose task id is queued in MockReUploadHelper are
 * removed. When the account check fails, no request is made and only the loading indicator is
 * hidden.
 */
package com.galnerex.task.ui.work;

import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.galnerex.mrouter.e.AccountSettings;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.task.ui.view.UnfinishedWorkView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UnFinishedWorkPresenter extends XSCommonPresenter<UnfinishedWorkView> {

    /**
     * 页数 从0开始
     */
    private int    pageIndex = 0;
    private List<String> taskIds   = new ArrayList<>();

    private Observable<XSUnFinishAppWorkListEntity> requestUnFinishedWorkList() {
        HashMap<String, String> options = new HashMap<>();
        options.put("access-token", AppConfig.getInstance().getAccessToken());
        // Sends the zero-based page index together with the access token.
        options.put("page", String.valueOf(pageIndex));
        // doOnNext runs before any observer, so total and curr are already set on started items
        // when showStartedList receives them.
        return Api.instance().getTaskService().getUnFinishWorkList(options)
                .filter(NonNullDataFilter.getInstance())
                .map(DataExtractor.getInstance())
                .doOnNext(StartedTotalsConsumer.getInstance())
                .subscribeOn(Schedulers.io());
    }

    private void showNoStartList(List<XSUnFinishAppWorkListEntity.NoStartBean> noStartBeen) {
        if (isAttached()) {
            mUIOption.showNotStartedWorks(noStartBeen);
        }
    }

    private void showError() {
        if (isAttached()) {
            mUIOption.showError();
        }
    }

    /**
     * For an invalid account only loading is hidden. No list is shown and no error is reported.
     */
    private void showEmpty() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    private void showComplete() {
        if (isAttached()) {
            mUIOption.stopRefresh();
        }
    }

    /**
     * 显示已开始的列表,去掉待重新上传的任务
     */
    private void showStartedList(List<XSUnFinishAppWorkListEntity.StartedBean> startedBeen) {
        if (isAttached()) {
            if (startedBeen == null) {
                // A null started list becomes an empty one, so the view always receives a non-null
                // list.
                startedBeen = new ArrayList<>();
            }
            // A copy of the queued ids, so removing matched ids below leaves the helper's own
            // collection unchanged.
            List<String> taskIds = new ArrayList<>(MockReUploadHelper.getInstance(AppConfig.getInstance().getApplication()).getMockReUploadTaskIds());
            int taskIdSize = taskIds.size();
            LogUtils.debug("taskIds.size: " + taskIdSize);
            List<XSUnFinishAppWorkListEntity.StartedBean> removed = new ArrayList<>();
            if (taskIdSize != 0) {
                for (XSUnFinishAppWorkListEntity.StartedBean bean : startedBeen) {
                    String taskId = bean.getTask_id();
                    // Each queued id collects at most one item, because it is dropped from the
                    // copy once matched. For example, ids [a] against items a1, a2 and b collect
                    // only a1.
                    if (taskIds.contains(taskId)) {
                        taskIds.remove(taskId);
                        removed.add(bean);
                    }
                }
            }
            LogUtils.debug("去除前list.size: " + startedBeen.size());
            // Removal waits until after the loop, because removing during the for-each would throw
            // ConcurrentModificationException.
            startedBeen.removeAll(removed);
            LogUtils.debug("去除后list.size: " + startedBeen.size());
            // Numbering was done before these removals, so total and curr still describe the full
            // list. For example, after one of three items is removed, the rest keep total 3.
            mUIOption.showStartedWorks(startedBeen);
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        // Behaves the same as loadData, which repeats the account check itself.
        if (!isAccountValid()) {
            showEmpty();
        } else {
            loadData();
        }
    }

    /**
     * 判断是否是有效用户
     */
    public boolean isAccountValid() {
        AccountSettings settings = AccountSettings.getInstance();
        // && binds tighter than ||, so a null id counts as valid, and otherwise the id must be
        // non-empty and not "0". For example: null gives true, "" gives false, "0" gives false,
        // and "42" gives true.
        return settings.getAccountId() == null || !TextUtils.isEmpty(settings.getAccountId()) && !"0".equals(settings.getAccountId());
    }

    /**
     * 加载
     */
    public void loadData() {
        if (!isAccountValid()) {
            showEmpty();
        } else {
            XSObserver<XSUnFinishAppWorkListEntity> unFinishAppWorkListEntityObserver = new XSObserver<XSUnFinishAppWorkListEntity>() {
                @Override
                public void onNext(XSUnFinishAppWorkListEntity xsUnFinishAppWorkListEntity) {
                    // The started list is always passed on, even when empty. The not-started list
                    // is shown only when it has items.
                    List<XSUnFinishAppWorkListEntity.StartedBean> startedBeen = xsUnFinishAppWorkListEntity.getStarted();
                    showStartedList(startedBeen);
                    List<XSUnFinishAppWorkListEntity.NoStartBean> noStartBeen = xsUnFinishAppWorkListEntity.getNo_start();
                    //如果没开始的list 为空则不显示
                    if (null != noStartBeen && !noStartBeen.isEmpty()) {
                        showNoStartList(noStartBeen);
                    }
                }

                @Override
                public void onComplete() {
                    showComplete();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // A failure ends with showError. Success ends with stopRefresh in onComplete,
                    // including when the filter dropped the response.
                    showError();
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                }
            };
            // Only the view callbacks move to the main thread. The request chain already runs on
            // io.
            requestUnFinishedWorkList().observeOn(AndroidSchedulers.mainThread()).subscribe(unFinishAppWorkListEntityObserver);
        }
    }

    /**
     * Replaces the contents rather than the reference, so the field keeps the same list object. A
     * null argument throws from addAll.
     */
    public void setTaskIds(List<String> taskIds) {
        this.taskIds.clear();
        this.taskIds.addAll(taskIds);
    }
}
