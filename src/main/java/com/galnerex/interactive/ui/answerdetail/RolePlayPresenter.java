/*
 * Drives a role-play dialog practice: it loads a cached job, walks its content, section and
 * sentence hierarchy, and tells the attached RolePlayDialogView what to show. loadSavedState must
 * run first, because it parses the job content, restores earlier answers or the first unfinished
 * section, and sets the shared indexes that loadCurrentSection, advanceSection and the play
 * methods read. In auto mode each item's audio plays in turn. In manual mode, items of the
 * learner's own role are recorded and scored through the sound engine, and other items play their
 * audio. Evaluation results are stored on the items and, when saving is enabled, appended to a
 * JSON answer array used for the preview.
 */
package com.galnerex.interactive.ui.answerdetail;

import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.constraint.ResultBody;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.evaluation.EvalEntity;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.XSResourceUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.cache.CacheEntity;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.interactive.ui.practice.RolePlayDialogView;
import com.galnerex.interactive.ui.helper.AnswerHelper;
import com.galnerex.mrouter.e.AppConfig;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RolePlayPresenter extends XSCommonPresenter<RolePlayDialogView>
implements XSSoundEngineHelper.ReEvalNumListener {

    /**
     * Shared player instance; playAudio registers a new callback with it on each call, and
     * onDestroy unregisters it.
     */
    private final IJKAudioRecorder audioPlayer;
    /**
     * Evaluation engine owned by this presenter, with this presenter as its re-evaluation listener
     * and an evaluation limit of 2.
     */
    private final XSSoundEngineHelper soundEngine;

    private String jobId;
    /**
     * Set in loadSavedState; showResult reports the whole seconds elapsed since then.
     */
    private long startTime;
    private String category;
    /**
     * Decides whether onResult appends answer entries and whether showResult builds a preview
     * entity.
     */
    private boolean saveEnabled;
    private XSRolePlayEntity rolePlayEntity;
    private JobCacheEntity jobCache;
    /**
     * Items of the current section only, rebuilt by each loadCurrentSection; the view addresses
     * them by their index in this list.
     */
    private ArrayList<RolePlayItem> items;
    /**
     * Position in items. playNextItem can leave it equal to items.size(), and there getCurrentItem
     * returns null.
     */
    private int sentenceIndex;
    /**
     * Index into roles for the current section, reset to 0 whenever a new section loads.
     */
    private int roleIndex;
    private List<String> roles;
    private String currentRole;
    /**
     * Count of sections across all contents, from countSentences; used as the progress
     * denominator.
     */
    private int totalSize;
    /**
     * contentIndex selects a ContentBean and sectionIndex a section within it; together they name
     * the section loaded into items.
     */
    private int contentIndex;
    private int sectionIndex;
    private String sectionName;
    /**
     * Entries built by AnswerHelper.buildAnswerJson, one per evaluation result while saving is
     * enabled; serialized into the preview entity.
     */
    private JSONArray answers = new JSONArray();
    /**
     * Read by the audio completion callback, so a pause stops both auto and manual advancing.
     */
    private boolean paused;
    private String analyticsDate;
    /**
     * MODE_AUTO plays every item's audio in sequence; MODE_MANUAL records own-role items and plays
     * the rest.
     */
    private int mode = 0;
    private static final int MODE_AUTO = 0;
    private static final int MODE_MANUAL = 1;

    public RolePlayPresenter() {
        audioPlayer = IJKAudioRecorder.getInstance();
        soundEngine = XSSoundEngineHelper.newInstance();
        this.soundEngine.setReEvalNumListener(this);
        soundEngine.setEvalLimitNum(2);
    }

    /**
     * Auto mode keeps advancing only while a view is attached and the view still reports playing.
     */
    private boolean canContinue() {
        return isAttached() && mUIOption.isPlaying();
    }

    /**
     * Auto-mode step. Past the last item it clamps sentenceIndex back to the last index, so
     * getCurrentItem stays valid, and it clears the dialog without changing role or section.
     */
    private void playNextSentence() {
        sentenceIndex++;
        if (sentenceIndex < items.size()) {
            RolePlayItem item = items.get(sentenceIndex);
            playItemAudio(item);
        } else {
            sentenceIndex = items.size() - 1;
            onRolePlayComplete();
        }
    }

    /**
     * 更新对应位置的打星
     */
    private void updateScore(RolePlayItem item, int score, String sentence) {
        // A score of 0 draws no stars and leaves the line as it was.
        if (score == 0) {
            return;
        }
        if (isAttached()) {
            int viewIndex = items.indexOf(item);
            mUIOption.showDialogLine(viewIndex, score, sentence);
        }
    }

    /**
     * 评测结果
     */
    private void applyEvalResult(RolePlayItem item, JSONObject evalObject) {
        if (isAttached()) {
            // recordPath keeps the whole result JSON text. An empty tokenId gives an empty
            // remoteUrl instead of a built record path.
            item.resultJson = evalObject;
            item.recordPath = evalObject.toString();
            String tokenId = evalObject.optString("tokenId");
            item.remoteUrl = TextUtils.isEmpty(tokenId) ? "" : FileUtil.getRecordPath(tokenId);
            item.localPath = AnswerHelper.getLocalPath(evalObject.toString());
            int viewIndex = items.indexOf(item);
            mUIOption.onItemJsonReady(viewIndex, item, evalObject);
        }
    }

    private void showRole(String role) {
        if (isAttached()) {
            mUIOption.showMessage(role);
        }
    }

    private void onRolePlayComplete() {
        if (isAttached()) {
            mUIOption.clearDialog();
        }
    }

    private void stopItemPlaying(RolePlayItem item) {
        if (isAttached()) {
            item.isPlaying = false;
            int viewIndex = items.indexOf(item);
            mUIOption.updateItem(viewIndex, item);
        }
    }

    private void startItemPlaying(RolePlayItem item) {
        if (isAttached()) {
            item.isPlaying = true;
            mUIOption.onItemClick(items.indexOf(item), item);
        }
    }

    /**
     * Position counts sections, not sentences: all sections of earlier contents plus sectionIndex.
     * Example: contents with 2 and 3 sections, contentIndex 1 and sectionIndex 1 give 2 + 1 = 3,
     * shown against totalSize 5.
     */
    private void updateProgress() {
        if (isAttached()) {
            int x = 0;
            List<XSRolePlayEntity.ContentBean> contentBeanList = rolePlayEntity.getContent();
            for (int i = 0; i < contentIndex; i++) {
                XSRolePlayEntity.ContentBean contentBean = contentBeanList.get(i);
                x += contentBean.getSection().size();
            }
            x += sectionIndex;
            mUIOption.showDialog(sectionName, totalSize, x);
        }
    }

    private void refreshItem(RolePlayItem item) {
        if (isAttached()) {
            int viewIndex = items.indexOf(item);
            mUIOption.updateItem(viewIndex, item);
        }
    }

    private void showItems(List<RolePlayItem> item) {
        if (isAttached()) {
            mUIOption.showDialogItems(item);
        }
    }

    /**
     * The preview entity is built only when saving is enabled; otherwise null is passed with the
     * items.
     */
    private void showResult(ArrayList<? extends Parcelable> item, boolean complete) {
        if (isAttached()) {
            RolePlayDialogView view = mUIOption;
            PreviewCacheEntity preview = isSaveEnabled() ? buildPreviewEntity() : null;
            view.showPreviewDialog(preview, item, complete, jobId, category,
                    (System.currentTimeMillis() - startTime) / 1000);
        }
    }

    private void showToast(String msg) {
        if (isAttached()) {
            mUIOption.showToast(msg);
        }
    }

    /**
     * Marks the item as playing before its audio starts; the completion callback then advances
     * according to the current mode.
     */
    private void playItemAudio(RolePlayItem item) {
        startItemPlaying(item);
        playAudio(item.audioPath, new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {
                // A pause set after playback began suppresses advancing, and the item also keeps
                // its playing flag.
                if (isPaused()) {
                    return;
                }
                if (isAttached()) {
                    stopItemPlaying(item);
                    // Auto mode continues only while the view reports playing; manual mode
                    // advances regardless of that flag.
                    if (isAutoMode() && canContinue()) {
                        playNextSentence();
                    } else if (isManualMode()) {
                        playNextItem();
                    }
                }
            }

            @Override
            public void audioPlayError() {
                // A playback error clears the item's playing state without replaying it.
                stopItemPlaying(item);
            }

            @Override
            public void audioUrlDuration(long duration) {
            }
        });
    }

    /**
     * Own-role items go to recording; every other item plays its stored audio.
     */
    private void handleItem(RolePlayItem item) {
        if (item.isSelf()) {
            startRecording(item);
        } else {
            playItemAudio(item);
        }
    }

    /**
     * Returns to the first content, section, role and item together.
     */
    private void resetIndexes() {
        roleIndex = sentenceIndex = sectionIndex = contentIndex = 0;
    }

    private void setAutoMode() {
        mode = MODE_AUTO;
    }

    /**
     * Matches cached answers to items by sentenceId; items without an entry, or a null map, leave
     * items untouched. remoteUrl and localPath are set only when an audio name can be read from
     * the cached quality string, so recordPath alone may be restored.
     */
    private void restoreAnswers(String json) {
        Map<String, CacheEntity> answerMap = CacheEntity.fromJsonArray(json);
        //在answermap 中根据key找到answer
        if (answerMap != null) {
            for (RolePlayItem item : items) {
                CacheEntity cacheEntity = answerMap.get(item.sentenceId);
                if (cacheEntity != null) {
                    item.recordPath = cacheEntity.getQuality();
                    String tokenId = AnswerHelper.getAudioName(cacheEntity.getQuality());
                    if (!TextUtils.isEmpty(tokenId)) {
                        item.remoteUrl = FileUtil.getRecordPath(tokenId);
                        item.localPath = AnswerHelper.getLocalPath(cacheEntity.getQuality());
                    }
                }
            }
        }
    }

    private void setManualMode() {
        mode = MODE_MANUAL;
    }

    /**
     * Goes through playItemAudio, so even own-role items play audio here instead of recording.
     */
    private void replayFromStart() {
        sentenceIndex = 0;
        replayCurrentItem();
    }

    /**
     * Each item receives its zero-based position in the section, in sentence order.
     */
    private ArrayList<RolePlayItem> buildItems(List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentences) {
        ArrayList<RolePlayItem> rolePlayItems = new ArrayList<>();
        int r = 0;
        for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentence : sentences) {
            RolePlayItem item = RolePlayItem.create(this, sentence, r);
            rolePlayItems.add(item);
            r++;
        }
        return rolePlayItems;
    }

    @Nullable
    private RolePlayItem getCurrentItem() {
        // Returns null before any section is loaded and when sentenceIndex has run past the end.
        if (items == null) {
            return null;
        }
        if (sentenceIndex < items.size()) {
            return items.get(sentenceIndex);
        }
        return null;
    }

    /**
     * Called only when saveEnabled. answers is serialized at call time, so later results are not
     * in an entity already built.
     */
    private PreviewCacheEntity buildPreviewEntity() {
        PreviewCacheEntity preview = new PreviewCacheEntity();
        preview.jobId = jobCache.resultId;
        preview.previewName = jobCache.jobName;
        preview.content = jobCache.content;
        preview.answers = answers.toString();
        preview.groupId = jobCache.groupId;
        preview.unitId = jobCache.unitId;
        preview.previewId = jobCache.lessonId;
        preview.startDate = analyticsDate;
        return preview;
    }

    /**
     * Distinct roles in order of first appearance. Example: sentences with roles A, B, A, C give
     * [A, B, C], so roleIndex 1 selects B.
     */
    @NonNull
    private List<String> collectRoles(List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean>
                                              sentenceBeanList) {
        List<String> roles = new ArrayList<>();
        for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean bean : sentenceBeanList) {
            String role = bean.getRole();
            if (!roles.contains(role)) {
                roles.add(role);
            }
        }
        return roles;
    }

    /**
     * Adds up the number of sections in every content, not sentences; a null content list or
     * section list counts as zero.
     */
    private int countSentences() {
        int total = 0;
        List<XSRolePlayEntity.ContentBean> contentBeans = this.rolePlayEntity.getContent();
        if (contentBeans == null) {
            return total;
        }
        for (XSRolePlayEntity.ContentBean content : contentBeans) {
            List<XSRolePlayEntity.ContentBean.SectionBean> sections = content.getSection();
            if (sections == null) {
                continue;
            }
            total += sections.size();
        }
        return total;
    }

    /**
     * contentIndex, sectionIndex and roleIndex must be in range, because the list lookups are
     * unchecked. items is replaced with fresh objects, so per-item state from before is dropped.
     */
    private void loadCurrentSection() {
        List<XSRolePlayEntity.ContentBean> contentBeans = rolePlayEntity.getContent();
        if (contentBeans == null) {
            return;
        }
        XSRolePlayEntity.ContentBean curContent = contentBeans.get(contentIndex);
        List<XSRolePlayEntity.ContentBean.SectionBean> curSections = curContent.getSection();
        XSRolePlayEntity.ContentBean.SectionBean curSection = curSections.get(sectionIndex);
        sectionName = curSection.getSection_name();
        // A blank section name falls back to the default role-play title string.
        if (TextUtils.isEmpty(sectionName)) {
            sectionName = XSResourceUtil.getString(R.string.txt_interactive_role_play_title);
        }
        List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> curSentences = curSection.getSentence();
        roles = collectRoles(curSentences);

        currentRole = roles.get(roleIndex);
        LogUtils.error("current role  " + currentRole);
        items = buildItems(curSentences);
    }

    private void seekTo(int seekPosition) {
        if (seekPosition <= 0) {
            return;
        }
        //传入的是第几个
        int curPosition = 0;
        List<XSRolePlayEntity.ContentBean> contentBeans = rolePlayEntity.getContent();
        if (contentBeans == null) {
            return;
        }
        int contentCount = 0;
        int contentSize = contentBeans.size();
        for (XSRolePlayEntity.ContentBean content : contentBeans) {
            List<XSRolePlayEntity.ContentBean.SectionBean> sections = content.getSection();
            if (sections == null) {
                contentCount++;
                continue;
            }
            int sectionCount = 0;
            int sectionSize = sections.size() - 1;
            for (XSRolePlayEntity.ContentBean.SectionBean section : sections) {
                curPosition += section.getSentence().size();
                if (curPosition >= seekPosition || (sectionSize == sectionCount && contentCount == contentSize - 1)) {
                    contentIndex = contentCount;
                    if (curPosition == seekPosition) {
                        sectionCount++;
                        if (sectionCount > sectionSize) {
                            contentCount++;
                            contentIndex = contentCount;
                            sectionIndex = 0;
                        } else {
                            sectionIndex = sectionCount;
                        }
                    } else {
                        sectionIndex = sectionCount;
                    }
                    return;
                }
                sectionCount++;
            }
            contentCount++;
        }

    }

    /**
     * Points contentIndex and sectionIndex at the first section holding a sentence whose id is
     * missing from the parsed id map. When every id is found, or the map is null, the indexes stay
     * as the caller left them.
     */
    private void restoreProgress(String json) {
        HashMap<String, Boolean> maps = AnswerHelper.parseIdMap(json, "isPreview");
        if (maps == null) {
            return;
        }
        List<XSRolePlayEntity.ContentBean> contentBeans = rolePlayEntity.getContent();
        boolean notAnswered = false;
        int i = 0;
        for (XSRolePlayEntity.ContentBean contentBean : contentBeans) {
            List<XSRolePlayEntity.ContentBean.SectionBean> sections = contentBean.getSection();
            int j = 0;
            for (XSRolePlayEntity.ContentBean.SectionBean section : sections) {
                List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentences = section.getSentence();
                for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentence : sentences) {
                    if (!maps.containsKey(sentence.getId())) {
                        notAnswered = true;
                        // Leaves only the sentence loop; the check below then returns with this
                        // section.
                        break;
                    }
                }
                if (notAnswered) {
                    this.contentIndex = i;
                    this.sectionIndex = j;
                    return;
                }
                j++;
            }
            i++;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isSaveEnabled() {
        return saveEnabled;
    }

    /**
     * True once manual play has moved past the first role of the section.
     */
    public boolean hasRoleProgress() {
        return roleIndex > 0;
    }

    /**
     * Must run before the other public methods, which read rolePlayEntity and the indexes it sets.
     * A missing cache or unparsable content leaves the presenter unloaded.
     */
    public void loadSavedState() {
        this.jobCache = IntentUtils.getInstance(AppConfig.getInstance().getApplication())
                        .getEntity(JobCacheEntity.class);

        if (jobCache == null) {
            return;
        }
        analyticsDate = TimeUtil.getCurrentDateForAnalytics();
        startTime = System.currentTimeMillis();
        jobCache = this.jobCache;
        String msg = this.jobCache.message;
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
        // Only a practice lesson (it has a lesson id) keeps its answers for the preview; a task
        // syncs them and submits its category.
        saveEnabled = !TextUtils.isEmpty(this.jobCache.lessonId);
        XSRolePlayEntity rolePlayEntity = XSRolePlayEntity.objectFromData(this.jobCache.content);
        if (rolePlayEntity != null) {
            this.rolePlayEntity = rolePlayEntity;
            category = rolePlayEntity.getCategory();
            jobId = this.jobCache.resultId;
            totalSize = countSentences();
            LogUtils.error("total size " + totalSize);
            resetIndexes();
            // canSeekTo in the condition below runs only when checkAnswers is false, and it moves
            // contentIndex and sectionIndex to the section that holds the cached nodeId.
            String answerJson = this.jobCache.answers;

            // 有预览缓存时恢复上次的评测结果
            if (!AnswerHelper.checkAnswers(this.rolePlayEntity, answerJson) && canSeekTo(XSNumberFormatUtils.stringFormatInt(this.jobCache.nodeId))
                    && !TextUtils.isEmpty(answerJson) && !TextUtils.equals("[]", answerJson)
                    && CacheEntity.hasPreview(answerJson)) {
                // These indexes come from canSeekTo. The section's items are rebuilt, filled with
                // the cached results, and the result view opens, marked complete only when no
                // further section exists.
                loadCurrentSection();
                restoreAnswers(answerJson);
                boolean hasNext = hasNextItem();
                showResult(items, hasNext ? false : true);
                if (hasNext && items != null) {
                    showItems(items);
                    updateProgress();
                }
                return;
            }
            // canSeekTo may have moved the indexes even when this branch is taken, so they are
            // reset before progress is restored.
            resetIndexes();
            restoreProgress(answerJson);
            // True whenever restored progress lies past the very first section, e.g. contentIndex
            // 0 with sectionIndex 2.
            if ((contentIndex == 0 && sectionIndex > 0)
                    || (contentIndex > 0)) {
                String message = "已经保存上次答题记录，继续答题吧";
                ToastUtils.showCenterToast(message);
            }
            loadCurrentSection();
            if (items != null) {
                showItems(items);
                updateProgress();
            }
        }
    }

    /**
     * Moves to the next section, or to the first section of the next content, resetting the
     * sentence and role positions before reloading and redrawing.
     */
    public void advanceSection() {
        List<XSRolePlayEntity.ContentBean> contentBeans = rolePlayEntity.getContent();
        XSRolePlayEntity.ContentBean curContent = contentBeans.get(contentIndex);
        List<XSRolePlayEntity.ContentBean.SectionBean> sections = curContent.getSection();
        sectionIndex++;
        if (sectionIndex < sections.size()) {
            sentenceIndex = 0;
            roleIndex = 0;
            loadCurrentSection();
            showItems(items);
            updateProgress();
        } else {
            contentIndex++;
            if (contentIndex < contentBeans.size()) {
                sentenceIndex = 0;
                roleIndex = 0;
                sectionIndex = 0;
                //加载新的小节
                loadCurrentSection();

                //显示题目
                showItems(items);
                updateProgress();
            }
        }
    }

    /**
     * Maps a one-based running sentence count to the section containing it. Example: content 0
     * with sections of 3 and 2 sentences and content 1 with one section of 4 sentences: position 4
     * gives content 0, section 1, and position 6 gives content 1, section 0. Positions of 0 or
     * below, or beyond the total, return false and leave the indexes unchanged.
     */
    public boolean seekToSentence(int seekPosition) {
        if (seekPosition <= 0) {
            return false;
        }
        List<XSRolePlayEntity.ContentBean> contentBeans = rolePlayEntity.getContent();
        if (contentBeans == null) {
            return false;
        }
        int contentCount = 0;
        int curPosition = 0;
        for (XSRolePlayEntity.ContentBean content : contentBeans) {
            List<XSRolePlayEntity.ContentBean.SectionBean> sections = content.getSection();
            // A content without sections is skipped but still counted, so contentCount stays
            // aligned with the list index.
            if (sections == null) {
                contentCount++;
                continue;
            }
            int sectionCount = 0;
            for (XSRolePlayEntity.ContentBean.SectionBean section : sections) {
                curPosition += section.getSentence().size();
                if (curPosition >= seekPosition) {
                    contentIndex = contentCount;
                    sectionIndex = sectionCount;
                    return true;
                }
                sectionCount++;
            }
            contentCount++;
        }
        return false;
    }

    /**
     * When playing, stops the current item; when paused, marks the current item playing and
     * replays it. The flag flips only afterwards, so the replayed audio's completion callback sees
     * paused as false.
     */
    public void togglePlay() {
        if (!paused) {
            stopPlaying();
        } else {
            markItemPaused();
        }
        paused = !paused;

    }

    public void resume() {
        paused = false;
    }

    /**
     * Only sets the flag: audio already playing continues, but its completion no longer advances.
     */
    public void pause() {
        paused = true;
    }

    /**
     * 播放语音(远程或本地)
     */
    @WorkerThread
    public void playAudio(String playUrl, @NonNull AudioStateCallback stateCallback) {
        audioPlayer.onPlay(true, playUrl);
        audioPlayer.regist(stateCallback);
    }

    /**
     * Auto mode from the first item of the current section; section, content and role indexes are
     * kept.
     */
    public void restart() {
        setAutoMode();
        replayFromStart();
    }

    /**
     * Any auto playback is paused first, then manual mode starts from the first item of the
     * current section.
     */
    public void startRolePlay() {
        if (isAutoPlaying()) {
            stopPlaying();
        }
        setManualMode();
        sentenceIndex = 0;
        RolePlayItem item = getCurrentItem();
        if (item != null) {
            playItem(item);
        }
    }

    /**
     * 播放句子
     */
    public void playItem(RolePlayItem item) {
        if (isAttached()) {
            handleItem(item);
        }
    }

    /**
     * Manual-mode step. Past the last item it moves to the next role and only shows it, leaving
     * sentenceIndex at items.size(). After the last role it opens the result view, which is
     * complete only when hasNextItem finds no further section.
     */
    public void playNextItem() {
        sentenceIndex++;
        if (sentenceIndex < items.size()) {
            RolePlayItem item = getCurrentItem();
            if (item != null) {
                playItem(item);
            }
        } else {
            LogUtils.error("change next role");
            roleIndex++;
            if (roleIndex < roles.size()) {
                currentRole = roles.get(roleIndex);
                showRole(currentRole);
            } else {
                LogUtils.error("role play complete!");
                boolean complete = hasNextItem() ? false : true;
                showResult(items, complete);
            }
        }
    }

    /**
     * Plays the audio at sentenceIndex whatever the item's role; sentenceIndex must be below
     * items.size().
     */
    public void replayCurrentItem() {
        if (items != null) {
            playItemAudio(items.get(sentenceIndex));
        }
    }

    /**
     * The callback is set on the engine before startRecord, and the view row is updated first so
     * it shows the recording state.
     */
    public void startRecording(final RolePlayItem rolePlayItem) {
        final String sentence = rolePlayItem.sentence;
        // Items without text are not recorded, and their flags stay unchanged.
        if (TextUtils.isEmpty(sentence)) {
            return;
        }
        rolePlayItem.isRecording = true;
        final EvalEntity entity = EvalEntity.newPreInstance(sentence);
        final long duration = rolePlayItem.recordDuration;
        rolePlayItem.pendingRecord = false;
        soundEngine.setSoundCallBack(new XSSoundEngineHelper.XSSoundCallBack() {
            // Set in onStartRecord; onRecordingBuffer measures the recording length from it.
            long recordStartTime;
            @Override
            public void onUpdateVolume(int volume) {
            }

            @Override
            public void onResult(JSONObject object) {
                LogUtils.error(sentence + "   " + object.toString());
                rolePlayItem.isRecording = false;
                applyEvalResult(rolePlayItem, object);
                if (saveEnabled) {
                    JSONObject recordObject = AnswerHelper.buildAnswerJson(rolePlayItem.sentenceId,
                            String.valueOf(AnswerHelper.getScore(object)), object.toString());
                    answers.put(recordObject);
                }
            }

            @Override
            public void onEnd(ResultBody resultBody) {
                // The ResultBody code serves as the star score, and updateScore ignores 0.
                int score = resultBody.getCode();
                rolePlayItem.isRecording = false;
                // pendingRecord turns true once evaluation has ended; startRecording clears it
                // when the next recording begins.
                rolePlayItem.pendingRecord = true;
                updateScore(rolePlayItem, score, sentence);
            }

            @Override
            public void onError(int code, String msg) {
                // Only the recording flag is cleared; no score or answer is stored.
                rolePlayItem.isRecording = false;
                refreshItem(rolePlayItem);
            }

            @Override
            public void onRecordingBuffer(byte[] data, int len) {
                // Stops once elapsed milliseconds exceed recordDuration. Example: with
                // recordDuration 5000, recording stops on the first buffer that arrives after 5 s.
                if (System.currentTimeMillis() - recordStartTime > duration) {
                    stopRecording();
                }
            }

            @Override
            public void onStartRecord() {
                recordStartTime = System.currentTimeMillis();
            }

            @Override
            public void onReady() {

            }

            @Override
            public void onRecordStop() {

            }
        });
        int viewIndex = items.indexOf(rolePlayItem);
        mUIOption.setItemAt(viewIndex, rolePlayItem);
        soundEngine.startRecord(entity);
    }

    public void stopRecording() {
        soundEngine.stopRecord();
    }

    /**
     * Rebuilds the array, replacing every entry whose content_id matches with a fresh entry for
     * ajson; an id with no entry adds nothing. The field is assigned only after the loop, so a
     * JSONException keeps the previous array.
     */
    public void updateAnswer(JSONObject ajson, String content_id) {
        try {
            List<JSONObject> newAnswers = new ArrayList<>();
            JSONObject newEntry = AnswerHelper.buildAnswerJson(content_id,
                    String.valueOf(AnswerHelper.getScore(ajson)), ajson.toString());
            int i, size = answers.length();
            for (i = 0; i < size; i++) {
                JSONObject entry = new JSONObject(answers.optString(i));
                if (TextUtils.equals(entry.optString("content_id"), content_id)) {
                    entry = newEntry;
                }
                newAnswers.add(entry);
            }
            JSONArray array = new JSONArray();
            for (JSONObject object : newAnswers) {
                array.put(object);
            }
            answers = array;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as seekToSentence, including its change to contentIndex and sectionIndex.
     */
    public boolean canSeekTo(int nodeId) {
        return seekToSentence(nodeId);
    }

    public String getCurrentRole() {
        return currentRole;
    }

    @Override
    protected void onDestroy() {
        // Releases the player callback and the evaluation engine after the base teardown.
        super.onDestroy();
        audioPlayer.pausePlaying();
        audioPlayer.unregist();
        soundEngine.deleteEngine();
    }

    /**
     * Sets the current item's playing flag, refreshes its row and replays its audio; does nothing
     * when sentenceIndex is past the end.
     */
    public void markItemPaused() {
        RolePlayItem item = getCurrentItem();
        if (item != null) {
            item.isPlaying = true;
            refreshItem(item);
            replayCurrentItem();
        }
    }

    @Override
    public void reEvalComplete() {
        if (isAttached()) {
            mUIOption.reEvalComplete();
        }
    }

    @Override
    public void reEvalNum(int current, int total) {
        if (isAttached()) {
            // Both values are shown plus one; example: current 0 and total 1 display as 1 of 2.
            mUIOption.setScore(current + 1, total + 1);
        }
    }

    /**
     * The flag is cleared even when nothing plays, but the player is paused and the row refreshed
     * only when audio is actually playing.
     */
    public void stopPlaying() {
        RolePlayItem item = getCurrentItem();
        if (item != null) {
            item.isPlaying = false;
            if (audioPlayer.isPlaying()) {
                audioPlayer.pausePlaying();
                refreshItem(item);
            }
        }
    }

    /**
     * True while another section remains in the current content or another content follows; false
     * only at the last section of the last content. Callers read true as more to do and pass its
     * negation as complete.
     */
    public boolean hasNextItem() {
        List<XSRolePlayEntity.ContentBean> contentBeans = rolePlayEntity.getContent();
        XSRolePlayEntity.ContentBean curContent = contentBeans.get(contentIndex);
        List<XSRolePlayEntity.ContentBean.SectionBean> sections = curContent.getSection();
        int sectionSize = sections.size();
        int totalSize = contentBeans.size();
        boolean complete;
        if (sectionIndex + 1 < sectionSize) {
            LogUtils.error("role play data refreshed indexSection ++");
            complete = true;
        } else if (contentIndex + 1 < totalSize) {
            LogUtils.error("role play data refreshed indexContent ++");
            complete = true;
        } else {
            LogUtils.error("role play complete!");
            complete = false;
        }
        return complete;
    }

    /**
     * Auto mode with audio currently playing; startRolePlay uses it to pause auto playback first.
     */
    public boolean isAutoPlaying() {
        return isAutoMode() && audioPlayer.isPlaying();
    }

    public boolean isAutoMode() {
        // The literals 0 and 1 here match MODE_AUTO and MODE_MANUAL.
        return mode == 0;
    }

    public boolean isManualMode() {
        return mode == 1;
    }
}
