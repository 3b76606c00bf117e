/*
 * Runs a pronunciation practice session over a list of words or sentences parsed from the cached
 * job content. Playing an item's original audio can start a scored recording once playback ends,
 * and each scored result is shown on the view. Each result is then submitted, to the server in
 * normal mode or into a local answer array in review mode, and nextWord advances through the list.
 * After the last item it builds a preview entity with the collected answers, taking them from the
 * server cache in normal mode. The flags submitted, submitting and autoAdvance are shared by
 * nextWord, submitWork and its callback, so a submit in flight and a user advance do not
 * double-advance; attach must run before any play or record call because it creates the player and
 * engine.
 */
package com.galnerex.interactive.ui.answerdetail;

import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;

import com.constraint.ResultBody;
import com.example.ui.utils.CollectionUtils;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.PhoneUtils;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSPhoneScoreEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWordEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.cache.ReportParams;
import com.galnerex.interactive.ui.helper.AnswerHelper;
import com.galnerex.interactive.ui.practice.SpannedTextView;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.e.CachePaths;
import com.galnerex.mrouter.e.PrefsManager;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for a SpannedTextView that receives player callbacks, evaluation engine callbacks and
 * re-evaluation counts; every view update goes through mUIOption and is skipped when no view is
 * attached.
 */
public class SentenceEvalPresenter extends XSCommonPresenter<SpannedTextView> implements AudioStateCallback, XSSoundEngineHelper.XSSoundCallBack,
        XSSoundEngineHelper.ReEvalNumListener {

    /**
     * Only TYPE_WORD is ever compared (in isWordType); any other evalType takes the sentence
     * engine and the sentence highlighting path.
     */
    public static final int TYPE_PHRASE = 1;
    public static final int TYPE_SENTENCE = 2;
    public static final int TYPE_WORD = 0;

    //获取试题列表
    List<XSUnFinishWordEntity> wordList;
    private XSSoundEngineHelper soundEngine;
    private IJKAudioRecorder audioRecorder;
    private String currentWordId;
    private String sessionId;
    private String userId;
    private String downloadDir;
    /**
     * Can reach wordList.size() after the last item; nextWord and the submit callback treat
     * currentIndex + 1 > size as the end of the session.
     */
    int currentIndex = 0;//当前评测对象索引
    /**
     * Taken from result.overall of the latest evaluation; it keeps its previous value when a
     * result has no overall field.
     */
    int overallScore;
    private String recordPath;
    private DownLoadManagerNew downloadManager;
    private long startTime;
    private JobCacheEntity jobCache;
    private int evalType;
    private boolean reviewMode;
    private String analyticsDate;
    /**
     * Both resultJson and audioJson are set to the same object in onResult; resultJson is what
     * submitWork sends, and audioJson supplies audioUrl for remote playback.
     */
    private JSONObject resultJson;
    private JSONObject audioJson = null;//评测的结果
    private int audioSource = 0;//0原音，1录音
    /**
     * One-shot flag: audioPlayComplete starts recording and clears it, and advancing to the next
     * item sets it again.
     */
    private boolean autoRecord = false;
    /**
     * submitted is true when a result was sent without advancing, so the next nextWord only moves
     * on; submitting blocks nextWord while a request is pending.
     */
    private boolean submitted = false;
    private boolean submitting = false;
    private boolean autoAdvance = false;

    /**
     * Filled only in review mode, one entry per item id through AnswerHelper.mergeAnswer, and
     * copied into the preview entity at the end.
     */
    private JSONArray answerArray = new JSONArray();

    /**
     * Loads the job cache, parses the item list, then picks the starting index and the state
     * passed to the view; parseWordList must run first because the resume index is computed
     * against the job content.
     */
    public void init(Intent intent, int type) {
        IntentUtils instance = IntentUtils.getInstance(AppConfig.getInstance().getApplication());
        jobCache = instance.getEntity(JobCacheEntity.class);
        sessionId = jobCache.resultId;
        analyticsDate = TimeUtil.getCurrentDateForAnalytics();
        this.evalType = type;
        userId = CachePaths.getMyRecordDir();
        downloadDir = CachePaths.getTaskRecordDir();
        // reviewMode is derived solely from whether the job has a lesson id.
        downloadManager = new DownLoadManagerNew(null);
        reviewMode = !TextUtils.isEmpty(jobCache.lessonId);

        wordList = new ArrayList<>();
        parseWordList();

        int state = 0;
        // When jobCache.answers is empty or "[]", the session starts at the first item with state 0.
        // Otherwise the index comes from AnswerHelper.getAnswerIndex and state 2 is passed to the
        // view.
        if (TextUtils.isEmpty(jobCache.answers) || TextUtils.equals("[]", jobCache.answers)) {
            currentIndex = 0;
            autoRecord = true;
            state = 0;
        } else if (jobCache != null) {
            //获取进度
            currentIndex = AnswerHelper.getAnswerIndex(jobCache.content, jobCache.answers);
            autoRecord = true;
            state = 2;
        }
        // The state only reaches the view if attach was called before init.
        if (isAttached()) {
            mUIOption.setIndex(state);
        }
        //上报日志
        uploadLog(1, "");
    }

    public boolean isReviewMode() {
        return reviewMode;
    }

    public boolean isWordType() {
        return evalType == TYPE_WORD;
    }

    /**
     * Marks the advance as user-driven, then either moves to the next item or submits first.
     * Example with 3 items: at index 1 with submitted true, the index becomes 2 and 2 + 1 > 3 is
     * false, so the view shows the next item; at index 2 it becomes 3, 4 > 3, and the session ends
     * with the preview.
     */
    public void nextWord() {
        setAutoAdvance(true);
        // While a submit is pending nothing happens here, but autoAdvance is already true, so the
        // pending onNext does the advance.
        if (submitting) return;
        if (submitted || isReviewMode()) {
            autoRecord = true;
            submitted = false;
            if (++currentIndex + 1 > wordList.size()) {
                PreviewCacheEntity cacheEntity = PreviewCacheEntity.create(sessionId, jobCache.type, jobCache.content, null);
                // Review mode has its answers locally and shows the preview at once; normal mode
                // fetches the stored answers from the server before showing it.
                if (isReviewMode()) {
                    cacheEntity.answers = answerArray.toString();
                    cacheEntity.previewId = jobCache.lessonId;
                    cacheEntity.previewName = jobCache.title;
                    cacheEntity.unitId = jobCache.unitId;
                    cacheEntity.startDate = analyticsDate;
                    hideLoading();
                    showPreview(cacheEntity);
                } else {
                    /**
                     * 获取最终答案
                     */
                    loadAnswerCache(cacheEntity);
                }
            } else {
                hideLoading();
                if (isAttached()) {
                    mUIOption.setTextVisible(true);
                }
            }
        } else {
            // Not yet submitted in normal mode: the submit callback advances because autoAdvance
            // is now true.
            submitWork();
        }
    }

    /**
     * 播放/暂停音频
     */
    public void onPlayToggle(int type, boolean isPlaying) {
        // isPlaying means a stop request: restore the text color for that source and stop the
        // player; otherwise start playback of that source.
        if (isPlaying) {
            if (isAttached()) {
                mUIOption.setTextColor(type);
            }
            audioRecorder.onPlay(false, "");
        } else {
            playAudio(type);
        }
    }

    public void submitWork() {
        // Nothing can be submitted until showCurrentWord has set an item id and a result has arrived.
        if (TextUtils.isEmpty(currentWordId) || resultJson == null) return;
        if (isReviewMode()) {
            JSONObject answerObject = AnswerHelper.buildAnswerObject(currentWordId, String.valueOf(overallScore), resultJson.toString());
            answerArray = AnswerHelper.mergeAnswer(answerArray, currentWordId, answerObject);
            if (isAttached()) {
                mUIOption.setTextVisible(autoAdvance);
            }
        } else {
            AnalyticsEventAgent.getInstance().EventTaskSync();
            uploadLog(2, currentWordId);
            // An invalid session id returns before submitting is set, so flags stay unchanged and
            // nothing is sent.
            if (!AnswerHelper.isJobIdValid(sessionId)) return;
            Map<String, Object> param = ReportParams.createResultCategoryParams(sessionId, String.valueOf(jobCache.type));
            // param and answerMap are built from the same arguments; only answerMap also gets the
            // item id, score and full result JSON.
            Map<String, Object> answerMap = ReportParams.createResultCategoryParams(sessionId, String.valueOf(jobCache.type));
            ReportParams.putScoreAndQuality(answerMap, currentWordId, String.valueOf(overallScore), resultJson.toString());
            submitting = true;
            Api.instance()
                    .getTaskService()
                    .submitWorkByXTBC(answerMap, param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                        @Override
                        public void onComplete() {
                            hideLoading();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failure resets both flags so the item can be resubmitted; the error
                            // is passed to the base observer only for user-driven advances.
                            submitted = false;
                            submitting = false;
                            if (autoAdvance) {
                                super.onError(e);
                            }
                        }

                        @Override
                        public void onNext(BaseEntity<List<String>> stringEntity) {
                            // With autoAdvance the index moves on and submitted stays false for
                            // the next item; without it submitted becomes true so a later nextWord
                            // advances without sending again.
                            if (autoAdvance) {
                                autoRecord = true;
                                currentIndex++;
                            }
                            submitted = !autoAdvance;
                            submitting = false;
                            // Past the last item the preview loads only for user-driven advances;
                            // otherwise the view is told whether to show the text for the current
                            // item.
                            if (currentIndex + 1 > wordList.size()) {
                                if (autoAdvance) {
                                    PreviewCacheEntity cacheEntity = PreviewCacheEntity.create(sessionId, jobCache.type, jobCache.content, null);
                                    loadAnswerCache(cacheEntity);
                                }
                            } else {
                                if (isAttached()) {
                                    mUIOption.setTextVisible(autoAdvance);
                                }
                            }
                        }
                    });
        }
    }

    public void setAutoAdvance(boolean autoAdvance) {
        this.autoAdvance = autoAdvance;
    }

    /**
     * 开始录音
     *
     * @param isStop 为 true 时停止录音
     */
    public void startRecord(boolean isStop) {
        // Starting stops any playback first, then records against the current item's text with the
        // word or sentence engine chosen by evalType; an out-of-range index records nothing.
        if (isStop) {
            stopRecording();
        } else {
            audioRecorder.onPlay(false, "");
            if (CollectionUtils.isInnerOfBounds(wordList, currentIndex)) {
                String send = wordList.get(currentIndex).astring;
                if (isAttached()) {
                    mUIOption.setTitle(send);
                }
                String evalEngine = isWordType() ? "en.word.score" : "en.sent.score";
                soundEngine.startRecord(send, evalEngine, userId, 1.07F);
            }
        }
    }

    /**
     * recordPath is derived from the engine token after stopping, and playAudio uses it for source
     * 1.
     */
    public void stopRecording() {
        mUIOption.clearText();
        soundEngine.stopRecord();
        recordPath = FileUtil.getRecordPath(soundEngine.getTokenId());
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void attach(IUIOption uiOp) {
        super.attach(uiOp);
        audioRecorder = IJKAudioRecorder.getInstance();
        audioRecorder.regist(this);
        soundEngine = XSSoundEngineHelper.newInstance();
        soundEngine.setSoundCallBack(this);
        soundEngine.setReEvalNumListener(this);
        soundEngine.setEvalLimitNum(2);//设置评测次数
    }

    @Override
    public void audioPlayError() {
        showMessage("播放音频出错");
    }

    @Override
    public void audioPlayComplete() {
        if (isAttached()) {
            mUIOption.setStyle(audioSource);
        }
        if (audioSource == 0 && autoRecord) {
            startRecord(false);
            autoRecord = false;
        }
    }

    @Override
    public void audioUrlDuration(long duration) {

    }

    /**
     * 播放网络音频
     */
    private void playRemoteAudio() {
        try {
            if (audioJson == null) return;
            String url = audioJson.getString("audioUrl") + ".mp3";
            String filePath = FileUtil.getFileUrl(url);
            if (FileUtil.fileIsExists(filePath)) {
                audioRecorder.onPlay(true, filePath);
                long duration = FileUtil.getDuration(filePath);
                if (isAttached()) {
                    mUIOption.setDuration(duration, audioSource);
                }
            } else {
                //下载音频文件
                downloadAudio(url);
            }
        } catch (JSONException e) {
            showMessage(XSResourceUtil.getString(R.string.txt_no_audio));
        }
    }


    //解析小题列表
    private void parseWordList() {
        if (TextUtils.isEmpty(jobCache.content)) {
            showMessage("小题数据未传递过来");
            return;
        }
        try {
            JSONObject obj = new JSONObject(jobCache.content);
            JSONArray array = obj.getJSONArray("content");
            for (int i = 0; i < array.length(); i++) {
                JSONObject s = array.optJSONObject(i);
                if (s == null) continue;
                String jsonString = s.toString();
                XSUnFinishWordEntity wordListEntity = new Gson().fromJson(jsonString, XSUnFinishWordEntity.class);
                wordList.add(wordListEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReady() {


    }

    /**
     * Source 0 plays the item's cached original audio and source 1 the last local recording; a
     * missing recording falls back to the evaluation audio from the server, a missing original
     * shows a message.
     */
    private void playAudio(int source) {
        audioSource = source;
        String audioPath = "";
        if (audioSource == 0) {
            audioPath = getAudioPath();
        } else if (audioSource == 1) {
            audioPath = recordPath;
        }

        if (FileUtil.fileIsExists(audioPath)) {
            audioRecorder.onPlay(true, audioPath);
            long duration = FileUtil.getDuration(audioPath);
            if (isAttached()) {
                mUIOption.setDuration(duration, audioSource);
            }
        } else {
            if (source == 1) {
                //播放网络音频
                playRemoteAudio();
            } else {
                showMessage(XSResourceUtil.getString(R.string.txt_no_audio));
            }
        }
    }

    @Override
    public void deAttach() {
        super.deAttach();
        soundEngine.deleteEngine();
        audioRecorder.onPlay(false, "");
        cancelDownloads();
    }

    @Override
    public void onRecordingBuffer(byte[] bytes, int size) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onEnd(ResultBody resultBody) {
        if (isAttached()) {
            mUIOption.resetText();
        }

    }

    @Override
    public void onResult(JSONObject results) {
        resultJson = results;
        audioJson = results;
        List<XSPhoneScoreEntity> phoneScores = new ArrayList<>();
        try {
            if (results.has("result")) {
                JSONObject result = results.getJSONObject("result");
                if (result.has("overall")) {
                    overallScore = result.getInt("overall");
                }
                JSONArray details = result.getJSONArray("details");
                JSONObject detailsItem = details.getJSONObject(0);
                JSONObject mapJson = PhoneUtils.getMapJSONObject();
                if (detailsItem.has("phone")) {
                    //音标字符
                    JSONArray phoneArr = detailsItem.getJSONArray("phone");
                    for (int i = 0; i < phoneArr.length(); i++) {
                        JSONObject phoneObj = phoneArr.getJSONObject(i);
                        String originChar = phoneObj.getString("char");
                        String phoneChar = mapJson.optString(originChar, null);
                        if (phoneChar == null) {
                            phoneChar = originChar;
                        }
                        double phoneScore = phoneObj.getDouble("score");
                        XSPhoneScoreEntity entity = new XSPhoneScoreEntity();
                        entity.achar = phoneChar;
                        entity.score = phoneScore;
                        phoneScores.add(entity);
                    }
                }
                // The view update runs on the main thread; words get phonetic text only when the
                // eval text contains phonetics, and sentences get a highlighted span instead of
                // plain text.
                UIThreadUtil.ensureRunOnMainThread(() -> {
                    if (isAttached()) {
                        String evalText = AnswerHelper.getEvalText(results);
                        mUIOption.showSpannedText(String.valueOf(overallScore), AnswerHelper.getScoreLevel(overallScore),
                                isWordType() && AnswerHelper.hasPhonetic(evalText) ? AnswerHelper.buildPhoneticText(results)
                                        : null,
                                isWordType() ? new SpannableString(evalText) : AnswerHelper.buildSentenceSpan(results),
                                wordList.get(currentIndex).sense);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void cancelDownloads() {
        if (downloadManager != null) {
            downloadManager.cleanAllTask();
        }
    }

    private void showMessage(String msg) {
        if (isAttached()) {
            mUIOption.showMessage(msg);
        }
    }

    private void showPreview(PreviewCacheEntity cacheEntity) {
        if (isAttached()) {
            mUIOption.showPreview(cacheEntity);
        }
    }

    @Override
    public void onStartRecord() {

    }

    @Override
    public void onUpdateVolume(int volume) {

    }

    /**
     * 重评结束提示
     */
    @Override
    public void reEvalComplete() {
        if (isAttached()) {
            mUIOption.reEvalComplete();
        }
    }

    @Override
    public void reEvalNum(int current, int total) {
        if (isAttached()) {
            mUIOption.updateRange(current + 1, total + 1);
        }
    }

    //日志上报
    private void uploadLog(int step, String questionId) {
        // The log is sent only when sessionId is empty and the session is not in review mode.
        if (TextUtils.isEmpty(sessionId)) {
            if (!isReviewMode()) {
                UploadESLogUtil.uploadToES(sessionId, jobCache.type, step, 1, questionId);
            }
        }
    }

    public void cancelRecord() {
        soundEngine.cancelRecord();
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.onTextClick();
        }
    }

    /**
     * Downloads only with enough free storage, showing loading meanwhile; on completion it plays
     * the file at the path derived from the same URL. Without space it only hides the loading
     * view.
     */
    private void downloadAudio(String url) {
        if (FileUtil.hasEnoughStorageSpace()) {
            if (isAttached()) {
                mUIOption.showLoading();
            }
            FileDownloadEntity audioEntity = new FileDownloadEntity();
            audioEntity.setFileDownloadInfo("SSound", url, downloadDir);
            downloadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> complete) {
                    if (isAttached()) {
                        mUIOption.showEmptyText();
                        String audioPath = FileUtil.getFileUrl(url);
                        audioRecorder.onPlay(true, audioPath);
                        long duration = FileUtil.getDuration(audioPath);
                        if (isAttached()) {
                            mUIOption.setDuration(duration, audioSource);
                        }
                    }
                }

                @Override
                public void downloadFilesSuccess(FileDownloadEntity entity) {
                }

                @Override
                public void downloadFilesFailed(int status, String exception, FileDownloadEntity failEntity) {
                }
            });
            downloadManager.startDownloadTask(audioEntity);
        } else {
            if (isAttached()) {
                mUIOption.hideLoading();
            }
        }
    }

    /**
     * Takes the last path segment of soundEngUrl, e.g. ".../audio/b.mp3" gives "b.mp3" resolved in
     * the interactive cache; an out-of-range index yields "", which playAudio treats as a missing
     * file.
     */
    private String getAudioPath() {
        if (!CollectionUtils.isInnerOfBounds(wordList, currentIndex))
            return "";
        String[] urls = wordList.get(currentIndex).soundEngUrl.split("/");
        return FileUtil.getInteractiveCachePath(urls[urls.length - 1]);
    }

    /**
     * 显示word/sentence
     */
    public void showCurrentWord() {
        startTime = System.currentTimeMillis();
        XSUnFinishWordEntity entity = wordList.get(currentIndex);
        currentWordId = String.valueOf(wordList.get(currentIndex).id);
        if (isAttached()) {
            mUIOption.showTextRange(currentIndex + 1, wordList.size(), entity.astring, entity.sense1);
        }
    }

    /**
     * 显示音频时长
     */
    public void showAudioInfo() {
        long fileDuration = FileUtil.getDuration(getAudioPath());
        long standDuration = AnswerHelper.getSentenceDuration(wordList.get(currentIndex).astring);
        if (isAttached()) {
            mUIOption.setTimeRange(fileDuration, standDuration);
        }
    }

    /**
     * 加载答案缓存
     */
    private void loadAnswerCache(PreviewCacheEntity cacheEntity) {
        String xTBCResultId = PrefsManager.getInstance(AppConfig.getInstance().getApplication()).getXtbcResultId();
        String resultId = sessionId;
        if (TextUtils.isEmpty(sessionId)) {
            resultId = xTBCResultId;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("category", String.valueOf(jobCache.type));
        params.put("result_id", resultId);
        Api.instance().getTaskService()
                .getJobAnswerCache(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String result) {
                        String cache = AnswerHelper.parseAnswerCache(result);
                        cacheEntity.answers = cache;
                        showPreview(cacheEntity);
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }
}
