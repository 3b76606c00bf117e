/*
 * Drives a word dictation exercise. loadJob reads a JobCacheEntity handed over through IntentUtils
 * and turns the "word" array of its content JSON into a list of entries. showNextWord, togglePlay
 * and onTipClicked then act on the entry at currentIndex. submitAnswer sends one typed answer,
 * using the word id captured by showNextWord, and advances the index; when the reply for the last
 * word arrives, the server's answer cache is fetched and the view switches to a preview of the
 * whole job. Playback needs the recorder registration made in attach and released in deAttach.
 */
package com.galnerex.interactive.ui.answerdetail;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishDictationEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.cache.ReportParams;
import com.galnerex.interactive.ui.helper.AnswerHelper;
import com.galnerex.interactive.ui.practice.PreviewView;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictationPresenter extends XSCommonPresenter<PreviewView> {

    private IJKAudioRecorder audioRecorder;
    /**
     * Filled by loadJob; every per-word method indexes into it with currentIndex.
     */
    private List<XSUnFinishDictationEntity> words = new ArrayList<>();
    /**
     * Stamped each time a word is shown; submitAnswer measures the elapsed seconds from it.
     */
    private long startTime;
    /**
     * Empty until showNextWord runs, and submitAnswer silently does nothing while it is empty, so
     * a word must be shown before an answer can be sent.
     */
    private String currentWordId;
    private JobCacheEntity jobCache;
    /**
     * Index of the word on screen; loadJob may move it to a resume point, and submitAnswer
     * advances it before its upload completes.
     */
    private int currentIndex = 0;

    @Override
    public void attach(IUIOption option) {
        super.attach(option);
        audioRecorder = IJKAudioRecorder.getInstance();
        // Forwards the reported audio length to the view; play completion and play errors are
        // ignored.
        audioRecorder.regist(new AudioStateCallback() {
            @Override
            public void audioUrlDuration(long time) {
                mUIOption.setDuration(time);
            }

            @Override
            public void audioPlayComplete() {

            }

            @Override
            public void audioPlayError() {

            }
        });
    }

    @Override
    public void deAttach() {
        super.deAttach();
        // Pairs with the regist call in attach, so a later attach registers a fresh callback for
        // the new view.
        audioRecorder.unregist();
    }

    /**
     * Reads the job passed from the previous screen, builds the word list, and tells the view
     * whether this is a fresh start or a resume.
     */
    public void loadJob() {
        jobCache = IntentUtils
                .getInstance(AppConfig.getInstance().getApplication())
                .getEntity(JobCacheEntity.class);
        if (jobCache == null) {
            mUIOption.showMessage(XSResourceUtil.getString(R.string.txt_empty_data));
            return;
        }

        if (jobCache == null) {
            mUIOption.showMessage(XSResourceUtil.getString(R.string.txt_empty_data));
            return;
        }
        try {
            // Expected shape: content is a JSON string whose "content" object holds a "word"
            // array, and Gson maps each element onto XSUnFinishDictationEntity.
            JSONObject jsonObject = new JSONObject(jobCache.content).optJSONObject("content");
            JSONArray words = jsonObject.optJSONArray("word");
            int length = words.length();
            Gson gson = new Gson();
            for (int i = 0; i < length; i++) {
                JSONObject result = words.optJSONObject(i);
                XSUnFinishDictationEntity entity = gson.fromJson(result.toString(), XSUnFinishDictationEntity.class);
                // Entries are appended without clearing the list first, so each call adds to what
                // is already there.
                this.words.add(entity);
            }
            // flag marks a resumed job: answers that are neither empty nor "[]" mean some words
            // were already answered, so currentIndex jumps to the position AnswerHelper derives
            // from content and answers, and the view gets 1 instead of 0.
            boolean flag = false;
            if (!TextUtils.isEmpty(jobCache.answers)
                    && !TextUtils.equals("[]", jobCache.answers)) {
                currentIndex = AnswerHelper.getResumeIndex(jobCache.content, jobCache.answers);
                flag = true;
            }
            mUIOption.setPosition(flag ? 1 : 0);
        } catch (JSONException e) {
            // Only malformed JSON is caught here; the list keeps whatever entries were added
            // before the failure.
            mUIOption.showMessage(XSResourceUtil.getString(R.string.txt_parse_data_error));
        }
    }

    /**
     * Works as a play/stop toggle for the current word's English audio; stopping passes an empty
     * path and resets the view's preview state.
     */
    public void togglePlay() {
        if (audioRecorder.isPlaying()) {
            audioRecorder.onPlay(false, "");
            mUIOption.showPreviewEmpty();
        } else {
            String audioUrl = words.get(currentIndex).soundEngUrl;
            if (TextUtils.isEmpty(audioUrl)) {
                mUIOption.showMessage(XSResourceUtil.getString(R.string.txt_interactive_music_load_error));
            } else {
                // The remote URL is mapped to a local file path by FileUtil before it is played.
                String audioPath = FileUtil.getAudioPath(audioUrl);
                audioRecorder.onPlay(true, audioPath);
            }
        }
    }

    /**
     * Sends one word's answer; empty text is rejected with a prompt before any state changes.
     */
    public void submitAnswer(String content) {
        if (TextUtils.isEmpty(content)) {
            mUIOption.showMessage(XSResourceUtil.getString(R.string.txt_input_answer));
            return;
        }
        if (TextUtils.isEmpty(currentWordId)) {
            return;
        }
        // The index moves on before the request is sent, so it already points at the next word
        // when the reply arrives.
        currentIndex = currentIndex + 1;
        long endTime = System.currentTimeMillis();
        long duration = (endTime - startTime) / 1000;
        // params carries the answer keyed by the word id, while resultParams holds only the result
        // id and category.
        Map<String, Object> params = ReportParams.createResultCategoryParams(jobCache.resultId,
                String.valueOf(jobCache.type));

        Map<String, Object> resultParams = ReportParams.createResultCategoryParams(jobCache.resultId,
                String.valueOf(jobCache.type));
        ReportParams.putResult(params, content, currentWordId);

        Api.instance().getTaskService().submitWorkByXTBC(params, resultParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<List<String>> objectBaseEntity) {
                        // Finish check on the already advanced index. With 3 words: answering
                        // index 2 leaves 3, and 3 + 1 > 3 takes the preview path; answering index
                        // 1 leaves 2, and 2 + 1 > 3 is false, so only the progress is hidden.
                        if (currentIndex + 1 > words.size()) {
                            PreviewCacheEntity cacheEntity = new PreviewCacheEntity();
                            cacheEntity.resultId = jobCache.resultId;
                            cacheEntity.category = jobCache.type;
                            cacheEntity.content = jobCache.content;
                            // The preview is built from the job content plus answers fetched from
                            // the server, not from local state.
                            fetchAnswerCache(cacheEntity);
                        } else {
                            if (isAttached()) {
                                mUIOption.hideProgress();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the word at currentIndex, which must be below the list size; it also stamps startTime
     * and captures the id that submitAnswer needs, so it has to run before each answer.
     */
    public void showNextWord() {
        int count = words.size();
        if (count == 0) {
            mUIOption.showMessage(AppConfig.getInstance().getApplication().getResources().getString(R.string.txt_parse_data_error));
            return;
        }

        startTime = System.currentTimeMillis();
        currentWordId = String.valueOf(words.get(currentIndex).id);
        // Position is 1-based, and the flag is true only on the final word: index 2 of 3 words
        // gives position 3 and 3 == 3.
        mUIOption.updateProgress(currentIndex + 1, count, currentIndex + 1 == count);
        String tip = AppConfig.getInstance().getApplication().getResources().getString(R.string.txt_tip);
        mUIOption.setPlayState(tip, false);
    }

    /**
     * Toggles the hint label. If the text passed in equals the generic tip string, the current
     * word's sense1 is shown with isTip true. Any other text, including a sense already shown,
     * switches back to the tip string with isTip false.
     */
    public void onTipClicked(String content) {
        String tip = AppConfig.getInstance().getApplication().getResources().getString(R.string.txt_tip);
        boolean isTip = false;
        if (TextUtils.equals(content, tip)) {
            XSUnFinishDictationEntity word = words.get(currentIndex);
            tip = word.sense1;
            isTip = true;
        }
        mUIOption.setPlayState(tip, isTip);
    }

    /**
     * Asks the server for the stored answers of this result id and category, converts them with
     * AnswerHelper, and shows the preview only if the view is still attached.
     */
    private void fetchAnswerCache(final PreviewCacheEntity cacheEntity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("category", String.valueOf(jobCache.type));
        params.put("result_id", jobCache.resultId);
        Api.instance().getTaskService()
                .getJobAnswerCache(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        String result = AnswerHelper.parseAnswerCache(s);
                        cacheEntity.answers = result;
                        if (isAttached()) {
                            mUIOption.showPreview(cacheEntity);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
