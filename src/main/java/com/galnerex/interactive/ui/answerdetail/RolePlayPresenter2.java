/*
 * Drives a role-play screen. It holds the list of role-play items, plays each item's recorded or
 * reference audio (downloading it to a local mp3 first when needed), records speech through the
 * sound engine, and reports answers to the task or practice services. Every view update goes
 * through mUIOption, and only while the view is attached. setData must run before locating items
 * or submitting, since it stores the item list, task id and category id those paths read. Unless
 * the intent carried a preview cache, setData also sends a first submission straight away.
 */
package com.galnerex.interactive.ui.answerdetail;

import android.content.Intent;
import android.text.TextUtils;

import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.evaluation.EvalEntity;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSNetWorkException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.interactive.cache.ReportParams;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.interactive.ui.helper.AnswerHelper;
import com.galnerex.interactive.ui.practice.RolePlayView;
import com.galnerex.mrouter.e.AccountSettings;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RolePlayPresenter2 extends XSCommonPresenter<RolePlayView> {


    /**
     * Items shown by the view; null until setData. An item's position in this list is the index
     * passed to the view's showRole, setRoleEnabled and updateItem.
     */
    private List<RolePlayItem> rolePlayItems;

    /**
     * Chooses in submit between the two task-mode paths and the two other paths; it is also passed
     * with every answer.
     */
    private boolean isTaskMode;

    private final String userId;

    /**
     * Last flag given to selectItem. It is kept apart from selectedItem, which is null whenever
     * that flag was false.
     */
    private boolean isSelected;

    private RolePlayItem selectedItem;

    private boolean isEvaluated;

    /**
     * Never null after setData, and taskId is the same: a null or empty argument is stored as an
     * empty string.
     */
    private String categoryId;

    private String taskId;

    /**
     * Set true only when a submitWorkTasks request delivers a response; submitSingleItem and
     * submitWithCategory leave it alone.
     */
    private boolean isSubmitted;


    /**
     * Preview data from the starting intent; updateContentJson rewrites its answers string, and it
     * is the sole input of submitPractice3.
     */
    private PreviewCacheEntity previewCache;

    /**
     * Fixed at construction: true exactly when the intent carried a preview entity. It picks the
     * submit path, sets each item's pendingPlay, and skips the first submission in setData.
     */
    private boolean hasPreviewCache;

    private final IJKAudioRecorder audioRecorder = IJKAudioRecorder.getInstance();

    private final XSSoundEngineHelper soundEngine = XSSoundEngineHelper.newInstance();

    /**
     * Tag passed with every download entity this presenter starts.
     */
    private static final String DOWNLOAD_TAG = "-AC32DS43_00101";

    private final DownLoadManagerNew downloadManager;

    public RolePlayPresenter2(Intent intent) {
        // The user id is read once here and attached to every download entity.
        userId = AccountSettings.getInstance().getUserId();
        downloadManager = new DownLoadManagerNew(null);
        previewCache = intent.getParcelableExtra("xs_parcelable_role_play_data_preview_entity");
        hasPreviewCache = previewCache != null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is paused and its callback unregistered before the sound engine is deleted, so
        // the recorder stops and drops its callback ahead of the engine's release.
        audioRecorder.pausePlaying();
        audioRecorder.unregist();
        soundEngine.deleteEngine();
    }




    /**
     * pause all audio
     */
    public void pauseAudio() {
        if (audioRecorder.isPlaying()) {
            audioRecorder.pausePlaying();
        }
    }

    public boolean isPlaying() {
        return audioRecorder.isPlaying();
    }

    public void resumeAudio() {
    }

    /**
     * Prefers the item's local recording at audioPath. Otherwise it falls back to audioUrl, which
     * is played from cache or downloaded, and it reports audioPlayError when audioUrl is empty
     * too.
     */
    public void playUserAudio(RolePlayItem item, AudioStateCallback callback) {
        String localUserAudio = item.audioPath;
        if (FileUtil.isExisted(localUserAudio)) {
            playAudio(callback, localUserAudio);
        } else {
            String userRecord = item.audioUrl;
            if (TextUtils.isEmpty(userRecord)) {
                callback.audioPlayError();
            } else {
                playOrDownloadAudio(callback, userRecord);
            }
        }
    }

    /**
     * Plays remoteUrl directly only when it names an existing file. Otherwise localPath is the
     * address looked up in the cache or downloaded.
     */
    public void playReferenceAudio(RolePlayItem item, AudioStateCallback callback) {
        String remoteUrl = item.remoteUrl;

        if (FileUtil.isExisted(remoteUrl)) {
            playAudio(callback, remoteUrl);
        } else {
            String localUrl = item.localPath;
            playOrDownloadAudio(callback, localUrl);
        }
    }

    private void playAudio(AudioStateCallback callback, String localUserAudio) {
        // Pauses any clip already playing before starting this one, then registers the callback
        // for the new clip.
        if (audioRecorder.isPlaying()) {
            audioRecorder.pausePlaying();
        }
        audioRecorder.onPlay(true, localUserAudio);
        audioRecorder.regist(callback);
    }

    private void playOrDownloadAudio(AudioStateCallback callback, String remoteUrl) {
        if (TextUtils.isEmpty(remoteUrl)) {
            callback.audioPlayError();
            return;
        }
        // The cache path is derived from the URL and always ends in .mp3. For a/b/clip it is
        // getAudioPath of that URL plus .mp3; for a/b/clip.mp3 the path is used as returned.
        String localUserAudio = FileUtil.getAudioPath(remoteUrl);
        if (!remoteUrl.endsWith(".mp3")) {
            localUserAudio = localUserAudio + ".mp3";
        }

        if (FileUtil.isExisted(localUserAudio)) {
            playAudio(callback, localUserAudio);
        } else {
            // Cache miss: shows the download indicator, which both callbacks below hide again.
            showDownloadLoading();
            FileDownloadEntity downloadEntity = new FileDownloadEntity();
            // The download file name is the URL's last path segment with .mp3 added when absent.
            // So a/b/clip gives clip.mp3, and a/b/clip.mp3 stays clip.mp3.
            String[] split = remoteUrl.split("/");
            String s = split[split.length - 1];
            String endings = "mp3";
            String pointEndings = "." + endings;

            s = s + (remoteUrl.endsWith(pointEndings) ? "" : pointEndings);
            if (TextUtils.isEmpty(s)) {
                downloadEntity.setFileDownloadInfo(DOWNLOAD_TAG,
                        remoteUrl,
                        userId);
            } else {
                downloadEntity.setFileDownloadInfo(DOWNLOAD_TAG,
                        remoteUrl,
                        userId,
                        endings,
                        s);
            }

            downloadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> downloadCompleteEntities) {

                }

                @Override
                public void downloadFilesFailed(int failedCount, String rawMessage, FileDownloadEntity fileDownloadEntity) {
                    // Failure hides the indicator and reports a play error through the caller's
                    // callback.
                    hideDownloadLoading();
                    callback.audioPlayError();
                }

                @Override
                public void downloadFilesSuccess(FileDownloadEntity item) {
                    hideDownloadLoading();
                    // The file is now cached locally, so this call plays it.
                    playOrDownloadAudio(callback, remoteUrl);
                }
            });

            downloadManager.startDownloadTask(downloadEntity);
        }
    }

    /**
     * Looks the item up with List.indexOf, so an item not in the list sends -1 to the view; does
     * nothing while detached.
     */
    public void locateItem(RolePlayItem rolePlayItem) {
        if(isAttached()){
            int i = rolePlayItems.indexOf(rolePlayItem);
            mUIOption.showRole(i);
        }
    }

    /**
     * Passes the item's list position and the playing flag to setRoleEnabled.
     */
    public void setItemPlaying(RolePlayItem item, boolean playing){
        if(isAttached()){
            int i = rolePlayItems.indexOf(item);
            mUIOption.setRoleEnabled(i, playing);
        }
    }

    /**
     * Task mode with a preview cache submits the practice, and task mode without one submits
     * answers and category. Outside task mode, a preview cache only shows the score screen;
     * otherwise all answers are sent and a zero score is shown.
     */
    public void submit() {
        if (isTaskMode) {
            if (hasPreviewCache()) {
                submitPractice3();
            } else {
                submitWithCategory();
            }
        } else {
            if (hasPreviewCache()) {
                showResult();
            } else {
                submitWorkTasks(true);
            }
        }
    }


    /**
     * Only asks the view for its score screen; no request is sent.
     */
    private void showResult() {
        if(isAttached()){
            mUIOption.showScore();
        }
    }

    /**
     * Sends every item's answer. If the server returns a non-empty list, it then submits the
     * category. Finally it shows the score, or, when the server reports all work complete, first
     * syncs all tasks and then shows it.
     */
    private void submitWithCategory() {
        Map<String, Object> answerParam = ReportParams.createResultCategoryParams(taskId,
                categoryId);
        Map<String, Object> categoryParam = ReportParams.createResultCategoryParams(taskId,
                categoryId);

        // Only the final item is marked last. With three items last is 2, so indices 0 and 1 pass
        // false and index 2 passes true.
        int last = rolePlayItems.size() - 1;
        int index = 0;
        for (RolePlayItem item : rolePlayItems) {
            ReportParams.putQuestionAnswer(answerParam,
                    item.sentenceId,
                    String.valueOf(item.status),
                    item.recordPath,
                    "",
                    isTaskMode,
                    index == last);
            index++;
        }


        LogUtils.error(answerParam.toString());
        showSubmitting();
        Api.instance()
                .getTaskService()
                .submitWorkByXTBC(answerParam, categoryParam)
                .flatMap(new Function<BaseEntity<List<String>>,
                        ObservableSource<BaseEntity<XSSubmitResEntity>>>() {
                    @Override
                    public ObservableSource<BaseEntity<XSSubmitResEntity>> apply(BaseEntity<List<String>> listBaseEntity) throws Exception {
                        // An empty or missing list ends the chain with no item, so onNext never
                        // runs and onComplete only hides the submitting state.
                        if (CollectionUtils.isNotEmpty(listBaseEntity.data)) {

                            Map<String, Object> paramsSyncTask = ReportParams.createResultIdParams(
                                    taskId);
                            ReportParams.putCategory(paramsSyncTask, categoryId);
                            return Api.instance()
                                    .getTaskService()
                                    .submitCategoryTask(paramsSyncTask);
                        }
                        return Observable.empty();
                    }
                })
                .filter(new Predicate<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public boolean test(BaseEntity<XSSubmitResEntity> baseEntityBaseEntity) throws Exception {
                        // Drops null responses before they reach onNext.
                        return baseEntityBaseEntity != null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        hideSubmitting();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only network-type failures switch the view to its network error state;
                        // other errors get just the base observer's handling.
                        if (e instanceof XSNetWorkException
                                || e instanceof UnknownHostException
                                || e instanceof SocketTimeoutException) {
                            showNetworkError();
                        }
                    }

                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> xsSubmitResEntityBase) {
                        XSSubmitResEntity data = xsSubmitResEntityBase.data;
                        if (data != null) {
                            int totalScore = data.totalScore;
                            // totalScore and isRedo are captured here so the nested request's
                            // onNext can show them once the sync responds.
                            final boolean isCompleteAll = data.isCompleteAll;
                            final boolean isRedo = data.isRedo();
                            if (isCompleteAll) {
                                showSubmitting();
                                Map<String, Object> independenceMap = ReportParams.createResultMemoParams(
                                        taskId);
                                // The sync analytics event fires before the submitAllTasks request
                                // is made, whatever that request's outcome.
                                AnalyticsEventAgent.getInstance()
                                        .EventTaskSync();
                                Api.instance()
                                        .getTaskService()
                                        .submitAllTasks(independenceMap)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new XSObserver<BaseEntity<Object>>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onComplete() {
                                                hideSubmitting();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                super.onError(e);
                                                if (e instanceof XSNetWorkException
                                                        || e instanceof UnknownHostException
                                                        || e instanceof SocketTimeoutException) {
                                                    showNetworkError();
                                                }
                                            }

                                            @Override
                                            public void onNext(BaseEntity<Object> objectBaseEntity) {
                                                showScore(totalScore, true, isRedo);
                                            }
                                        });
                            } else {
                                // Not all work is complete, so the score is shown at once with
                                // isTotalCompleted false.
                                showScore(totalScore, false, isRedo);
                            }
                        }

                    }
                });


    }

    /**
     * Submits the preview cache, including any answers rewritten by updateContentJson, to the
     * practice service. It hands the unwrapped response data to the view.
     */
    private void submitPractice3() {
        Map<String, Object> objectMap = ReportParams.createPreviewParams(previewCache);
        Api.instance()
                .getPracticeService()
                .submitPractice(objectMap)
                .map(baseEntity -> baseEntity.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<PracticeSubmitEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PracticeSubmitEntity practiceSubmitEntity) {
                        // The analytics event is recorded even if the view has detached; only the
                        // view call is guarded.
                        AnalyticsEventAgent.getInstance().EventPracticeSync();
                        if (isAttached()) {
                            mUIOption.submitPractice(practiceSubmitEntity);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Choosing a different item clears the previous item's isDone and refreshes it, whatever the
     * new flag. With A selected, selectItem(B, true) resets A and stores B. selectItem(A, false)
     * resets nothing and clears the selection.
     */
    public void selectItem(RolePlayItem item, boolean selected) {
        this.isSelected = selected;
        if (selectedItem != null && selectedItem != item) {
            selectedItem.isDone = false;
            notifyItemChanged(selectedItem);
        }
        if (selected) {
            this.selectedItem = item;
        } else {
            this.selectedItem = null;
        }

    }

    public void setEvaluated(boolean evaluated) {
        isEvaluated = evaluated;
    }

    public void startRecord(RolePlayItem item, XSSoundEngineHelper.XSSoundCallBack callBack) {
        // The callback is installed before recording starts so it gets the engine's events for
        // this take; the evaluation entity is built from the item's sentence.
        soundEngine.setSoundCallBack(callBack);
        soundEngine.startRecord(EvalEntity.newPreInstance(item.sentence));
    }


    public void stopRecord() {
        soundEngine.stopRecord();
    }

    public void setData(List<RolePlayItem> data, String taskId, String categoryId,
                        boolean isTaskMode) {
        // A null list returns before any state changes, leaving earlier items, ids and mode in
        // place.
        if (data == null) {
            return;
        }
        int type = 0;
        boolean pendingPlay = hasPreviewCache();
        // Each item gets this presenter as its listener, the preview flag as pendingPlay, and its
        // position as itemType, so the items get 0, 1, 2 and so on.
        for (RolePlayItem item : data) {
            item.listener = this;
            item.pendingPlay = pendingPlay;
            item.itemType = type++;
        }
        this.rolePlayItems = data;

        this.taskId = taskId;
        if (TextUtils.isEmpty(taskId)) {
            this.taskId = "";
        }
        this.categoryId = categoryId;
        if (TextUtils.isEmpty(categoryId)) {
            this.categoryId = "";
        }
        this.isTaskMode = isTaskMode;
        showItems(data);
        // With a preview cache nothing is sent; otherwise the answers are submitted at once
        // without showing a score.
        if (hasPreviewCache()) {
            return;
        }
        submitWorkTasks(false);
    }


    private void notifyItemChanged(RolePlayItem viewObject) {
        if (isAttached()) {
            mUIOption.updateItem(rolePlayItems.indexOf(viewObject), viewObject);
        }
    }

    private void showItems(List<RolePlayItem> itemViewObjects) {
        if (isAttached()) {
            mUIOption.showRolePlayItems(itemViewObjects);
        }
    }

    /**
     * Each helper below forwards to one view method and does nothing while the view is detached.
     */
    private void showSubmitting() {
        if (isAttached()) {
            mUIOption.onReset();
        }
    }

    private void hideSubmitting() {
        if (isAttached()) {
            mUIOption.showStatus();
        }
    }

    private void showNetworkError() {
        if (isAttached()) {
            mUIOption.hideStatus();
        }
    }

    /**
     * Sends the stored categoryId and taskId along with the score.
     */
    private void showScore(int totalScore, boolean isTotalCompleted, boolean redo) {
        if (isAttached()) {
            mUIOption.showResult(totalScore, categoryId, taskId, redo, isTotalCompleted);
        }
    }

    /**
     * Rebuilds previewCache.answers and swaps every entry whose content_id matches contentId for
     * one new object. Other entries keep their place. For example, with contents for ids "1" and
     * "2" and contentId "2", only the second entry is replaced. Needs a preview cache.
     */
    public void updateContentJson(JSONObject contentJson, String contentId) {
        try {
            List<JSONObject> objectParams = new ArrayList<>();
            JSONObject newJson = AnswerHelper.buildAnswerJson(contentId,
                    String.valueOf(AnswerHelper.getScore(contentJson)),
                    contentJson.toString());
            // Requires a non-null previewCache whose answers hold a JSON array of JSON object
            // strings.
            JSONArray contentList = new JSONArray(previewCache.answers);
            for (int i = 0; i < contentList.length(); i++) {
                String jsonStr = contentList.optString(i);
                JSONObject jsonObject = new JSONObject(jsonStr);
                if (TextUtils.equals(jsonObject.optString("content_id"), contentId)) {
                    objectParams.add(newJson);
                } else {
                    objectParams.add(jsonObject);
                }
            }
            JSONArray targetJson = new JSONArray();
            for (JSONObject objectParam : objectParams) {
                targetJson.put(objectParam);
            }
            // answers is replaced only after every entry has parsed, so a JSONException leaves it
            // unchanged and is only printed. Every matched entry receives the same newJson
            // instance.
            previewCache.answers = targetJson.toString();
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }

    private void hideAudioLoading() {
        if (isAttached()) {
            mUIOption.startPlay();
        }
    }


    private void showDownloadLoading() {
        if (isAttached()) {
            mUIOption.onRetry();
        }
    }

    private void hideDownloadLoading() {
        if (isAttached()) {
            mUIOption.stopPlay();
        }
    }

    /**
     * Sends every item's answer with submitWorkByXTBC. submit passes true, which shows a zero
     * score after success; setData passes false.
     */
    public void submitWorkTasks(final boolean showResult) {
        Map<String, Object> answerParam = ReportParams.createResultCategoryParams(taskId,
                categoryId);
        Map<String, Object> categoryParam = ReportParams.createResultCategoryParams(taskId,
                categoryId);

        int last = rolePlayItems.size() - 1;
        int index = 0;
        // The last-item flag is set only when showResult is false. With three items and false,
        // index 2 is flagged; with true, none is.
        for (RolePlayItem item : rolePlayItems) {
            ReportParams.putQuestionAnswer(answerParam,
                    item.sentenceId,
                    String.valueOf(item.status),
                    item.recordPath,
                    "",
                    isTaskMode,
                    !showResult && index == last);
            index++;
        }
        LogUtils.error(answerParam.toString());
        showSubmitting();
        Api.instance()
                .getTaskService()
                .submitWorkByXTBC(answerParam, categoryParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        hideSubmitting();
                    }

                    @Override
                    public void onNext(BaseEntity<List<String>> listBaseEntity) {
                        // Marks the work submitted on any response, before the optional score.
                        isSubmitted = true;
                        if(showResult){
                            showScore(0, false, false);
                        }
                    }
                });

    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isSubmitted() {
        return isSubmitted;
    }

    public boolean isEvaluated() {
        return isEvaluated;
    }

    public boolean hasPreviewCache() {
        return hasPreviewCache;
    }

    /**
     * Sends one item's answer on its own; the response is ignored and isSubmitted is not changed.
     */
    public void submitSingleItem(RolePlayItem item) {
        int last = rolePlayItems.size() - 1;
        Map<String, Object> answerParam = ReportParams.createResultCategoryParams(taskId,
                categoryId);
        Map<String, Object> categoryParam = ReportParams.createResultCategoryParams(taskId,
                categoryId);
        // The last flag is true when the item sits at the end; in a list of three, only the item
        // at index 2. For an empty list last is -1, which equals indexOf's -1, so the flag is
        // true.
        ReportParams.putQuestionAnswer(answerParam,
                item.sentenceId,
                String.valueOf(item.status),
                item.recordPath,
                "",
                isTaskMode,
                rolePlayItems.indexOf(item) == last);
        LogUtils.error(answerParam.toString());
        showSubmitting();
        Api.instance()
                .getTaskService()
                .submitWorkByXTBC(answerParam, categoryParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        hideSubmitting();
                    }

                    @Override
                    public void onNext(BaseEntity<List<String>> listBaseEntity) {


                    }
                });

    }

}
