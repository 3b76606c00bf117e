/*
 * Drives a list of dictation items loaded from a cached preview entity, where an item counts as
 * unsubmitted while its userAnswer differs from its inputText. Single changed items go to
 * submitWorkByXTBC; submitting the category may then trigger submitAllTasks before the score is
 * shown. View calls happen only while attached, and network results are observed on the main
 * thread. attach fetches and registers the audio recorder and deAttach unregisters it, so the
 * recorder methods need attach first.
 */
package com.galnerex.interactive.ui.answerdetail;

import android.os.Parcelable;
import android.text.TextUtils;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.cache.ReportParams;
import com.galnerex.interactive.ui.adapter.DictationItem;
import com.galnerex.interactive.ui.helper.AnswerHelper;
import com.galnerex.interactive.ui.practice.SentenceListView;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class TaskPresenter extends XSCommonPresenter<SentenceListView> {
    /**
     * Set only in attach; playAudio, stopAudio and deAttach dereference it, so they throw
     * NullPointerException before attach.
     */
    private IJKAudioRecorder recorder;
    private PreviewCacheEntity previewCache;
    /**
     * Category number taken from the preview cache, sent as a string in every report and in the
     * shown result.
     */
    private int taskIndex;
    private String taskId;
    private boolean hasSubmitted;
    /**
     * Backing list for the view; indices from the view index into it, and loadPreviewData refills
     * it in place.
     */
    private List<DictationItem> items = new ArrayList<>();

    /**
     * Submits the current category: a null response body does nothing, a partial result shows the
     * score at once, and a complete-all result sends a second request that submits every task
     * before showing the score.
     */
    private void submitCategory() {
        Map<String, Object> params = ReportParams.createResultIdParams(taskId);
        ReportParams.putCategory(params, String.valueOf(taskIndex));
        showSubmitStart();
        Api.instance().getTaskService().submitCategoryTask(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public void onComplete() {
                        hideLoading();
                    }

                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> data) {
                        XSSubmitResEntity resEntity = data.data;
                        if (null != resEntity) {
                            // Captured as finals so the nested observer can still show them after
                            // the second request finishes.
                            final int score = resEntity.totalScore;
                            final boolean isCompleteAll = resEntity.isCompleteAll;
                            final boolean isRedo = resEntity.isRedo();
                            if (isCompleteAll) {
                                //全部上传完毕
                                showSubmitStart();
                                AnalyticsEventAgent.getInstance().EventTaskSync();
                                Map<String, Object> memoParams = ReportParams.createResultMemoParams(taskId);
                                // The progress shown again just above is hidden by this request's
                                // onComplete; on error the empty-list view is shown instead of a
                                // score.
                                Api.instance().getTaskService().submitAllTasks(memoParams)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onComplete() {
                                                hideLoading();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                super.onError(e);
                                                showSubmitError();
                                            }

                                            @Override
                                            public void onNext(BaseEntity<Object> o) {
                                                showScoreResult(score, true, isRedo);
                                            }

                                            @Override
                                            public void onSubscribe(Disposable d) {
                                            }
                                        });
                            } else {
                                //部分上传完毕
                                showScoreResult(score, false, isRedo);
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * 检测是否有为空输入
     *
     * @return true 是，false 否
     */
    private boolean hasEmptyInput() {
        // Stops at the first item whose userAnswer is null or empty; an empty list returns false.
        boolean hasTargetSentence = false;
        for (int i = 0, size = items.size(); i < size; ++i) {
            DictationItem item = items.get(i);
            if (TextUtils.isEmpty(item.userAnswer)) {
                hasTargetSentence = true;
                break;
            }
        }
        return hasTargetSentence;
    }


    /**
     * Returns the first item whose userAnswer differs from inputText and marks it by copying
     * userAnswer into inputText before any request runs, or null when all match; for (userAnswer,
     * inputText) pairs ("a","a") and ("b","") it returns the second and sets its inputText to "b".
     */
    private DictationItem findUnsubmittedItem() {
        DictationItem updated = null;
        for (int i = 0, size = items.size(); i < size; ++i) {
            DictationItem item = items.get(i);
            if (!TextUtils.equals(item.userAnswer, item.inputText)) {
                item.inputText = item.userAnswer;
                updated = item;
                break;
            }
        }
        return updated;
    }

    // 提交成功
    private void showSubmitFinished() {
        // Like the other view helpers, this acts only while attached, so network callbacks
        // arriving after detaching change no view.
        if (isAttached()) {
            mUIOption.onRefreshDone();
        }
    }

    /**
     * Scrolls the list to the top when an item submit starts; it shows no progress indicator.
     */
    private void showLoading() {
        if (isAttached()) {
            mUIOption.scrollToTop();
        }
    }

    private void showSubmitError() {
        if (isAttached()) {
            mUIOption.showEmptyList();
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideProgress();
        }
    }

    private void showSubmitStart() {
        if (isAttached()) {
            mUIOption.showProgress();
        }
    }

    /**
     * Passes isReadWork before isCompleteAll to showResult, the reverse of this method's own
     * parameter order.
     */
    private void showScoreResult(int score, boolean isCompleteAll, boolean isReadWork) {
        if (isAttached()) {
            mUIOption.showResult(String.valueOf(taskIndex), taskId, score, isReadWork, isCompleteAll);
        }
    }

    /**
     * 朗读上传
     *
     * @param item           item
     * @param isCategoryDone 是否完成提交任务
     * @param refresh        回调刷新列表
     */
    private void submitWork(final DictationItem item, final boolean isCategoryDone, final boolean refresh) {
        // Both maps are built the same way, but only params1 receives the item's id and text.
        Map<String, Object> params1 = ReportParams.createResultCategoryParams(taskId, String.valueOf(taskIndex));
        Map<String, Object> params2 = ReportParams.createResultCategoryParams(taskId, String.valueOf(taskIndex));

        // inputText already equals userAnswer here at every call site, because findUnsubmittedItem
        // or updateItemText copied it.
        ReportParams.putResultClickNext(params1, item.content, item.inputText, true);

        showLoading();
        Api.instance()
                .getTaskService()
                .submitWorkByXTBC(params1, params2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onComplete() {
                        showSubmitFinished();
                    }

                    @Override
                    public void onNext(BaseEntity<List<String>> data) {
                        // Only onSubmitClick passes true, so a successful item submit chains
                        // straight into the category submit.
                        if (isCategoryDone) {
                            submitCategory();
                        }
                        // Only selectItem passes true; the list is redrawn after the response so
                        // the new editing state appears then.
                        if (refresh) {
                            item.inputText = item.userAnswer;
                            refreshItems();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    private void showMessage(String message) {
        if (isAttached()) {
            mUIOption.showMessage(message);
        }
    }

    @Override
    public void attach(IUIOption mUIOption) {
        super.attach(mUIOption);
        // The callback's handlers are all empty, so playback events change nothing in this
        // presenter.
        recorder = IJKAudioRecorder.getInstance();
        recorder.regist(new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {
            }

            @Override
            public void audioPlayError() {
            }

            @Override
            public void audioUrlDuration(long duration) {
            }
        });
    }

    @Override
    public void deAttach() {
        super.deAttach();
        // recorder is set only in attach, so deAttach without a prior attach throws
        // NullPointerException after the parent detach.
        recorder.unregist();
    }

    public String getTaskId() {
        return taskId;
    }

    public void onSubmitClick() {
        // This lookup runs only when no input is empty, so no item's inputText is overwritten
        // while the empty-input message is shown.
        boolean hasEmpty = hasEmptyInput();
        DictationItem item = hasEmpty ? null : findUnsubmittedItem();
        // An empty answer only shows a message; otherwise the first changed item is sent and then
        // the category, and with no changes the category is submitted directly.
        if (hasEmpty) {
            String message = XSResourceUtil.getString(R.string.txt_input_is_empty);
            showMessage(message);
        } else if (null != item) {
            submitWork(item, true, false);
        } else {
            submitCategory();
        }
    }

    public void refreshItems() {
        if (isAttached()) {
            mUIOption.showList(items);
        }
    }

    public void loadPreviewData(Parcelable data) {
        previewCache = IntentUtils.getInstance(AppConfig.getInstance().getApplication())
                .getEntity(PreviewCacheEntity.class);
        // Items are replaced only when the cached entity exists and its answers field is non-empty.
        // Otherwise the old items stay and a message is shown.
        if (null != previewCache && !TextUtils.isEmpty(previewCache.answers)) {
            // taskIndex and taskId are set only here, so submits before a successful load send a
            // null taskId and index 0.
            taskIndex = previewCache.category;
            taskId = previewCache.resultId;

            // Refilled in place so showList always receives the same list object.
            items.clear();
            items.addAll(AnswerHelper.buildItems(previewCache));
            refreshItems();
        } else {
            showMessage(XSResourceUtil.getString(R.string.txt_empty_data));
        }
    }

    public void playAudio(String url) {
        // A play request while audio is playing is ignored rather than replacing it; stopAudio
        // must run first.
        if (!recorder.isPlaying()) {
            recorder.onPlay(true, url);
        }
    }

    public void updateItemText(int index, String signText) {
        if (index <= items.size() - 1) {
            DictationItem item = items.get(index);
            item.editing = false;
            // Setting both fields to the same text keeps findUnsubmittedItem from picking this
            // item again, since it is sent directly below.
            item.inputText = signText;
            item.userAnswer = signText;

            //刷新
            refreshItems();
            //保存后自动上传
            submitWork(item, false, false);
        }
    }

    public void setItemText(int index, String signText) {
        if (index >= items.size()) {
            return;
        }
        DictationItem item = items.get(index);
        // Only userAnswer changes, so with inputText "cat" and a new text "cap" the item becomes
        // unsubmitted and is sent on the next selectItem or onSubmitClick.
        item.userAnswer = signText;
    }

    public void selectItem(int position) {
        for (int i = 0, size = items.size(); i < size; ++i) {
            items.get(i).editing = false;
        }
        // Clearing every flag first keeps at most one item editing; a position at or past the end
        // leaves none editing.
        if (position <= items.size() - 1) {
            items.get(position).editing = true;
        }
        // Selecting commits one pending edit: the first changed item is sent and the list redrawn
        // after its response; with no changes the list is redrawn now.
        DictationItem item = findUnsubmittedItem();
        if (null != item) {
            submitWork(item, false, true);
        } else {
            refreshItems();
        }
    }

    public void stopAudio() {
        // Always reaches the recorder, whether or not anything is playing, unlike playAudio.
        recorder.onPlay(false, "");
    }
}
