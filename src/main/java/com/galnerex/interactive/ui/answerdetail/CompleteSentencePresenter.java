/*
 * Drives a sentence-completion screen from a cached job. loadCache parses the job's JSON content
 * into sentence items, copies saved answers onto children by id and, for types 181, 184 and 185,
 * moves itemIndex to the first sentence with an unanswered child and shows it. moveNextItem and
 * selectItem move the cursor fields and then push the current sentence, progress and navigation
 * state to the view, with each view call guarded by isAttached. submitOrSelect posts the current
 * sentence's answers when it holds any, and otherwise only sets the submit state. The other
 * methods read items, answerMap and questionType, so loadCache must succeed first.
 */
package com.galnerex.interactive.ui.answerdetail;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.galnerex.interactive.cache.CacheEntity;
import com.galnerex.interactive.cache.ReportParams;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;
import com.galnerex.interactive.ui.practice.CompleteSentenceView;
import com.galnerex.mrouter.entity.JobCacheEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 句子补全
 */
public class CompleteSentencePresenter extends XSCommonPresenter<CompleteSentenceView> {

    /**
     * Built by buildEntity during loadCache; computeFirstUnfinished walks its finishSentences and
     * toJson serializes it.
     */
    private XSInteractiveCompleteSentenceEntity sentenceData;
    /**
     * Flat cursor used only by types other than 181, 184 and 185; loadCache resets it to 0 and
     * moveNextItem advances it.
     */
    private int childIndex;
    /**
     * Copied from the cache entity's type; 181, 184 and 185 take the sentence-by-sentence flow,
     * and any other value takes the flat childIndex flow.
     */
    private int questionType;
    private String jobId;
    private String jobName;

    /**
     * Saved answers keyed by child id; loadCache sets it to an empty map rather than null, so
     * lookups here need no null check.
     */
    private Map<String, CacheEntity> answerMap;
    /**
     * One wrapper per parsed sentence, in the same order as finishSentences; itemIndex indexes
     * into this list.
     */
    private List<XSInteractiveItemCompleteSentenceEntity> items;
    /**
     * item 编号，从0开始
     */
    private int itemIndex;
    /**
     * 设置缺省的选中对象
     */
    private int childOffset;
    /**
     * Progress total given to the view; it is always set to the number of sentence items.
     */
    private int totalCount;

    public void release() {
    }

    //================== 数据解析 ================//

    public String typeText() {
        return String.valueOf(questionType);
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public String toJson() {
        // Before a successful loadCache sentenceData is null, which Gson writes as the JSON
        // literal null.
        Gson jsonParser = new Gson();
        return jsonParser.toJson(sentenceData);
    }

    public void loadCache(JobCacheEntity entity) {
        String content = entity.content;
        this.questionType = entity.type;
        this.jobId = entity.resultId;
        this.jobName = entity.jobName;
        // No answers saved yet gives null; every child is then unanswered.
        Map<String, CacheEntity> answers = CacheEntity.fromJsonArray(entity.answers);
        this.answerMap = answers != null ? answers : new HashMap<>();
        Gson jsonParser = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(content);
            // The content string is a JSON object whose "content" array holds the sentences;
            // without that array the method returns here and items and sentenceData stay unset.
            JSONArray array = jsonObject.optJSONArray("content");
            if (array == null) {
                return;
            }
            // The anonymous TypeToken subclass keeps the generic list type so Gson builds
            // XSFinishSentenceEntity elements instead of plain maps.
            Type type = new TypeToken<List<XSFinishSentenceEntity>>() {
            }.getType();
            // buildEntity reads answerMap, so answerMap has to be assigned before this call.
            XSInteractiveCompleteSentenceEntity sentenceEntity = buildEntity(
                    (List<XSFinishSentenceEntity>) jsonParser.fromJson(array.toString(), type));
            this.sentenceData = sentenceEntity;
            sentenceEntity.title = entity.title;
            // status takes the numeric question type, and remark repeats the job's result id.
            sentenceEntity.status = questionType;
            sentenceEntity.remark = entity.resultId;
            items = sentenceEntity.items;
            childIndex = 0;
            // These three types go through initSentences, which also locates the first unfinished
            // sentence and shows it; other types only record the count and wait for later
            // selectItem or moveNextItem calls.
            if (questionType == 181
                    || questionType == 184
                    || questionType == 185) {
                initSentences();
            } else {
                totalCount = items.size();
            }
        } catch (JSONException e) {
            // Malformed content is only logged; the type, ids and answerMap assigned above keep
            // their new values.
            e.printStackTrace();
        }
    }

    /**
     * For each parsed sentence, every child with a saved entry gets a new AnswerBean holding the
     * child's id, its pid as q_id and the saved result as title. Children with no entry are left
     * as parsed. Answers are attached before the sentence is wrapped by create. position records
     * the sentence count, so three parsed sentences give 3.
     */
    private XSInteractiveCompleteSentenceEntity buildEntity(@NonNull List<XSFinishSentenceEntity> entities) {
        XSInteractiveCompleteSentenceEntity sentenceData = new XSInteractiveCompleteSentenceEntity();
        List<XSInteractiveItemCompleteSentenceEntity> items = new ArrayList<>();
        for (XSFinishSentenceEntity item1 : entities) {
            List<XSFinishSentenceEntity.ChildrenBean> children = item1.getChildren();
            if (children != null) {
                for (XSFinishSentenceEntity.ChildrenBean item2 : children) {
                    CacheEntity cacheEntity = answerMap.get(item2.getId());
                    if (cacheEntity == null) {
                        continue;
                    }
                    //转换单个item的答案
                    XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
                    answerBean.setId(item2.getId());
                    answerBean.setQ_id(item2.getPid());
                    answerBean.setTitle(cacheEntity.getResult());
                    item2.setCustomAnswer(answerBean);
                }
            }
            XSInteractiveItemCompleteSentenceEntity sentenceItem = XSInteractiveItemCompleteSentenceEntity.create(item1);
            items.add(sentenceItem);
        }
        sentenceData.items = items;
        sentenceData.finishSentences = entities;
        sentenceData.position = entities.size();
        return sentenceData;
    }

    /**
     * Walks the sentences in order and stops at the first child whose saved result is absent or
     * empty, setting itemIndex to that sentence's index, because itemCount counts the sentences
     * already passed. A sentence with null children counts as finished. If nothing stops the scan,
     * itemIndex lands on the last sentence. For example, sentences A (all answered) and B (second
     * child empty) give 1, and three fully answered sentences give 2. Note that it reads
     * answerMap, not the children's custom answers.
     */
    private void computeFirstUnfinished() {
        boolean allFinished = false;
        int itemCount = 0;
        for (XSFinishSentenceEntity sentence : sentenceData.finishSentences) {
            List<XSFinishSentenceEntity.ChildrenBean> children = sentence.getChildren();
            if (children != null) {
                // 答案编号
                for (XSFinishSentenceEntity.ChildrenBean childEntity : children) {
                    CacheEntity cacheEntity = answerMap.get(childEntity.getId());
                    if (cacheEntity != null && !TextUtils.isEmpty(cacheEntity.getResult())) {
                        continue;
                    }
                    itemIndex = allFinished ? itemCount - 1 : itemCount;
                    return;
                }
            }
            // 题目编号
            itemCount++;
        }
        // Reached only when every child had a result. An empty sentence list leaves itemCount 0,
        // so itemIndex becomes -1 and showCurrentSentence then shows nothing.
        allFinished = true;
        itemIndex = allFinished ? itemCount - 1 : itemCount;
    }

    //================== 业务逻辑 ================//

    public void moveNextItem() {
        // Types 181, 184 and 185 all end in advance. Other types step childIndex while childIndex
        // + 1 <= size, so with 3 items it can go 0, 1, 2, 3 and then stop.
        if (questionType == 181 || questionType == 185) {
            advanceItem();
        } else if (questionType == 184) {
            advanceChild();
        } else {
            int size = items.size();
            if (childIndex + 1 <= size) {
                childIndex++;
                showChildIndex(childIndex);
            }
        }


    }

    private void showChildIndex(int index) {
        // Like every view helper here, this drops the call when no view is attached.
        if (isAttached()) {
            mUIOption.updateItemScore(index, totalCount);
        }
    }

    private void advanceItem() {
        advance();
    }

    private void advanceChild() {
        advance();
    }

    /**
     * Moves to the next sentence and clears childOffset. Past the end, itemIndex is clamped back
     * to the last index and the sentence is not re-shown, but progress and navigation still
     * refresh. For example, with 4 items, index 3 becomes 4 and is clamped back to 3. With no
     * items, the clamp gives -1.
     */
    private void advance() {
        childOffset = 0;
        itemIndex++;
        int size = items.size();
        if (itemIndex >= size) {
            itemIndex = size - 1;
        } else {
            showCurrentSentence();
        }
        refreshProgress();
        refreshNavigation();
    }

    public void submitOrSelect(boolean submit) {
        // hasAnyAnswer looks only at the sentence at itemIndex. Answers restored by buildEntity
        // carry the child id, so they count as present.
        if (hasAnyAnswer()) {
            submitWork(submit);
        } else {
            showSubmitResult(submit);
        }
    }

    /**
     * A negative index is a control code. The value -2 only records childOffset (ignored for type
     * 181), and any other negative value treats the second argument as a sentence index for types
     * 181 and 185. A valid index marks that item as the single selection with the given child,
     * moves itemIndex there, then shows the detail for 181 and 184 or scrolls to it for the rest.
     * An index at or past size changes nothing but the refresh. The second parameter shadows the
     * childIndex field.
     */
    public void selectItem(int index, int childIndex) {
        int size = items.size();
        if (index == -2) {
            if (isSentenceMode()) {
                return;
            }
            // childOffset feeds the flat-position check in hasNext for types other than 181, 184
            // and 185.
            childOffset = childIndex;
            refreshNavigation();
            refreshProgress();
            return;
        }
        if (index < 0) {
            if (isSentenceMode() || isOrderMode()) {
                // There is no range check on this index here; showCurrentSentence simply shows
                // nothing when it is out of range.
                itemIndex = childIndex;
                childOffset = 0;
                showCurrentSentence();
            }
        } else if (index < size) {
            Iterator<XSInteractiveItemCompleteSentenceEntity> iterator = items.iterator();
            while (iterator.hasNext()) {
                //重置选中对象
                XSInteractiveItemCompleteSentenceEntity entity = iterator.next();
                // Every item is cleared first so that only the chosen item carries a selectedIndex
                // other than -1.
                entity.selectedIndex = -1;
            }
            items.get(index).selectedIndex = childIndex;
            if (questionType == 181
                    || questionType == 184) {
                itemIndex = index;
                childOffset = 0;
                showCurrentSentence();
            } else {
                itemIndex = index;
                childOffset = 0;
                showItemAt(index);
            }
        }
        refreshProgress();
        refreshNavigation();
    }

    //================== 数据刷新 ================//

    public void refreshNavigation() {
        // Only the three sentence types change navigation. When hasNext reports the cursor is on
        // the last sentence, the view is told to hide loading; otherwise it is told to show
        // loading.
        if (questionType == 181
                || questionType == 184
                || questionType == 185) {
            if (hasNext()) {
                //提交导航
                showCompleted();
            } else {
                //下一题导航
                showNoNext();
            }
        }
    }

    /**
     * Sends a one-based position, so itemIndex 0 out of 5 items becomes markItem(5, 1).
     */
    private void refreshProgress() {
        if (isAttached()) {
            if (questionType == 181
                    || questionType == 184
                    || questionType == 185) {
                mUIOption.markItem(totalCount, itemIndex + 1);
            }
        }

    }

    //================== 网络请求及处理 ================//

    private void submitWork(final boolean ok) {
        // Both parameter maps are built from the same job id and type, but only the first receives
        // the answers before both go to submitWorkByXTBC. The request runs on the io scheduler and
        // its callbacks run on the main thread. onNext forwards the caller's flag to the submit
        // state, and onComplete closes the dialog.
        showLoading();
        final Map<String, Object> reportResult = ReportParams.createResultCategoryParams(jobId, String.valueOf(questionType));
        final Map<String, Object> uploadJson = ReportParams.createResultCategoryParams(jobId, String.valueOf(questionType));
        final Map<String, Object> result = reportResult;
        fillCustomAnswers(result);
        Api.instance().getTaskService().submitWorkByXTBC(result, uploadJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<List<String>> baseEntity) {
                        showSubmitResult(ok);
                    }

                    @Override
                    public void onComplete() {
                        CompleteSentencePresenter.this.dismissDialog();
                    }
                });
    }

    //================== 内部实现 ================//

    private List<XSFinishSentenceEntity.ChildrenBean> currentChildren() {
        // Children of the sentence at itemIndex; itemIndex has to be within items at this point.
        return items.get(itemIndex).sourceEntity.getChildren();
    }

    /**
     * The order matters: totalCount and the located itemIndex must be set before progress,
     * navigation and the sentence are pushed to the view.
     */
    private void initSentences() {

        this.totalCount = items.size();


        // The sentence title is shown as a toast.
        showTitle(sentenceData.title);

        computeFirstUnfinished();
        refreshProgress();
        refreshNavigation();

        showCurrentSentence();
    }

    private boolean isSentenceMode() {
        return questionType == 181;
    }

    private boolean isCompleteMode() {
        return questionType == 184;
    }

    private boolean isOrderMode() {
        return questionType == 185;
    }

    /**
     * For types 181, 184 and 185 this is true only once itemIndex reaches the last sentence. Other
     * types also require that the children of all earlier items plus childOffset equal totalCount
     * - 1. For example, if earlier items hold 4 children and totalCount is 5, childOffset must be
     * 0.
     */
    private boolean hasNext() {
        int size = items.size();
        if (isCompleteMode()) {
            if (itemIndex < size - 1) {
                return false;
            }
        } else if (isSentenceMode()) {
            if (itemIndex < size - 1) {
                return false;
            }
        } else if (isOrderMode()) {
            if (itemIndex < size - 1) {
                return false;
            }
        } else {
            if (itemIndex != size - 1) {
                return false;
            }
            int leftCount = 0;
            for (int index = 0; index < itemIndex; index++) {
                XSInteractiveItemCompleteSentenceEntity entity = items.get(index);
                List<XSFinishSentenceEntity.ChildrenBean> children = entity.children;
                if (children != null) {
                    leftCount += children.size();
                }
            }
            if (leftCount + childOffset != totalCount - 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as one child of the current sentence has a custom answer with a non-empty id;
     * children with no answer or an empty id are skipped.
     */
    private boolean hasAnyAnswer() {
        List<XSFinishSentenceEntity.ChildrenBean> elements = currentChildren();
        for (XSFinishSentenceEntity.ChildrenBean childrenBean : elements) {
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = childrenBean.getCustomAnswer();
            if (answerBean == null) {
                continue;
            }
            if (TextUtils.isEmpty(answerBean.getId())) {
                continue;
            }
            return true;
        }
        return false;
    }

    private void showCompleted() {
        // Used when the cursor is on the last sentence, and asks the view to hide its loading
        // state.
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    private void showItemAt(int index) {
        if (isAttached()) {
            mUIOption.scrollToItem(index);
        }
    }

    private void showNoNext() {
        // Used while more sentences follow, and asks the view to show its loading state.
        if (isAttached()) {
            mUIOption.showLoading();
        }
    }


    private void showCurrentSentence() {
        // The range check makes itemIndex -1 (empty list) or past the end a silent no-op.
        if (itemIndex >= 0 && itemIndex < items.size()) {
            XSInteractiveItemCompleteSentenceEntity entity = items.get(itemIndex);
            if (isAttached()) {
                mUIOption.showItemDetail(entity);
            }
        }
    }

    private void fillCustomAnswers(Map<String, Object> result) {
        // Each answered child of the current sentence adds its answer title as the result and its
        // answer id as the key; unanswered children add nothing.
        for (XSFinishSentenceEntity.ChildrenBean entity : currentChildren()) {
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = entity.getCustomAnswer();
            if (answerBean == null) {
                continue;
            }
            String id = answerBean.getId();
            ReportParams.putResult(result, answerBean.getTitle(), id);
        }
    }

    private void showTitle(String title) {
        if (isAttached()) {
            mUIOption.showToast(title);
        }
    }

    private void showSubmitResult(boolean result) {
        // Forwards the caller's flag unchanged to the view's submit button state.
        if (isAttached()) {
            mUIOption.setSubmitEnabled(result);
        }
    }

    private void dismissDialog() {
        if (isAttached()) {
            mUIOption.dismissDialog();
        }
    }

    private void showLoading() {
        // Called before a submit request, and asks the view to show its empty state.
        if (isAttached()) {
            mUIOption.showEmpty();
        }
    }
}
