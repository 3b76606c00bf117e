/*
 * Drives a record-detail view for one result, using the result id, category, memo, score and
 * practice flag read from the launching Intent. load either builds a practice result locally or
 * fetches the detail of the completed work by result id. requestRedo asks the server to redo the
 * result, showing loading until the reply arrives. Every view call goes through helpers that do
 * nothing once the view has detached.
 */
package com.galnerex.task.ui.work;

import android.content.Intent;
import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSPracticeCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.interactive.cache.ReportParams;
import com.galnerex.task.ui.adapter.ScoreHeadItem;
import com.galnerex.task.ui.view.RecordDetailView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TaskDetailPresenter extends XSCommonPresenter<RecordDetailView> {

    private String                         resultId;
    private int                            categoryId;
    private String                         memo;
    private int                            score;//分数
    /**
     * true:自己练习
     */
    private boolean                        practice;

    /**
     * Missing extras give -1 for category and score, false for practice, and null for the string
     * values. A score of -1 later means no score header is shown.
     */
    public TaskDetailPresenter(Intent intent) {
        resultId = intent.getStringExtra("task_detail.result_id");
        categoryId = intent.getIntExtra("task_detail.category_id", -1);
        memo = intent.getStringExtra("task_detail.memo");
        score = intent.getIntExtra("task_detail.score", -1);
        practice = intent.getBooleanExtra("task_detail.is_practice", false);
    }

    private void loadCompleteRecord() {
        Map<String, Object> params = ReportParams.createResultIdParams(resultId);
        Api.instance().getTaskService().getCompleteRecordDetailWithResultId(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<XSCompleteWorkScoreDetailEntity>>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                showError();
            }

            @Override
            public void onNext(BaseEntity<XSCompleteWorkScoreDetailEntity> completeWorkScoreDetailEntityBaseEntity) {
                // This chain has no filter, so whatever data the response holds, null included,
                // goes to the view.
                XSCompleteWorkScoreDetailEntity detailEntity = completeWorkScoreDetailEntityBaseEntity.data;
                showDetail(detailEntity);
            }

            @Override
            public void onComplete() {
                // RxJava calls either onError or onComplete, so the view gets exactly one of
                // showError or stopRefresh to end loading.
                notifyDetailComplete();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    /**
     * 通知重做回调
     */
    private void notifyRedoComplete() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    /**
     * 通知详情请求完成
     */
    private void notifyDetailComplete() {
        if (isAttached()) {
            mUIOption.stopRefresh();
        }
    }

    private void showRedo(XSRedoEntity entity) {
        if (isAttached()) {
            mUIOption.onRedoSuccess(entity);
        }
    }

    private void showDetail(XSCompleteWorkScoreDetailEntity entity) {
        if (isAttached()) {
            mUIOption.showWorkScoreDetail(entity);
        }
    }

    private void showLoading() {
        if (isAttached()) {
            mUIOption.showLoading();
        }
    }

    private void showError() {
        if (isAttached()) {
            mUIOption.showError();
        }
    }

    /**
     * Items are added in order: an optional score head, then the detail entity, then the memo. For
     * example, score 85 with a memo gives three items, and score -1 without a memo gives one.
     */
    private void buildPracticeResult() {
        ArrayList<Object> items = new ArrayList<>();
        // -1 is the constructor's default when the Intent carried no score.
        if (score != -1) {
            ScoreHeadItem headItem = new ScoreHeadItem(categoryId, String.valueOf(score), 1);
            items.add(headItem);
        }
        // The detail entity is always added, even when there is no score.
        XSPracticeCompleteWorkScoreDetailEntity detailEntity = new XSPracticeCompleteWorkScoreDetailEntity(resultId, categoryId, score);
        items.add(detailEntity);
        // A null or empty memo is left out.
        if (!TextUtils.isEmpty(memo)) {
            items.add(memo);
        }
        showResultItems(items);
    }

    private void showResultItems(List<Object> items) {
        if (isAttached()) {
            mUIOption.showList(items);
        }
    }

    public String getResultId() {
        return resultId;
    }

    public boolean isPractice() {
        return practice;
    }

    /**
     * 发起重做
     */
    public void requestRedo() {
        // Loading is shown before the request. On success the view is told by showRedo and then
        // hideLoading; on failure only hideLoading.
        showLoading();
        Map<String, Object> params = ReportParams.createResultIdParams(resultId);
        Api.instance().getTaskService().requestRedoCategoryTask(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<XSRedoEntity>>() {
            @Override
            public void onNext(BaseEntity<XSRedoEntity> entity) {
                showRedo(entity.data);
            }

            @Override
            public void onComplete() {
                notifyRedoComplete();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                notifyRedoComplete();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    /**
     * Practice results come only from Intent data. No request is made and stopRefresh is never
     * called. Other results are fetched from the server.
     */
    public void load() {
        if (isPractice()) {
            buildPracticeResult();
        } else {
            loadCompleteRecord();
        }
    }
}
