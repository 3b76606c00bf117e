/*
 * Drives a read-aloud exercise for one page of a job. loadJobData turns the page's paragraphs into
 * TextItemData items, and playNext plays each item's sentence audio in turn. startRecording and
 * stopRecording run the sound engine, and each evaluation result is stored through handleResult,
 * which advances currentIndex and plays the next item. submitWork merges this page's scores with
 * the answers saved for other pages, sends them to the task service and opens a preview on
 * success. attach must run before playback or recording, since it creates the recorder and engine
 * that deAttach releases, and every view call is guarded by isAttached.
 */
package com.galnerex.interactive.ui.answerdetail;

import android.app.Application;
import android.text.TextUtils;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.cache.ReportParams;
import com.galnerex.interactive.ui.adapter.TextItemData;
import com.galnerex.interactive.ui.helper.AnswerHelper;
import com.galnerex.interactive.ui.practice.ReviewView;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.e.CachePaths;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OralTaskPresenter
        extends XSCommonPresenter<ReviewView>
        implements XSSoundEngineHelper.ReEvalNumListener {

    /**
     * Created and registered in attach and set to null in deAttach, so playNext and stopPlayback
     * need an attached presenter.
     */
    private IJKAudioRecorder audioRecorder;
    //需要跟读的所有数据
    List<TextItemData> items = new ArrayList<>();
    private String                  recordDir;
    private XSSoundEngineHelper     soundEngine;
    private JobCacheEntity          jobCache;
    /**
     * Index of the item now being played or recorded. It only grows, through handleResult, and
     * equals items.size() once every item has a result, which playNext and updateRecordState treat
     * as finished.
     */
    int             currentIndex = 0;
    /**
     * Set in loadJobData; submitWork subtracts it from the current time to get whole seconds spent
     * on the page.
     */
    private long startTime;

    /**
     * Sends a log entry only when the job has a result id. loadJobData logs state 1 with an empty
     * id, and submitWork logs state 2 with every content id of the page.
     */
    private void uploadEsLog(int state, String... contentId) {
        if (!TextUtils.isEmpty(jobCache.resultId)) {
            UploadESLogUtil.uploadToES(jobCache.resultId, jobCache.type, state, 1, contentId);
        }
    }

    /**
     * Ends a submit by switching the view back to the review display; it is skipped when detached.
     */
    private void hideLoading() {
        if (isAttached()) {
            mUIOption.showReview();
        }
    }

    // 保存当前段的评测结果并播放下一段
    static void handleResult(OralTaskPresenter presenter, JSONObject result) {
        // Precondition: currentIndex must point at an existing item, or get throws
        // IndexOutOfBoundsException. The result is stored on that item before the index moves on.
        TextItemData data = presenter.items.get(presenter.currentIndex);
        data.score = AnswerHelper.getScore(result);
        data.spannedText = AnswerHelper.getDetail(result);
        data.resultJson = result.toString();
        // The index is advanced before playNext so that playNext starts the following item. After
        // the last item the index equals items.size(), and playNext reports the end instead.
        presenter.currentIndex++;
        data.hasRecording = false;
        presenter.playNext();
    }

    private void refreshItems() {
        if (isAttached()) {
            mUIOption.showReviewItems(items);
            // The count shown is currentIndex, which is how many items already have a result.
            mUIOption.setReviewCount(currentIndex);
        }
    }

    private void updatePageProgress(int pageSize) {
        if (isAttached()) {
            // pageIndex is zero-based, so the first page of three shows as 1 of 3.
            mUIOption.updateReview(jobCache.pageIndex + 1, pageSize);
        }
    }

    @Override
    public void attach(IUIOption uiOption) {
        super.attach(uiOption);
        audioRecorder = IJKAudioRecorder.getInstance();
        // Registers a callback whose methods do nothing; deAttach later calls unregist to drop it.
        audioRecorder.regist(new AudioStateCallback() {
            @Override
            public void audioUrlDuration(long duration) {

            }

            @Override
            public void audioPlayError() {

            }

            @Override
            public void audioPlayComplete() {

            }
        });
        soundEngine = XSSoundEngineHelper.newInstance();
        // The engine reports reEvalNum and reEvalComplete back to this presenter, and the limit of
        // 2 is passed to the engine as is.
        soundEngine.setReEvalNumListener(this);
        soundEngine.setEvalLimitNum(2);
    }

    @Override
    public void deAttach() {
        super.deAttach();
        // Playback is paused and the callback is dropped before the reference is cleared. Any
        // later call to stopPlayback or playNext would then reach a null recorder.
        audioRecorder.pausePlaying();
        audioRecorder.unregist();
        audioRecorder = null;

        // Releases the sound engine; the next attach creates a fresh one.
        soundEngine.deleteEngine();
    }

    public void postResult(JSONObject jsonObject) {
        // Wraps the result and passes it to UIThreadUtil.ensureRunOnMainThread, so the result is
        // handled on the main thread whichever thread calls this.
        UIThreadUtil.ensureRunOnMainThread(JsonMainAction.of(this, jsonObject));
    }

    public void stopPlayback() {
        // Stops playback by calling onPlay with false and an empty path, then reports state 2.
        audioRecorder.onPlay(false, "");
        updateRecordState(2);
    }

    /**
     * The callers pass these tags: 0 when all items have played, 1 when an item is playing, 2 when
     * playback is stopped, 3 when recording and 4 when a submit failed. The second argument is
     * true once every item has been evaluated.
     */
    private void updateRecordState(int tag) {
        if (isAttached()) {
            mUIOption.setReviewEnabled(tag, currentIndex >= items.size());
        }
    }

    /**
     * 加载任务数据
     */
    public void loadJobData() {
        startTime = System.currentTimeMillis();
        recordDir = CachePaths.getMyRecordDir();
        Application application = AppConfig.getInstance().getApplication();
        // The job comes from IntentUtils and holds the content JSON, page index, result id and
        // saved answers. Every later method reads jobCache, so this method must run first.
        jobCache = IntentUtils.getInstance(application).getEntity(JobCacheEntity.class);

        try {
            JSONObject jsonObject = new JSONObject(jobCache.content);
            if (jsonObject.has("content")) {
                JSONArray content = jsonObject.optJSONArray("content");
                // Only a pageIndex inside the content array yields items. Otherwise items stay
                // empty, and only the page progress, log and list refresh run.
                if (content.length() >= 1 && content.length() > jobCache.pageIndex) {
                    JSONObject pianObject = content.optJSONObject(jobCache.pageIndex);
                    String title = pianObject.optString("pian_name");
                    showTitle(jobCache.title, title);
                    //含有duan
                    if (pianObject.has("duan")) {
                        JSONArray duanarray = pianObject.optJSONArray("duan");
                        // Each "duan" element with a "sentence" array becomes one item, and
                        // elements without it are skipped. The item count can therefore be lower
                        // than the array length, while type still holds the array index j.
                        for (int j = 0; j < duanarray.length(); j++) {
                            TextItemData textItemData = new TextItemData();
                            StringBuilder content1 = new StringBuilder();
                            StringBuilder str = new StringBuilder();
                            JSONObject duanobject = duanarray.optJSONObject(j);
                            if (duanobject.has("sentence")) {
                                JSONArray sentence = duanobject.optJSONArray("sentence");
                                List<String> urls = new ArrayList<>();
                                List<String> ids = new ArrayList<>();
                                for (int k = 0; k < sentence.length(); k++) {
                                    JSONObject sentenceobject = sentence.optJSONObject(k);
                                    if (sentenceobject.has("text")) {
                                        String tt = sentenceobject.optString("text");
                                        // Sentence texts are joined directly for display, and also
                                        // with a '#' after each for resourceId. For example,
                                        // sentences "Hi." and "Bye." give text "Hi.Bye." and
                                        // resourceId "Hi.#Bye.#".
                                        content1.append(tt);
                                        str.append(tt);
                                        str.append("#");
                                    }
                                    if (sentenceobject.has("sound")) {
                                        String files = sentenceobject.optString("sound");
                                        // Audio paths and content ids are collected in separate
                                        // lists, so the two lists line up only when every sentence
                                        // has both keys.
                                        urls.add(FileUtil.getFileUrl(files));
                                    }
                                    if (sentenceobject.has("id")) {
                                        String contentid = sentenceobject.optString("id");
                                        ids.add(contentid);
                                    }
                                }
                                textItemData.text = content1.toString();
                                textItemData.type = j;
                                textItemData.resourceId = str.toString();
                                textItemData.audioPaths = urls;
                                textItemData.contentIds = ids;
                                textItemData.evaluator = this;
                                // Items are appended to the existing list, so a second call adds a
                                // second copy of the page.
                                items.add(textItemData);
                            }
                        }
                    }
                }
                // Passes the total page count to the progress display; it runs even when pageIndex
                // was out of range.
                updatePageProgress(content.length());
            }
        } catch (JSONException e) {
            // On malformed content the exception is only printed. Items parsed before the failure
            // remain, and the logging and refresh below still run.
            e.printStackTrace();
        }
        //上传日志
        uploadEsLog(1, "");
        refreshItems();
    }

    /**
     * 播放
     */
    public void playNext() {
        // A currentIndex at or past the end means every item has a result, and state 0 tells the
        // view the read-aloud is done.
        if (currentIndex >= items.size()) {
            //数据播放结束
            updateRecordState(0);
            refreshItems();
            return;
        }
        // Clears the highlight on all items so that only the current one is marked as playing.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).hasRecording = false;
        }
        TextItemData data = items.get(currentIndex);
        data.hasRecording = true;
        refreshItems();
        updateRecordState(1);
        // The cast holds for items built by loadJobData, which stores an ArrayList.
        audioRecorder.onPlayList(true, (ArrayList<String>) data.audioPaths);
    }

    private JSONArray buildAnswerArray(Map<String, Object> params) {
       // Gets the content ids of the page being submitted, taken from the job content by page
       // index.
       List<String>  curIds = AnswerHelper.getPageContentIds(jobCache.content, jobCache.pageIndex);
     JSONArray   len   = new JSONArray();
        try {
            // Earlier saved answers of the other pages are kept; this page's are sent anew below.
            JSONArray old = new JSONArray(jobCache.answers);
            // Example: saved answers for id a (on another page) and id b, with this page holding b
            // and c, keep only a. Fresh answers for b and c are then appended below.
            for (int i = 0; i < old.length(); i++) {
                JSONObject jsonObject = new JSONObject(old.getString(i));
                if (!curIds.contains(jsonObject.getString("content_id"))) {
                    len.put(old.optString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < items.size(); i++) {
            TextItemData data = items.get(i);
            // Every content id of an item gets that item's single score and full result JSON,
            // because evaluation runs per paragraph, not per sentence.
            for (int k = 0; k < data.contentIds.size(); k++) {
                String id = data.contentIds.get(k);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("content_id", id);
                    jsonObject.put("score", data.score);
                    jsonObject.put("quality", new JSONObject(data.resultJson));
                    jsonObject.put("result", "");
                    // Only the last id of the last item carries isOver "1", which marks the end of
                    // the page's answers.
                    if (i == items.size() - 1) {
                        if (k == data.contentIds.size() - 1) {
                            jsonObject.put("isOver", "1");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each answer goes both into the request map under question_and_answer[id] and, as
                // a string, into the returned array used for the preview.
                params.put("question_and_answer[" + id + "]", jsonObject);
                len.put(jsonObject.toString());
            }
        }
        return len;
    }

    public void submitWork() {
        List<String> currlist = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            TextItemData data = items.get(i);
            for (int k = 0; k < data.contentIds.size(); k++) {
                String id = data.contentIds.get(k);
                currlist.add(id);
            }
        }
        // Logs state 2 with every content id of the page, before the canSubmit check and whatever
        // its outcome.
        uploadEsLog(2, currlist.toArray(new String[currlist.size()]));
        // When canSubmit rejects the result id, nothing is sent and the view state is left
        // unchanged.
        if (!AnswerHelper.canSubmit(jobCache.resultId)) {
            return;
        }
        long currtime = System.currentTimeMillis();
        long coursetime = (currtime - startTime) / 1000;
        Map<String, Object> params = ReportParams.createResultCategoryParams(jobCache.resultId, String.valueOf(jobCache.type));
        // Built the same way as params, but buildAnswerArray fills only params, so newpara holds
        // the category fields without answers.
        final Map<String, Object> newpara = ReportParams.createResultCategoryParams(jobCache.resultId, String.valueOf(jobCache.type));
        //组装answer
        final JSONArray answers = buildAnswerArray(params);
        // The request runs on an io thread and its callbacks run on the main thread, so the view
        // calls below are made from the UI thread.
        Api.instance().getTaskService().submitWorkByXTBC(params, newpara)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<List<String>> taskEntityBaseEntity) {
                        // The preview gets the merged answers of all pages, not only this page's.
                        PreviewCacheEntity entity = PreviewCacheEntity.create(jobCache.resultId, jobCache.type, jobCache.content, answers.toString());
                        hideLoading();
                        showPreview(entity);
                    }

                    @Override
                    public void onError(Throwable t) {
                        showToast(XSResourceUtil.getString(R.string.txt_save_failed));
                        hideLoading();
                        updateRecordState(4);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showTitle(String name, String memo) {
        if (isAttached()) {
            mUIOption.showReviewResult(name, memo);
        }
    }

    private void showToast(String msg) {
        if (isAttached()) {
            mUIOption.showMessage(msg);
        }
    }

    private void showPreview(PreviewCacheEntity entity) {
        if (isAttached()) {
            mUIOption.showPreview(entity);
        }
    }

    @Override
    public void reEvalComplete() {
        if (isAttached()) {
            mUIOption.reEvalComplete();
        }
    }

    @Override
    public void reEvalNum(int currentNum, int reEvalNum) {
        if (isAttached()) {
            // The engine counts are zero-based, so currentNum 0 with reEvalNum 1 is shown as 1 and
            // 2.
            mUIOption.setReviewScore(currentNum + 1, reEvalNum + 1);
        }
    }

    //开始录音
    public void startRecording(String outputPcmfilename, XSSoundEngineHelper.XSSoundCallBack callback) {
        if (!isAttached()) {
            return;
        }
        if (isAttached()) {
            // Refreshes the count of finished items before the engine starts.
            mUIOption.setReviewCount(currentIndex);
        }
        soundEngine.setSoundCallBack(callback);
        updateRecordState(3);
        // Records into recordDir under the given file name, with "en.pred.score" and 1.07f passed
        // to the engine as is. Results go to the callback set just above.
        soundEngine.startRecord(outputPcmfilename, "en.pred.score", recordDir, 1.07f);
    }

    public void stopRecording() {
        if (!isAttached()) {
            return;
        }
        soundEngine.stopRecord();
    }

    /**
     * Clears every highlight and stops playback without touching currentIndex or stored scores, so
     * evaluated items keep their results.
     */
    public void reset() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).hasRecording = false;
        }
        refreshItems();
        stopPlayback();
    }
}
