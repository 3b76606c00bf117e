/*
 * Runs an open-question answering screen. It loads a cached job, builds one list of answer items
 * per question, and keeps the index of the question being shown. Audio is played from a local file
 * or downloaded first, and picture and recording answers are queued for upload through the helper.
 * Answers are saved through the task service. A save is started from submit or handleSubmit, waits
 * for the upload queue when it is busy, and then either moves to the next question or returns to
 * the answer menu. The flags pendingSubmit, saveQueued, submitting and saveFailed coordinate these
 * asynchronous steps across callbacks.
 */
package com.galnerex.interactive.ui.answerdetail;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.example.ui.utils.CollectionUtils;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.DataEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSOpenQuestionCallBackInfoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.net.OpenQuestionHelper;
import com.galnerex.interactive.R;
import com.galnerex.interactive.cache.ReportParams;
import com.galnerex.interactive.ui.adapter.open.question.InputItem;
import com.galnerex.interactive.ui.adapter.open.question.PictureItem;
import com.galnerex.interactive.ui.adapter.open.question.RecordItem;
import com.galnerex.interactive.ui.helper.QuestionBuilder;
import com.galnerex.interactive.ui.practice.StatusView;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.e.CachePaths;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenQuestionPresenter extends XSCommonPresenter<StatusView> implements OpenQuestionHelper.OnQueueComplete {

    /**
     * Taken from the cached job's resultId, and sent with every upload and save.
     */
    private String jobId;

    private String jobName;

    /**
     * Filled by QuestionBuilder alongside questionGroups and read with currentIndex, so each id is
     * taken as belonging to the group at the same position.
     */
    private List<String> questionIds = new ArrayList<>();

    /**
     * Static, so every instance shares it, and loadData clears and refills it on each
     * construction. Each element holds the items of one question, and the code looks for
     * RecordItem, PictureItem and InputItem objects in it.
     */
    public static List<List> questionGroups = new ArrayList<>();

    private OpenQuestionHelper helper;

    private IJKAudioRecorder recorder;

    private DownLoadManagerNew downloadManager;

    /**
     * Stays -1 until loadData sets it from the first unanswered question. advance increments it,
     * and showNextQuestion pulls it back to the last index once it passes the end.
     */
    int currentIndex = -1;

    private boolean recording;

    /**
     * True while a save request is running; set in submitWork and cleared in onError or onComplete
     * of that request.
     */
    private boolean submitting;

    /**
     * Set by submit, so that a successful save advances to the next question instead of going to
     * the menu.
     */
    private boolean pendingSubmit;

    /**
     * Marks a save that is waiting for the upload queue to drain; onComplete clears it and starts
     * the save.
     */
    private boolean saveQueued;

    /**
     * After a failed save, a later submit saves again even when checkChanged reports nothing new,
     * because that check already updated its snapshots on the failed attempt.
     */
    private boolean saveFailed;

    private boolean playing;

    /**
     * Job type from the cache, sent as a string in the save parameters and in the menu tag.
     */
    private int category;

    /**
     * Download target for audio, also passed to QuestionBuilder; playRepeated reads cached copies
     * from here.
     */
    private String recordDir;

    public final static String SOUND = "sound";

    public final static String UPDATE_IMAGE = "updimg";

    public final static String TEXT = "text";

    /**
     * WAIT_TIME, ANSWER_TIME and PLAY_TIME are matched against the entries of order_time in
     * playByOrder.
     */
    public final static String WAIT_TIME = "wait_time";

    public final static String ANSWER_TIME = "answer_time";

    public final static String PLAY_TIME = "play_time";

    /**
     * Parsed with Gson from the cached job content in loadData.
     */
    DataEntity dataEntity;

    /**
     * 初始化
     */
    public OpenQuestionPresenter() {
        helper = OpenQuestionHelper.instance();
        // Registering as the queue listener is what makes onComplete run when queued uploads
        // finish.
        helper.setOnQueueComplete(this);
        recorder = IJKAudioRecorder.getInstance();
        recordDir = CachePaths.getTaskRecordDir();
        downloadManager = new DownLoadManagerNew(null);
        // Must run after recordDir is set, because the directory is handed to QuestionBuilder.
        loadData();
    }

    public boolean isRecording() {
        return recording;
    }


    /**
     * 下一题
     */
    public void showNextQuestion() {
        // Clears the save flags first so a new question starts with no save pending; saveFailed is
        // kept.
        resetFlags();
        // Example: with 3 groups and currentIndex 3 after advancing past the last one, the index
        // is clamped to 2 and the answer menu opens.
        if (questionGroups.size() <= currentIndex) {
            currentIndex = questionGroups.size() - 1;
            navigateToAnswerMenu();
        } else {
            this.refreshButtons();
            this.processQueue();
            if (isAttached()) {
                // The second argument is true only on the last group, e.g. index 2 of 3.
                mUIOption.showItems(currentGroup(), currentIndex == questionGroups.size() - 1);
            }
        }
    }


    /**
     * 播放
     *
     * @param path url 或者 本地地址
     */
    public void play(final String path) {
        playUrl(path, null);
    }

    public interface PlayCallback {
        void onFinished();
    }

    public void playUrl(final String path, final PlayCallback callback) {
        // A string starting with http is downloaded into recordDir and then played; any other
        // string is treated as a local file path.
        if (path.startsWith("http")) {
            downloadAndPlay(path, callback);
        } else {
            playLocalAudio(path, callback);
        }
    }

    /**
     * 当前大题的ID
     */
    private String currentQuestionId() {
        // Precondition: currentIndex must be a valid position in questionIds.
        return questionIds.get(currentIndex);
    }

    private List currentGroup() {
        // An out-of-range index falls back to the last group, e.g. index 5 with 3 groups gives
        // group 2; the list must not be empty.
        return CollectionUtils.isInnerOfBounds(questionGroups, currentIndex) ? questionGroups.get(currentIndex) : questionGroups.get(questionGroups.size() - 1);
    }

    private PictureItem currentPicture() {
        // Returns the first PictureItem of the group, or null when there is none.
        for (Object object : currentGroup()) {
            if (object instanceof PictureItem) {
                return (PictureItem) object;
            }
        }
        return null;
    }

    private String currentInputText() {
        // Returns the text of the last InputItem, or an empty string when the group has none.
        String text = "";
        for (Object object : currentGroup()) {
            if (object instanceof InputItem) {
                text = ((InputItem) object).text;
            }
        }
        return text;
    }

    private RecordItem currentRecord() {
        for (Object object : currentGroup()) {
            if (object instanceof RecordItem) {
                return (RecordItem) object;
            }
        }
        return null;
    }

    private String buildAnswerJson() {
        // Each record item adds {url: answerText, type: itemId} and each picture item adds {url:
        // text, type: title}. Input text is not part of the array and is sent separately. On
        // JSONException the entries built so far are returned.
        JSONArray array = new JSONArray();
        try {
            for (Object object : currentGroup()) {
                if (object instanceof RecordItem) {
                    String type = ((RecordItem) object).itemId;
                    String answer = ((RecordItem) object).answerText;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", answer);
                    jsonObject.put("type", type);
                    array.put(jsonObject);
                } else if (object instanceof PictureItem) {
                    String type = ((PictureItem) object).title;
                    String answer = ((PictureItem) object).text;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", answer);
                    jsonObject.put("type", type);
                    array.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * 检测当前一篇的作答是否有修改,并记录当前作答
     */
    private boolean checkChanged() {
        // Compares each item with its snapshot field and then overwrites the snapshot, so a second
        // call right after returns false. Every item is visited and updated, with no early return.
        // Record items keep the saved path in hint, picture items in recordPath, and input items
        // in hint.
        boolean changed = false;
        for (Object object : currentGroup()) {
            if (object instanceof RecordItem) {
                String recordPath = ((RecordItem) object).recordPath;
                String hint = ((RecordItem) object).hint;
                if (!TextUtils.equals(recordPath, hint)) {
                    changed = true;
                }
                ((RecordItem) object).hint = recordPath;
            }

            if (object instanceof PictureItem) {
                String imagePath = ((PictureItem) object).imagePath;
                String recordPath = ((PictureItem) object).recordPath;
                if (!TextUtils.equals(imagePath, recordPath)) {
                    changed = true;
                }
                ((PictureItem) object).recordPath = imagePath;
            }

            if (object instanceof InputItem) {
                String text = ((InputItem) object).text;
                String hint = ((InputItem) object).hint;
                if (!TextUtils.equals(text, hint)) {
                    changed = true;
                }
                ((InputItem) object).hint = text;
            }
        }
        return changed;
    }

    /**
     * 输入框字数超过1500则无效
     */
    private boolean isTextValid() {
        for (Object object : currentGroup()) {
            if (object instanceof InputItem) {
               // A text longer than 1500 UTF-16 characters makes the whole group invalid.
               if (((InputItem) object).text.length() > 1500) {
                   return false;
               }
            }
        }
        return true;
    }

    /**
     * 点击提交
     */
    public void submit() {
        // The recording, playing and text checks come before pendingSubmit is set, so a rejected
        // submit leaves no pending submit behind.
        if (isRecording()) {
            showMessage(XSResourceUtil.getString(R.string.txt_recording));
            return;
        }

        if (isPlaying()) {
            showMessage(XSResourceUtil.getString(R.string.txt_playing));
            return;
        }

        if (!isTextValid()) {
            showMessage(XSResourceUtil.getString(R.string.txt_text_error));
            return;
        }

        // Set before the submitting check, so a save that is already running advances on success
        // instead of going to the menu.
        this.pendingSubmit = true;
        if (this.submitting) {
            return;
        }
        // Unchanged answers with no earlier failure skip the network and go straight to the next
        // question.
        if (this.checkChanged() || saveFailed) {
            this.saveWork();
        } else {
            this.showNextQuestion();
        }
    }

    /**
     * 保存作答记录
     */
    private void saveWork() {
        showTip("正在保存作答记录");
        // Saves at once only when no upload is queued. Otherwise onComplete of the upload queue
        // calls submitWork, and it does so only if pendingSubmit is set or a save is waiting.
        if (helper.getQueueSize() == 0) {
            submitWork();
        } else {
            saveQueued = true;
        }
    }

    private void resetFlags() {
        // saveFailed is left alone here; only a successful save clears it.
        pendingSubmit = false;
        saveQueued = false;
        submitting = false;
    }

    /**
     * 一篇中有修改就保存,没修改就返回答题菜单
     */
    private void trySubmit() {
        // Like submit, but pendingSubmit stays unset, so a successful save leads to the menu. An
        // unchanged group goes to the menu without saving.
        if (!isTextValid()) {
            showMessage(XSResourceUtil.getString(R.string.txt_text_error));
            return;
        }

        if (submitting) {
            return;
        }

        if (this.checkChanged() || saveFailed) {
            this.saveWork();
        } else {
            navigateToAnswerMenu();
        }
    }

    private void updateButtonState(boolean showSubmit, boolean enabelUpload, boolean enabelNext) {
        if (isAttached()) {
            mUIOption.updateButtons(showSubmit, enabelUpload, enabelNext);
        }
    }

    /**
     * 上传队列完成后,如有待提交则提交
     */
    @Override
    public void onComplete() {
        // saveQueued is cleared before saving, while pendingSubmit stays set so that onNext can
        // still choose to advance.
        if (pendingSubmit || saveQueued) {
            saveQueued = false;
            submitWork();
        }
    }

    /**
     * 上传答案objectkey
     */
    public void uploadAnswer(String type, String url) {
        // Without a network the answer is not queued at all.
        if (!XSNetUtils.isNetAvailable()) {
            showMessage("网络链接不可用");
            return;
        }
        // The upload is tagged with the job and the current question's id; the helper runs it and
        // reports through submitSuccess and onComplete.
        OpenQuestionHelper.UploadResultEntity entity = OpenQuestionHelper.UploadResultEntity.createEntity(jobId,
                currentQuestionId(), type, url);
        helper.addUploadRunnable(entity);
    }

    /**
     * 根据任务ID和当前题的全部提交或保存
     */
    private void submitWork() {
        // Both maps start from the same job and category, but only map receives the question id,
        // the answer array and the input text.
        Map<String, Object> map = ReportParams.createResultCategoryParams(jobId, String.valueOf(category));
        Map<String, Object> mapReport = ReportParams.createResultCategoryParams(jobId, String.valueOf(category));

        ReportParams.putQualityAndResult(map, currentQuestionId(), buildAnswerJson(), currentInputText());
        // Set before the request so that submit and trySubmit ignore repeated taps while it runs.
        submitting = true;
        // The request runs on the io scheduler and its callbacks run on the main thread.
        Api.instance().getTaskService().submitWorkByXTBC(map, mapReport)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<List<String>> entity) {
                        LogUtils.debug("保存成功");
                        saveFailed = false;
                        // A pending submit moves to the next question; a save from trySubmit
                        // returns to the menu.
                        if (pendingSubmit) {
                            advance();
                        } else {
                            navigateToAnswerMenu();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.debug("保存失败,请重试");
                        showMessage("保存失败,请重试");
                        // Clearing pendingSubmit stops a later queue completion from saving again
                        // unless a save has been queued.
                        saveFailed = true;
                        pendingSubmit = false;
                        submitting = false;
                    }

                    @Override
                    public void onComplete() {
                        showSubmitting();
                        submitting = false;
                    }
                });
    }

    /**
     * 上传成功后更新本地作答记录
     *
     * @param entity
     */
    @Override
    public void submitSuccess(XSOpenQuestionCallBackInfoEntity entity) {
        // Type "2" is handled as a recording and any other type as a picture. The local recording
        // is renamed into getMyRecordDir under the name FileUtil derives from the object key, and
        // the key becomes answerText, which buildAnswerJson sends as url.
        String type = entity.answer_resource.type;
        String objectKey = entity.answer_resource.url;
        String name = FileUtil.getFileNameByUrl(objectKey);

        if (TextUtils.equals("2", type)) {
            RecordItem item = currentRecord();
            if (item != null) {
                FileUtil.changeFileName(item.recordPath, CachePaths.getMyRecordDir() + name);
                item.recordPath = CachePaths.getMyRecordDir() + name;
                item.answerText = objectKey;
            }
        } else {
            PictureItem item = currentPicture();
            if (item != null) {
                item.text = entity.answer_resource.url;
            }
        }
    }

    /**
     * 按播放次数播放音频
     *
     * @param dataBean
     */
    final void playRepeated(DataEntity.ContentBean dataBean) {
        // Plays the cached copy in recordDir, named after the URL's file name, count times. The
        // copies go to the player as one list, so each play starts when the one before it ends.
        int count = XSNumberFormatUtils.stringFormatInt(dataBean.getPlaynumber());
        String audioUrl = dataBean.getAudio_url();
        String localUrl = recordDir + FileUtil.getFileNameByUrl(audioUrl);
        // count comes from playnumber; playSound plays nothing when it is zero or less.
        playSound(localUrl, count);
    }

    /**
     * 按 order_time 中的顺序处理
     */
    void playByOrder(DataEntity.ContentBean dataBean) {
        // Only PLAY_TIME entries start playback; entries that match no key are skipped.
        for (String order : dataBean.getOrder_time()) {
            LogUtils.debug(order);
            switch (order) {
                case PLAY_TIME:
                    playRepeated(dataBean);
                    continue;
                case WAIT_TIME:
                    XSNumberFormatUtils.stringFormatDouble(dataBean.getWait_time()).doubleValue();
                    continue;
                case ANSWER_TIME:
                    XSNumberFormatUtils.stringFormatDouble(dataBean.getAnswer_time()).doubleValue();
                    continue;
                default:
                    continue;
            }
        }
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    private void navigateToAnswerMenu() {
        DataTagEntity entity = DataTagEntity.create("");
        entity.typeText = String.valueOf(category);
        entity.jobId = jobId;
        entity.jobName = jobName;
        // The job id, name and type are stored before routing so the answer menu can read
        // them.
        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(entity);
        // Called after a save, once the last question is passed, or from handleSubmit when not all
        // answers are complete.
        CoreRouter.getInstance().navigateToInteractiveAnswerMenu();
    }

    /**
     * 设置播放状态
     *
     * @param playing
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * 设置录音状态
     *
     * @param recording
     */
    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * Only updates the view; the recording flag itself changes through setRecording.
     */
    public void updateRecordingState(boolean recording) {
        if (isAttached()) {
            mUIOption.setRecording(recording);
        }
    }

    private void showCount(int count) {
        if (isAttached()) {
            mUIOption.showCount(count);
        }
    }

    /**
     * A kind counts as ready when every item of that kind is filled, and recordings also need no
     * recording or playback to be running. allFinished means every kind present is ready, and it
     * stays true for an empty group. needSubmit means no kind present is ready. Example: a group
     * with a finished recording and empty input gives allFinished false and needSubmit false, so
     * next is disabled. If both are empty, needSubmit is true and next is enabled.
     */
    public void refreshButtons() {
        boolean hasRecord = false;
        boolean hasImage = false;
        boolean hasInput = false;

        boolean imageReady = true;
        boolean recordReady = true;
        boolean inputReady = true;
        for (Object object : currentGroup()) {
            if (object instanceof RecordItem) {
                hasRecord = true;
                recordReady = recordReady && !TextUtils.isEmpty(((RecordItem) object).recordPath) && !isRecording() &&
                        !isPlaying();
            }
            if (object instanceof PictureItem) {
                hasImage = true;
                imageReady = imageReady && !TextUtils.isEmpty(((PictureItem) object).imagePath);
            }
            if (object instanceof InputItem) {
                hasInput = true;
                inputReady = inputReady && !TextUtils.isEmpty(((InputItem) object).text);
            }
        }

        boolean allFinished = true;
        if (hasRecord) {
            allFinished = recordReady;
        }
        if (hasImage) {
            allFinished = allFinished && imageReady;
        }
        if (hasInput) {
            allFinished = allFinished && inputReady;
        }

        boolean needSubmit = true;
        if (hasRecord) {
            needSubmit = !recordReady;
        }
        if (hasImage) {
            needSubmit = needSubmit && !imageReady;
        }
        if (hasInput) {
            needSubmit = needSubmit && !inputReady;
        }

        // Upload is enabled only when the group has a picture item with no image path yet.
        updateButtonState(allFinished, hasImage && !imageReady, allFinished || needSubmit);
    }

    public void stopPlaying() {
        // Only stops playback when the recorder reports that it is playing.
        if (recorder.isPlaying()) {
            recorder.onPlay(false, "");
        }
    }

    private void playSound(final String path, int times) {
        LogUtils.error("playAudio: " + path);
        // Needs a non-empty path to an existing file and at least one play; the list holds the
        // same path times times, e.g. 3 gives three entries.
        if (!TextUtils.isEmpty(path) && FileUtil.isExisted(path) && times > 0) {
            recorder.onPlayList(true, new ArrayList<>(Collections.nCopies(times, path)));
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    private void downloadAndPlay(final String url, final PlayCallback callback) {
        // When storage is short, nothing is downloaded and the empty view is shown instead.
        if (FileUtil.hasEnoughStorageSpace()) {
            if (isAttached()) {
                mUIOption.showLoading();
            }

            FileDownloadEntity entity = new FileDownloadEntity();
            entity.setFileDownloadInfo("SSound", url, recordDir);
            // The callback is set on the shared download manager, so it replaces any earlier one.
            downloadManager.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
                @Override
                public void downloadFilesSuccess(FileDownloadEntity data) {
                }

                @Override
                public void downloadFilesFailed(int errorCode, String strMsg, FileDownloadEntity data) {
                }

                @Override
                public void downloadCompleted(ArrayList<FileDownloadEntity> arrayList) {
                    if (isAttached()) {
                        mUIOption.hideLoading();
                        String file = FileUtil.getFileUrl(url);
                        RecordItem item = currentRecord();
                        // Setting hint to the same path makes checkChanged treat the downloaded
                        // audio as already saved.
                        item.recordPath = file;
                        item.hint = file;
                        playLocalAudio(file, callback);
                    }
                }
            });
            downloadManager.startDownloadTask(entity);
        } else {
            if (isAttached()) {
                mUIOption.showEmpty();
            }
        }
    }

    private void playLocalAudio(String url, PlayCallback callback) {
        File file = new File(url);
        // A missing file shows a message; when audio is already playing, the call does nothing.
        if (TextUtils.isEmpty(url) || !file.exists()) {
            showMessage(XSResourceUtil.getString(R.string.txt_no_audio));
        } else if (!recorder.isPlaying()) {
            recorder.onPlay(true, url);
            if (callback != null) {
                // The callback runs right after onPlay returns.
                callback.onFinished();
            }
        }
    }


    private void showTip(String tip) {
        if (isAttached()) {
            mUIOption.showTip(tip);
        }
    }

    private void showSubmitting() {
        if (isAttached()) {
            mUIOption.showSubmitting();
        }
    }

    /**
     * 上传第一张图片
     */
    public void uploadFirstPicture() {
        for (Object object : currentGroup()) {
            if (object instanceof PictureItem) {
                String type = ((PictureItem) object).title;
                String path = ((PictureItem) object).imagePath;
                uploadAnswer(type, path.replace("file://", ""));
                break;
            }
        }
    }

    private void loadData() {
        // Cleared first so that groups from an earlier instance don't remain in the shared list.
        questionGroups.clear();
        JobCacheEntity jobCacheEntity = IntentUtils.getInstance(AppConfig.getInstance().getApplication())
                .getEntity(JobCacheEntity.class);
        jobId = jobCacheEntity.resultId;
        jobName = jobCacheEntity.jobName;
        // The cached answers string is passed to the builder and also decides the starting
        // question.
        String quesionId = jobCacheEntity.answers;
        String strJson = jobCacheEntity.content;
        dataEntity = new Gson().fromJson(strJson, DataEntity.class);
        category = jobCacheEntity.type;
        QuestionBuilder.buildQuestions(questionGroups, dataEntity, questionIds, recordDir, quesionId, (ItemListener) this);
        currentIndex = QuestionBuilder.findFirstUnanswered(quesionId, questionIds);
    }

    /**
     * 切换到下一题
     */
    public void advance() {
        currentIndex++;
        // When the increment passes the last group, showNextQuestion sends the user to the answer
        // menu.
        showNextQuestion();
    }

    private void processQueue() {
        // Emits the current index on a new thread through the three functions and subscribes
        // without handlers.
        Observable.just(Integer.valueOf(currentIndex))
                .observeOn(Schedulers.newThread())
                .flatMap(ResultMapFunction.create((ItemListener) this))
                .groupBy(ContentListFunction.getInstance())
                .flatMap(EmptyCheckPredicate.create((ItemListener) this))
                .subscribe();
    }

    public void updatePictureItem(final List list, final String path) {
        int index = 0;
        // Sets the path of the first picture item and reports its position, e.g. [RecordItem,
        // PictureItem] gives index 1.
        for (Object object : list) {
            if (object instanceof PictureItem) {
                ((PictureItem) object).imagePath = path;
                onItemChanged(index);
                break;
            }
            index++;
        }
    }

    public void cancelDownloads() {
        if (downloadManager != null) {
            this.downloadManager.cleanAllTask();
        }
    }

    public void onItemChanged(int index) {
        // Sends the position to the view and then recomputes the button states for the group.
        showCount(index);
        refreshButtons();
    }

    public void handleSubmit(boolean allFinished) {
        if (isRecording()) {
            showMessage(XSResourceUtil.getString(R.string.txt_recording));
        } else if (isPlaying()) {
            showMessage(XSResourceUtil.getString(R.string.txt_playing));
        } else {
            // Complete answers go through trySubmit, which saves when there are changes;
            // incomplete ones go to the menu without saving.
            if (allFinished) {
                trySubmit();
            } else {
                navigateToAnswerMenu();
            }
        }
    }

    private void showMessage(String msg) {
        if (isAttached()) {
            mUIOption.showMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the upload helper when the presenter is destroyed.
        if (helper != null) helper.destroy();
    }
}
