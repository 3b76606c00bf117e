/*
 * Drives the answer menu and the submission of one interactive task. initData must run first: it
 * reads the task id and the numeric type, deserializes the tagged JSON into the model field for
 * that type, sends menu sections to the view and refreshes the menu if answers are already done.
 * submit and submitByType later check completeness for the same type and, when it holds or is
 * forced, post the answers through submitWork and then submitCategoryTask2, which may sync all
 * tasks before the score is shown; type 200 goes straight to the category call. Every view call
 * goes through a wrapper that does nothing once the view is detached.
 */
package com.galnerex.interactive.ui.answerdetail;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSubmitResEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.cache.ReportParams;
import com.galnerex.interactive.ui.adapter.answer.menu.AnswerMenuSection;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.open.question.InputItem;
import com.galnerex.interactive.ui.adapter.open.question.PictureItem;
import com.galnerex.interactive.ui.adapter.open.question.RecordItem;
import com.galnerex.interactive.ui.practice.MenuView;
import com.galnerex.mrouter.entity.DataTagEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InteractiveFinishPresenter extends XSCommonPresenter<MenuView> {
    /**
     * Model for types 181, 184 and 185, set by parseCompleteSentence or parseCompleteSentenceList
     * and read again by the completeness check and submitCompleteSentence.
     */
    private XSInteractiveCompleteSentenceEntity completeSentenceEntity;
    /**
     * Model for types 182 and 183 and for every type initData has no case for, 180 included; for
     * 182 and 183 the answers live on each entity's children, for the others on the entity's own
     * customAnswer.
     */
    private List<XSFinishSentenceEntity> sentenceList;
    /**
     * Question groups for type 200, taken from ItemListener.questionGroups rather than from the
     * tag JSON; the checks look at record, picture and input items inside each group.
     */
    private List<List> groupedAnswers;
    /**
     * Numeric type code set by initData; it picks both the parser and the submit path, and 200
     * also marks free mode.
     */
    private int taskType;
    private String taskId;

    /**
     * Each view wrapper below skips the call when the view is detached, so network callbacks
     * arriving after detach change nothing on screen.
     */
    private void showMenuItems(ArrayList<AnswerMenuSection> menuItems) {
        if (isAttached()) {
            mUIOption.showMenuItems(menuItems);
        }
    }

    /**
     * Closes the menu; used when the final all-task sync request fails.
     */
    private void showSubmitError() {
        if (isAttached()) {
            mUIOption.onMenuClosed();
        }
    }

    /**
     * Shown when submitByType finds unfinished answers and force is false.
     */
    private void showIncompleteTip() {
        if (isAttached()) {
            mUIOption.showEmptyMenu();
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideMenu();
        }
    }

    /**
     * The loading state is shown through the menu-ready call and cleared through hideMenu.
     */
    private void showLoading() {
        if (isAttached()) {
            mUIOption.onMenuReady();
        }
    }

    /**
     * The view receives the task type as a string plus the task id, and gets retried before
     * allCompleted, so the argument order differs from this method's parameters.
     */
    private void showResult(int score, boolean allCompleted, boolean retried) {
        if (isAttached()) {
            mUIOption.showAnswerResult(score, String.valueOf(taskType), taskId, retried, allCompleted, isFreeMode());
        }
    }

    /**
     * First submission step: posts the answer map built by one of the submit* methods together
     * with keyIdMap, which carries only the task id and category. Only a non-empty returned list
     * moves on to submitCategoryTask2.
     */
    private void submitWork(Map<String, Object> answerMap, Map<String, Object> keyIdMap) {
        showLoading();
        Api.instance().getTaskService().submitWorkByXTBC(answerMap, keyIdMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<List<String>> listBaseEntity) {
                        // Null data ends the flow with no toast and no second request.
                        if (listBaseEntity.data != null) {
                            if (!listBaseEntity.data.isEmpty()) {
                                submitCategoryTask2();
                            } else {
                                // An empty list is treated as missed questions, and the toast text
                                // includes the returned list.
                                ToastUtils.showCenterToast("有题目遗漏!!," + listBaseEntity.data.toString());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Second step: asks the server to score the task by id and category. If the response says
     * every task is complete, a third request syncs all tasks and the score is shown only after it
     * succeeds; otherwise the score is shown at once with allCompleted false.
     */
    private void submitCategoryTask2() {
        Map<String, Object> params = ReportParams.createResultIdParams(taskId);
        ReportParams.putCategory(params, String.valueOf(taskType));
        Api.instance().getTaskService().submitCategoryTask(params)
                .filter(new Predicate<BaseEntity<XSSubmitResEntity>>() {
                    @Override
                    public boolean test(BaseEntity<XSSubmitResEntity> answerDataBaseEntity) throws Exception {
                        // Null responses are dropped here so onNext can read the data field
                        // without checking the wrapper.
                        if (answerDataBaseEntity == null) {
                            return false;
                        }
                        return true;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSSubmitResEntity>>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(BaseEntity<XSSubmitResEntity> answerDataBaseEntity) {
                        // A response without data shows no result at all.
                        if (answerDataBaseEntity.data == null) {
                            return;
                        }
                        int totalScore = answerDataBaseEntity.data.totalScore;
                        boolean completedAll = answerDataBaseEntity.data.isCompleteAll;
                        // These locals are read inside the nested observer, so they must stay
                        // effectively final.
                        boolean hasRedo = answerDataBaseEntity.data.isRedo();
                        if (completedAll) {
                            showLoading();
                            Map<String, Object> memoMap = ReportParams.createResultMemoParams(taskId);
                            // The analytics event fires before the sync request is sent, whatever
                            // its outcome.
                            AnalyticsEventAgent.getInstance().EventTaskSync();
                            Api.instance().getTaskService().submitAllTasks(memoMap)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new XSObserver<BaseEntity<Object>>() {
                                        @Override
                                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            // On failure the menu is closed and no score is shown.
                                            showSubmitError();
                                        }

                                        @Override
                                        public void onNext(BaseEntity<Object> answerBaseEntity) {
                                            showResult(totalScore, true, hasRedo);
                                        }

                                        @Override
                                        public void onComplete() {
                                            hideLoading();
                                        }
                                    });
                        } else {
                            showResult(totalScore, false, hasRedo);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Clears the loading state once the scoring request completes; the nested
                        // sync request clears it again in its own onComplete.
                        hideLoading();
                    }
                });
    }

    /**
     * 描述：完成句子作答
     */
    private void submitCompleteSentence() {
        // Both maps start from the same task id and category; only params receives answers, one
        // entry per status keyed by its childId, while keyIdMap is sent unchanged.
        Map<String, Object> params = ReportParams.createResultCategoryParams(taskId, String.valueOf(taskType));
        Map<String, Object> keyIdMap = ReportParams.createResultCategoryParams(taskId, String.valueOf(taskType));

        for (XSInteractiveItemCompleteSentenceEntity item : completeSentenceEntity.items) {
            for (XSInteractiveItemCompleteSentenceEntity.XSInteractiveItemStatusEntity status : item.statuses) {
                String userAnswer = "";
                // A null or empty answer is sent as an empty string, so every status still gets an
                // entry.
                if (!TextUtils.isEmpty(status.answer)) {
                    userAnswer = status.answer;
                }
                ReportParams.putResultClickNext(params, status.childId, userAnswer, false);
            }
        }
        submitWork(params, keyIdMap);
    }

    /**
     * Types 182 and 183: one entry per child. A child with a customAnswer sends the answer's q_id
     * with the answer's id as the value; a child without one sends its own id with an empty value.
     */
    private void submitChildAnswers() {
        Map<String, Object> params = ReportParams.createResultCategoryParams(taskId, String.valueOf(taskType));
        Map<String, Object> keyIdMap = ReportParams.createResultCategoryParams(taskId, String.valueOf(taskType));

        for (XSFinishSentenceEntity entity : sentenceList) {
            List<XSFinishSentenceEntity.ChildrenBean> children = entity.getChildren();

            // An entity with no children is skipped, as checkChildrenFinish does.
            if (children == null) {
                continue;
            }
            for (XSFinishSentenceEntity.ChildrenBean child : children) {
                XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = child.getCustomAnswer();
                if (answer != null) {
                    String key = answer.getId();
                    String userAnswer = "";
                    if (!TextUtils.isEmpty(key)) {
                        userAnswer = key;
                    }
                    ReportParams.putResultClickNext(params, answer.getQ_id(), userAnswer, false);
                } else {
                    ReportParams.putResultClickNext(params, child.getId(), "", false);
                }
            }
        }
        submitWork(params, keyIdMap);
    }

    /**
     * Type 180 and unlisted types: the same reporting as submitChildAnswers one level up, using
     * each entity's customAnswer, or the entity id with an empty value when there is none.
     */
    private void submitFinishSentenceAnswers() {
        Map<String, Object> params = ReportParams.createResultCategoryParams(taskId, String.valueOf(taskType));
        Map<String, Object> keyIdMap = ReportParams.createResultCategoryParams(taskId, String.valueOf(taskType));

        for (XSFinishSentenceEntity fillEntity : sentenceList) {
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = fillEntity.customAnswer;
            if (answer != null) {
                String key = answer.getId();
                String userAnswer = "";
                if (!TextUtils.isEmpty(key)) {
                    userAnswer = key;
                }
                ReportParams.putResultClickNext(params, answer.getQ_id(), userAnswer, false);
            } else {
                ReportParams.putResultClickNext(params, fillEntity.getId(), "", false);
            }
        }
        submitWork(params, keyIdMap);
    }

    /**
     * Handles type 180 and every type initData has no case for. Unlike the other parsers it has no
     * empty-tag check: the whole list becomes one menu section, and when deserialization yields
     * null an empty section list is still sent to the view.
     */
    private void parseDefaultList(DataTagEntity entity, Gson gson) {
        sentenceList = gson.fromJson(entity.tag, new TypeToken<List<XSFinishSentenceEntity>>() {
        }.getType());
        ArrayList<AnswerMenuSection> questionTrace = new ArrayList<>();
        if (sentenceList != null) {
            questionTrace.add(AnswerMenuSection.fromFinishSentences(sentenceList));
            checkFinishSentenceFinish(sentenceList);
        }
        showMenuItems(questionTrace);
    }


    /**
     * Types 182 and 183: one menu section per entity, indexed by position. An empty tag returns
     * before any menu is shown and leaves sentenceList as it was.
     */
    private void parseSentenceList(DataTagEntity dataTagEntity, Gson gson) {
        if (TextUtils.isEmpty(dataTagEntity.tag)) {
            return;
        }
        sentenceList = gson.fromJson(dataTagEntity.tag, new TypeToken<List<XSFinishSentenceEntity>>() {
        }.getType());
        ArrayList<AnswerMenuSection> questionTrace = new ArrayList<>();
        if (sentenceList != null) {
            int count = sentenceList.size();
            for (int pageIndex = 0; pageIndex < count; pageIndex++) {
                questionTrace.add(AnswerMenuSection.fromFinishSentence(pageIndex, sentenceList.get(pageIndex)));
            }
            checkChildrenFinish(sentenceList);
        }
        showMenuItems(questionTrace);
    }

    /**
     * 完成句子
     */
    private void parseCompleteSentence(DataTagEntity dataTagEntity, Gson gson) {
        if (TextUtils.isEmpty(dataTagEntity.tag)) {
            return;
        }
        // Type 184: one menu section per item, indexed by position, unlike
        // parseCompleteSentenceList which folds all items into a single section.
        completeSentenceEntity = gson.fromJson(dataTagEntity.tag, XSInteractiveCompleteSentenceEntity.class);
        List<XSInteractiveItemCompleteSentenceEntity> items = completeSentenceEntity.items;
        ArrayList<AnswerMenuSection> questionTrace = new ArrayList<>();
        if (items != null) {
            int count = items.size();
            for (int pageIndex = 0; pageIndex < count; pageIndex++) {
                questionTrace.add(AnswerMenuSection.fromCompleteSentence(pageIndex, items.get(pageIndex)));
            }
            checkCompleteSentenceFinish(items);
        }
        showMenuItems(questionTrace);
    }

    private void parseGroupedAnswers(DataTagEntity dataTagEntity, Gson gson) {
        // The static question groups are read instead of the tag, so the entity and gson arguments
        // are not used; a null value returns before any menu is shown.
        List<List> questionGroups = ItemListener.questionGroups;
        if (questionGroups == null) {
            return;
        }
        // The same list object is stored, so later changes made through
        // ItemListener.questionGroups are seen by the completeness checks.
        groupedAnswers = questionGroups;
        ArrayList<AnswerMenuSection> questionTrace = new ArrayList<>();
        if (groupedAnswers != null) {
            int count = groupedAnswers.size();
            for (int pageIndex = 0; pageIndex < count; pageIndex++) {
                questionTrace.add(AnswerMenuSection.fromOpenQuestion(pageIndex, groupedAnswers.get(pageIndex)));
            }
            // Unlike the other parsers, the menu is refreshed here only when every open item is
            // filled.
            notifyIfOpenFinished();
        }
        showMenuItems(questionTrace);
    }

    /**
     * 完成句子
     *
     * @param dataTagEntity DataTagEntity
     * @param gson          Gson
     */
    private void parseCompleteSentenceList(DataTagEntity dataTagEntity, Gson gson) {
        if (TextUtils.isEmpty(dataTagEntity.tag)) {
            return;
        }

        // Types 181 and 185: all items go into one menu section.
        completeSentenceEntity = gson.fromJson(dataTagEntity.tag, XSInteractiveCompleteSentenceEntity.class);
        List<XSInteractiveItemCompleteSentenceEntity> items = completeSentenceEntity.items;
        ArrayList<AnswerMenuSection> questionTrace = new ArrayList<>();
        if (items != null) {
            questionTrace.add(AnswerMenuSection.fromCompleteSentences(items));
            checkCompleteSentenceFinish(items);
        }
        showMenuItems(questionTrace);
    }

    /**
     * Refreshes the menu as soon as one child answer is finished, not when all are. Example: three
     * items where only the first child of the first item is finished still trigger refreshMenu. It
     * walks item.children, while submitCompleteSentence reads item.statuses.
     */
    private void checkCompleteSentenceFinish(List<XSInteractiveItemCompleteSentenceEntity> items) {
        boolean completed = false;
        outer:
        for (XSInteractiveItemCompleteSentenceEntity item : items) {
            for (XSFinishSentenceEntity.ChildrenBean child : item.children) {
                XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = child.getCustomAnswer();
                if (answer != null && answer.isFinish()) {
                    completed = true;
                    break outer;
                }
            }
        }
        if (completed) {
            notifyAllFinished();
        }
    }

    /**
     * Checked before submitting types 181, 184 and 185. True only when the list is non-empty and
     * every item reports isAllFilled; an empty or null list gives false. Example: items [filled,
     * unfilled, filled] stop at the second and return false.
     */
    private boolean isCompleteSentenceFinished() {
        boolean finished = false;
        List<XSInteractiveItemCompleteSentenceEntity> items = completeSentenceEntity.items;
        if (items != null) {
            for (XSInteractiveItemCompleteSentenceEntity item : items) {
                if (item.isAllFilled()) {
                    finished = true;
                } else {
                    finished = false;
                    break;
                }
            }
        }
        return finished;
    }

    /**
     * Returns false as soon as a record, picture or input item has no content.
     */
    private boolean isOpenQuestionAllFilled() {
        // Starts true, so an empty group list counts as filled; items of any other class leave the
        // value unchanged and never block submission.
        boolean finished = true;
        if (groupedAnswers == null) {
            return false;
        }
        outer:
        for (List group : groupedAnswers) {
            for (Object item : group) {
                if (item instanceof RecordItem) {
                    String path = ((RecordItem) item).recordPath;
                    finished = !TextUtils.isEmpty(path);
                } else if (item instanceof PictureItem) {
                    String path = ((PictureItem) item).imagePath;
                    finished = !TextUtils.isEmpty(path);
                } else if (item instanceof InputItem) {
                    String path = ((InputItem) item).text;
                    finished = !TextUtils.isEmpty(path);
                }
                // The first empty record path, image path or input text ends both loops with
                // false.
                if (!finished) {
                    break outer;
                }
            }
        }
        return finished;
    }

    /**
     * As in checkCompleteSentenceFinish, one finished top-level answer is enough to refresh the
     * menu.
     */
    private void checkFinishSentenceFinish(List<XSFinishSentenceEntity> list) {
        boolean completed = false;
        for (XSFinishSentenceEntity item : list) {
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = item.customAnswer;
            {
                if (answer != null && answer.isFinish()) {
                    completed = true;
                    break;
                }
            }
        }
        if (completed) {
            notifyAllFinished();
        }
    }

    /**
     * Checked before submitting type 180: every entity needs a finished customAnswer. An empty
     * list returns false because result starts false and the loop never runs.
     */
    private boolean isAllAnswerFinished() {
        if (sentenceList == null) {
            return false;
        }
        boolean result = false;
        for (XSFinishSentenceEntity item : sentenceList) {
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = item.customAnswer;
            if (answer != null && answer.isFinish()) {
                result = true;
            } else {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 从子项目查询答案
     */
    private void checkChildrenFinish(List<XSFinishSentenceEntity> list) {
        // Entities without children are skipped; the first finished child answer anywhere
        // refreshes the menu.
        boolean completed = false;
        outer:
        for (XSFinishSentenceEntity entity : list) {
            List<XSFinishSentenceEntity.ChildrenBean> children = entity.getChildren();
            if (children == null) {
                continue;
            }
            for (XSFinishSentenceEntity.ChildrenBean child : children) {
                XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = child.getCustomAnswer();
                if (answer != null && answer.isFinish()) {
                    completed = true;
                    break outer;
                }
            }
        }
        if (completed) {
            notifyAllFinished();
        }
    }

    /**
     * Checked before submitting types 182 and 183; entities with null children are skipped, so
     * they never make the result false on their own.
     */
    private boolean isAllChildrenFinished() {
        if (sentenceList == null) {
            return false;
        }
        // Any unfinished child gives false. Null or all-empty children give false.
        boolean result = false;
        for (XSFinishSentenceEntity item : sentenceList) {
            List<XSFinishSentenceEntity.ChildrenBean> children = item.getChildren();
            if (children == null) {
                continue;
            }
            for (XSFinishSentenceEntity.ChildrenBean child : children) {
                XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = child.getCustomAnswer();
                if (answer != null && answer.isFinish()) {
                    result = true;
                } else {
                    return false;
                }
            }
        }
        return result;
    }

    /**
     * Type 200 is free mode; the flag goes to the result view with the score.
     */
    private boolean isFreeMode() {
        return taskType == 200;

    }

    /**
     * Called only from parseGroupedAnswers; it refreshes when isOpenQuestionAllFilled holds.
     */
    private void notifyIfOpenFinished() {
        if (isOpenQuestionAllFilled()) {
            notifyAllFinished();
        }
    }

    /**
     * Every completion check ends here, asking the view to refresh its menu.
     */
    private void notifyAllFinished() {
        if (isAttached()) {
            mUIOption.refreshMenu();
        }
    }

    /**
     * Submits only when the current answers are complete; otherwise the view shows its empty-menu
     * tip.
     */
    public void submit() {
        submitByType(false);
    }

    /**
     * force skips the completeness check. Each case must match the model initData filled: 180
     * reads sentenceList from parseDefaultList, 181, 184 and 185 read completeSentenceEntity, 182
     * and 183 read the children in sentenceList, and 200 reads groupedAnswers. Types not listed do
     * nothing here although initData parsed them as a default list.
     */
    public void submitByType(boolean force) {
        switch (taskType) {
            case 180:
                if (force || isAllAnswerFinished()) {
                    submitFinishSentenceAnswers();
                } else {
                    showIncompleteTip();
                }
                break;
            case 181:
            case 185:
                if (force || isCompleteSentenceFinished()) {
                    submitCompleteSentence();
                } else {
                    showIncompleteTip();
                }
                break;
            case 182:
            case 183:
                if (force || isAllChildrenFinished()) {
                    submitChildAnswers();
                } else {
                    showIncompleteTip();
                }
                break;
            case 184:
                if (force || isCompleteSentenceFinished()) {
                    submitCompleteSentence();
                } else {
                    showIncompleteTip();
                }
                break;
            // Free mode skips submitWork, so no per-question answers are posted before scoring.
            case 200:
                if (force || isOpenQuestionAllFilled()) {
                    submitCategoryTask2();
                } else {
                    showIncompleteTip();
                }
                break;
            default:
                break;
        }
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Must run before submit, since it sets taskId and taskType, which every request and branch
     * reads. A null entity leaves all state unchanged.
     */
    public void initData(DataTagEntity entity) {
        if (entity == null) {
            return;
        }
        Gson gson = new Gson();

        String token = entity.typeText;
        taskId = entity.jobId;
        // The type code is parsed from the string in typeText. Example: "182" gives 182, which
        // selects parseSentenceList and, on submit, submitChildAnswers.
        taskType = XSNumberFormatUtils.stringFormatInt(token);

        // 181 and 185 share a parser, as do 182 and 183; 180 and any other code fall through to
        // the default list parser.
        switch (taskType) {
            case 181:
            case 185:
                parseCompleteSentenceList(entity, gson);
                break;
            case 182:
                parseSentenceList(entity, gson);
                break;
            case 183:
                parseSentenceList(entity, gson);
                break;
            case 184:
                parseCompleteSentence(entity, gson);
                break;
            case 200:
                parseGroupedAnswers(entity, gson);
                break;
            default:
                parseDefaultList(entity, gson);
                break;
        }
    }
}
