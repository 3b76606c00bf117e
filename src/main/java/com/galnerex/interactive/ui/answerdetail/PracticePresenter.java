/*
 * Runs a speaking practice screen over a PreviewCacheEntity handed over through IntentUtils.
 * initPractice or initJobPractice builds WordItem rows, and prepareDownloads fetches any
 * recordings not found locally; the rows are shown once nothing is missing. startRecord hands
 * recording to the speech engine and remembers the row index, and postAnswerUpdate then stores the
 * evaluation on that row. It either keeps the result in the local answers (preview mode) or
 * uploads it, one row at a time or all rows for practiceType 2. submitAnswer ends the exercise
 * through the practice service in preview mode and the task service otherwise.
 */
package com.galnerex.interactive.ui.answerdetail;

import android.text.TextUtils;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.cache.ReportParams;
import com.galnerex.interactive.ui.adapter.WordItem;
import com.galnerex.interactive.ui.helper.AnswerHelper;
import com.galnerex.interactive.ui.practice.JobView;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.e.CachePaths;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PracticePresenter extends XSCommonPresenter<JobView> {

    private XSSoundEngineHelper speechEngine;
    private int taskId;
    private IJKAudioRecorder audioRecorder;
    private String resultId;
    private DownLoadManagerNew downloadManager;
    /**
     * Holds the content and the JSON answers array; replaceAnswerInCache rewrites its answers in
     * place, and submitAll merges them into uploads.
     */
    private PreviewCacheEntity previewCache = null;
    /**
     * Set only by initJobPractice; when true, a complete submitAll also finalizes the task through
     * submitTask.
     */
    private boolean isFinalItem;
    /**
     * The row whose buttons are shown; selectItem hides them on it when another row is picked.
     */
    private WordItem selectedItem;

    List<WordItem> items = new ArrayList<>();
    /**
     * Target folder for downloads, set just before startDownload runs.
     */
    private String downloadPath;
    /**
     * Row being recorded; startRecord sets it, and postAnswerUpdate and submitCurrent read it.
     */
    int currentIndex;
    /**
     * 2 for job practice, otherwise the type passed to initPractice; it picks the item builder
     * and, in postAnswerUpdate, whether all rows or only the current one are uploaded.
     */
    int practiceType = 0;
    private boolean isLoading;

    // 1 = preview mode
    private int previewMode;
    private final int defaultMode = 1;

    public void enablePreviewMode() {
        previewMode = defaultMode;
    }

    /**
     * Redraws one row; the view is touched only while attached.
     */
    public void refreshItem(int position) {
        if (isAttached()) {
            mUIOption.setJobCount(position);
        }
    }

    /**
     * Preview mode is decided before the emptiness check, so a preview id and name turn it on even
     * when the data is then rejected.
     */
    public void initPractice(int type) {
        practiceType = type;
        previewCache = IntentUtils.getInstance(AppConfig.getInstance().getApplication())
                .getEntity(PreviewCacheEntity.class);
        // Both previewId and previewName must be non-empty for preview mode.
        if (!TextUtils.isEmpty(previewCache.previewId) && !TextUtils.isEmpty(previewCache.previewName)) {
            enablePreviewMode();
        }
        // Without answers or content there is nothing to build, so the user gets an empty-data
        // message and no rows or downloads are prepared.
        if (TextUtils.isEmpty(previewCache.answers)
                || TextUtils.isEmpty(previewCache.content)) {
            showToast(AppConfig.getInstance().getApplication().getString(R.string.txt_empty_data));
            return;
        }
        resultId = previewCache.resultId;
        taskId = previewCache.category;
        uploadLog(1, "");

        // Clearing first makes a repeated init replace the rows rather than add to them.
        items.clear();
        items.addAll(AnswerHelper.buildPracticeItems(type, previewCache, this));
        prepareDownloads();
    }

    /**
     * Same flow as initPractice, but fixed to type 2 and never switching on preview mode; it also
     * records whether this category is the last one, so a complete submission can finish the task.
     */
    public void initJobPractice() {
        practiceType = 2;
        previewCache = IntentUtils.getInstance(AppConfig.getInstance().getApplication())
                .getEntity(PreviewCacheEntity.class);

        if (TextUtils.isEmpty(previewCache.answers)
                || TextUtils.isEmpty(previewCache.content)) {
            showToast(XSResourceUtil.getString(R.string.txt_empty_data));
            return;
        }
        resultId = previewCache.resultId;
        taskId = previewCache.category;
        uploadLog(1, "");

        items.clear();
        items.addAll(AnswerHelper.buildJobItems(practiceType, previewCache, this));
        isFinalItem = AnswerHelper.isFinalCategory(previewCache.content, previewCache.answers);
        prepareDownloads();
    }

    /**
     * Updates the local answers JSON for one row without a network call; postAnswerUpdate uses it
     * in preview mode.
     */
    final void replaceAnswerInCache(WordItem item) {
        try {
            List<JSONObject> result = new ArrayList<>();
            JSONObject newObj = AnswerHelper.buildAnswerJson(item.hint, item.score, item.answer);
            // An entry whose content_id equals the row's hint is replaced by the new answer, and
            // all others keep their position; if no entry matches, the new answer is not added.
            JSONArray ary = new JSONArray(previewCache.answers);
            for (int i = 0; i < ary.length(); i++) {
                // Each element is read as a string and parsed again, so it must hold JSON object
                // text.
                JSONObject origin = new JSONObject(ary.optString(i));
                if (TextUtils.equals(origin.optString("content_id"), item.hint)) {
                    result.add(newObj);
                } else {
                    result.add(origin);
                }
            }

            JSONArray sortJSON = new JSONArray();
            for (JSONObject ob : result) {
                sortJSON.put(ob);
            }
            // Assigned only after the whole array is rebuilt, so a JSON error leaves the old
            // answers as they were.
            previewCache.answers = sortJSON.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void playAudio(String vaudioPath) {
        // Plays only a file already on disk; otherwise a "no audio" message is shown.
        boolean audioIsExist = FileUtil.fileIsExists(vaudioPath);
        if (audioIsExist) {
            audioRecorder.onPlay(true, vaudioPath);
        } else {
            showToast(XSResourceUtil.getString(R.string.txt_no_audio));
        }
    }

    public void playAudioList(List<String> _list) {
        // The cast requires callers to pass an ArrayList; any other List type throws
        // ClassCastException.
        audioRecorder.onPlayList(true, (ArrayList<String>) _list);
    }

    /**
     * Uploads every hint of every row and assembles the full answers array that a report is later
     * built from.
     */
    public void submitAll(boolean completeAllPage) {
        List<String> hintList = new ArrayList<>();
        int _l1 = items.size();
        for (int i = 0; i < _l1; i++) {
            WordItem item = items.get(i);
            int _l2 = item.hintList.size();
            for (int j = 0; j < _l2; j++) {
                hintList.add(item.hintList.get(j));
            }
        }
        // Logs every hint as type 2 before canSubmit decides whether to go on.
        uploadLog(2, hintList.toArray(new String[0]));
        if (!AnswerHelper.canSubmit(resultId)) {
            return;
        }
        Map<String, Object> reportParams =
                ReportParams.createResultCategoryParams(resultId, String.valueOf(previewCache.category));
        Map<String, Object> resultContents = ReportParams.createResultCategoryParams(resultId, String.valueOf(previewCache.category));

        // New answers go in first, and each hint of a row shares that row's score and answer. Old
        // entries whose content_id is not among the hints are then appended. Example: rows with
        // hints a, b and c, plus cached answers for a and d, give a, b and c from the rows
        // followed by the old d.
        JSONArray contentAry = new JSONArray();
        for (int i = 0; i < _l1; i++) {
            WordItem item = items.get(i);
            int _l2 = item.hintList.size();
            for (int j = 0; j < _l2; j++) {
                String hint = item.hintList.get(j);
                ReportParams.putScoreAndQuality(reportParams, hint, item.score, item.answer);
                contentAry.put(AnswerHelper.buildAnswerJson(hint, item.score, item.answer).toString());
            }
        }
        try {
            JSONArray ary = new JSONArray(previewCache.answers);
            for (int i = 0; i < ary.length(); i++) {
                String playLoad = ary.optString(i);
                JSONObject origin = new JSONObject(playLoad);
                if (!hintList.contains(origin.optString("content_id"))) {
                    contentAry.put(playLoad);
                }
            }
        } catch (JSONException e) {
            // If the cached answers fail to parse, only the new answers are passed on.
            e.printStackTrace();
        }
        submitWork(reportParams, resultContents, contentAry, true, completeAllPage);
    }

    /**
     * Uploads only the row at currentIndex; with showReport false the reply handler in submitWork
     * does nothing, so contentAry can be null here.
     */
    public void submitCurrent() {
        WordItem item = items.get(currentIndex);
        uploadLog(2, item.hint);
        if (!AnswerHelper.canSubmit(resultId)) {
            return;
        }
        Map<String, Object> reportParams =
                ReportParams.createResultCategoryParams(resultId, String.valueOf(previewCache.category));

        Map<String, Object> resultContents = ReportParams.createResultCategoryParams(resultId, String.valueOf(previewCache.category));
        ReportParams.putScoreAndQuality(reportParams, item.hint, item.score, item.answer);
        submitWork(reportParams, resultContents, null, false, false);
    }

    public void showRecordState(boolean state) {
        if (isAttached()) {
            mUIOption.setSubmitEnabled(state);
        }
    }

    /**
     * Type 0 starts recording and keeps the row's buttons hidden, type 8 shows them, and any other
     * type hides them. A different row selected earlier has its buttons hidden and is redrawn
     * before the new row is refreshed.
     */
    public void selectItem(int position, WordItem item, int type) {
        boolean selected = true;
        switch (type) {
            case 0:
                setRecording(true);
                selected = false;
                break;
            case 8:
                break;
            default:
                selected = false;
                break;
        }

        if (selectedItem != null &&
                selectedItem != item) {
            selectedItem.showButtons = false;
            refreshItem(items.indexOf(selectedItem));
        }

        selectedItem = item;
        item.showButtons = selected;
        refreshItem(position);
    }

    public void setRecording(boolean last) {
        if (isAttached()) {
            mUIOption.setRecording(last);
        }
    }

    /**
     * The callback is set again on each call, and index is stored so the evaluation result lands
     * on the right row; the recording goes into the personal record directory.
     */
    public void startRecord(String name, int index, String audioUrl, XSSoundEngineHelper.XSSoundCallBack callback) {
        speechEngine.setSoundCallBack(callback);
        currentIndex = index;
        speechEngine.startRecord(name, audioUrl, CachePaths.getMyRecordDir(), 1.07f);
    }

    public void stopRecord() {
        speechEngine.stopRecord();
    }

    public void stopPlay() {
        audioRecorder.onPlay(false, "");
    }

    /**
     * Loading is shown first; both branches hide it again when their request ends.
     */
    public void submitAnswer() {
        showLoading();
        if (isPreviewMode()) {
            submitPractice2();
        } else {
            submitTask();
        }
    }

    @Override
    public void attach(IUIOption option) {
        super.attach(option);
        // The recorder registration and the speech engine are both set up here and released in
        // deAttach, so recording and playback need an attached presenter.
        audioRecorder = IJKAudioRecorder.getInstance();
        audioRecorder.regist(new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {

            }

            @Override
            public void audioUrlDuration(long time) {
            }

            @Override
            public void audioPlayError() {

            }
        });
        speechEngine = XSSoundEngineHelper.newInstance();
    }

    /**
     * Submits this result's category; the reply decides whether the whole task is complete.
     */
    public void submitTask() {
        Map<String, Object> resultParams = ReportParams.createResultIdParams(resultId);
        ReportParams.putCategory(resultParams, String.valueOf(taskId));
        Api.instance().getTaskService()
                .submitCategoryTask(resultParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> result) {
                        XSSubmitResEntity submitResult = result.data;
                        // A reply without data stops here, and onComplete still hides the loading
                        // state.
                        if (submitResult == null) {
                            return;
                        }
                        int totalScore = submitResult.totalScore;
                        boolean completeAll = submitResult.isCompleteAll;
                        boolean isRedo = submitResult.isRedo();
                        // When every category is done, the whole task is also submitted and the
                        // score is shown with the report; otherwise the score is shown alone.
                        if (completeAll) {
                            submitAllTasks(totalScore, isRedo);
                        } else {
                            showScore(totalScore, false, isRedo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network-type failures and all other errors go to different views. RxJava
                        // calls onError instead of onComplete, so hideLoading is called here too.
                        hideLoading();
                        if (e instanceof XSNetWorkException || e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
                            showNetworkError();
                        } else {
                            showSubmitError();
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    /**
     * 提交所有任务
     *
     * @param totalScore 总分
     * @param isRedo     是否重做
     */
    private void submitAllTasks(final int totalScore, final boolean isRedo) {
        // This request is started from submitTask's onNext, so the loading state is raised again
        // for it.
        showLoading();
        AnalyticsEventAgent.getInstance().EventTaskSync();
        Map<String, Object> memoParams = ReportParams.createResultMemoParams(resultId);
        Api.instance().getTaskService()
                .submitAllTasks(memoParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<Object>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<Object> objectBaseEntity) {
                        // The report flag is true here, unlike the partial path in submitTask.
                        showScore(totalScore, true, isRedo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof XSNetWorkException || e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
                            showNetworkError();
                        } else {
                            showSubmitError();
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }


    @Override
    public void deAttach() {
        // Playback stops before the callback is unregistered; then the speech engine is deleted
        // and pending downloads are cancelled.
        super.deAttach();
        stopPlay();
        audioRecorder.unregist();
        speechEngine.deleteEngine();
        cancelDownload();
    }

    public void cancelDownload() {
        // The manager exists only after prepareDownloads found files to fetch.
        if (downloadManager != null) {
            downloadManager.cleanAllTask();
        }
    }

    // Stores the evaluation result on the current item and submits it on the main thread
    public void postAnswerUpdate(JSONObject msg, WordItem item) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // The row written is the one at currentIndex, as set by startRecord, while the redraw
            // uses the position of the item passed in.
            WordItem current = items.get(currentIndex);
            current.answer = msg.toString();
            // The recording path is derived from the audio name stored inside the new answer JSON.
            current.audioPath = FileUtil.getRecordPath(AnswerHelper.getAudioName(current.answer));
            AnswerHelper.updateItemScore(practiceType, current, msg);
            refreshItem(items.indexOf(item));
            // In preview mode the result only updates the local answers, and nothing is uploaded.
            if (isPreviewMode()) {
                replaceAnswerInCache(current);
                return;
            }
            // Type 2 resubmits all rows with completeAllPage false, so no report is shown; other
            // types upload only this row.
            if (practiceType == 2) {
                submitAll(false);
            } else {
                submitCurrent();
            }
        });
    }

    private void hideDownloadProgress() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    private void showDownloadDialog() {
        if (isAttached()) {
            mUIOption.showLoading();
        }
    }

    private void showItems() {
        if (isAttached()) {
            mUIOption.showJobs(items);
        }
    }

    /**
     * Submission loading is shown through the view's retry methods; download progress uses
     * showLoading and hideLoading on the view.
     */
    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideRetry();
        }
    }

    private void showLoading() {
        if (isAttached()) {
            mUIOption.showRetry();
        }
    }

    private void showScore(int score, boolean showReport, boolean isRedo) {
        if (isAttached()) {
            mUIOption.showJobResult(String.valueOf(taskId), resultId, score, isRedo, showReport);
        }
    }

    private void showStorageError() {
        if (isAttached()) {
            mUIOption.showEmpty();
        }
    }

    private void showSubmitError() {
        if (isAttached()) {
            mUIOption.hideEmpty();
        }
    }

    private void showNetworkError() {
        if (isAttached()) {
            mUIOption.onJobEnd();
        }
    }

    private void showJobResult(JobCacheEntity cacheEntity, boolean isFinal) {
        if (isAttached()) {
            mUIOption.showJobCache(cacheEntity, isFinal);
        }
    }

    public String getResultId() {
        return resultId;
    }

    private void showToast(String message) {
        if (isAttached()) {
            mUIOption.showMessage(message);
        }
    }

    private void showRetry() {
        if (isAttached()) {
            mUIOption.refreshJobs();
        }
    }

    /**
     * Callers pass type 1 when the data is loaded and type 2 with the hints being submitted.
     */
    private void uploadLog(int type, String... sentences) {
        if (!TextUtils.isEmpty(resultId) || isPreviewMode()) {
            return;
        }
        UploadESLogUtil.uploadToES(resultId, taskId, type, 2, sentences);
    }

    /**
     * Uploads scores. Only when showReport and complete are both true does the reply build a
     * JobCacheEntity from the merged contentAry and show the job result; for the final category it
     * also submits the task.
     */
    private void submitWork(final Map<String, Object> reportParams, Map<String, Object> resultParams,
                            final JSONArray contentAry, final boolean showReport, final boolean complete) {
        Api.instance().getTaskService().submitWorkByXTBC(reportParams, resultParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<List<String>> objectBaseEntity) {
                        if (showReport && complete) {
                            JobCacheEntity cacheEntity = JobCacheEntity
                                    .create(resultId,
                                            taskId, "", previewCache.content, contentAry.toString());
                            // The page index is derived from the content and the merged answers.
                            cacheEntity.pageIndex = AnswerHelper.getPageIndex(previewCache.content, cacheEntity.answers);
                            showJobResult(cacheEntity, isFinalItem);
                            if (isFinalItem && complete) {
                                submitTask();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Any failure asks the view to refresh the job list.
                        showRetry();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Without enough free space nothing is queued, and the empty view is shown instead.
     */
    private void startDownload(List<String> audios) {
        if (FileUtil.hasEnoughStorageSpace()) {
            showDownloadDialog();
            ArrayList<FileDownloadEntity> downloadEntities = new ArrayList<>();
            for (String name : audios) {
                FileDownloadEntity audioDownload = new FileDownloadEntity();
                // Every file is tagged "SSound" and saved into downloadPath.
                audioDownload.setFileDownloadInfo("SSound", name, downloadPath);
                downloadEntities.add(audioDownload);
            }
            // Only the completion callback acts, by hiding progress and showing the rows; per-file
            // success and failure are not handled.
            downloadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadFilesSuccess(FileDownloadEntity downloadEntity) {
                }

                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> list) {
                    hideDownloadProgress();
                    showItems();
                }

                @Override
                public void downloadFilesFailed(int i, String s, FileDownloadEntity downloadEntity) {
                }
            });
            downloadManager.startDownloadTask(downloadEntities);
        } else {
            showStorageError();
        }
    }

    /**
     * Submits the whole preview cache through the practice service; only the reply's data field
     * reaches onNext.
     */
    private void submitPractice2() {
        Map<String, Object> resultParams = ReportParams.createPreviewParams(previewCache);
        Api.instance().getPracticeService()
                .submitPractice(resultParams)
                .map(entity -> entity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<PracticeSubmitEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PracticeSubmitEntity submitEntity) {
                        AnalyticsEventAgent.getInstance().EventPracticeSync();
                        if (isAttached()) {
                            mUIOption.submitJob(submitEntity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    public boolean isPreviewMode() {
        return previewMode == defaultMode;
    }

    /**
     * An existing audioPath is kept. Otherwise audioPath is set to the expected location of the
     * answer's audio name plus ".mp3", and that name is queued only if the file is missing there
     * too.
     */
    private void prepareDownloads() {
        List<String> audios = new ArrayList<>();
        for (WordItem item : items) {
            if (FileUtil.fileIsExists(item.audioPath)) {
                continue;
            }
            String name = AnswerHelper.getAudioName(item.answer) + ".mp3";

            item.audioPath = FileUtil.getFileUrl(name);
            if (FileUtil.fileIsExists(item.audioPath)) {
                continue;
            }
            audios.add(name);
        }
        // With nothing to fetch, the rows are shown at once; otherwise a new download manager is
        // created, and the rows appear after it reports completion.
        if (audios.size() <= 0) {
            showItems();
        } else {
            downloadPath = CachePaths.getTaskRecordDir();
            downloadManager = new DownLoadManagerNew(null);
            startDownload(audios);
        }
    }

}
