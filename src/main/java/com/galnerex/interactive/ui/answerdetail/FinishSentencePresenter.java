/*
 * Presents cached fill-in questions one entry at a time in a choose-answer view. loadCache parses
 * the job content into question entities, then attaches saved answers either to each question's
 * children (types other than 180) or to whole questions (type 180). It then places the cursor on
 * the first unanswered entry and shows it. The cursor is currentIndex plus currentChildIndex;
 * moveNext and selectItem move it, and refreshNavigation then picks one of three navigation states
 * from isLastStep and the lastChild flag. submitAnswer posts the answer under the cursor, or only
 * sets the submit state when there is none.
 */
package com.galnerex.interactive.ui.answerdetail;

import android.text.TextUtils;

import com.example.ui.utils.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity.ChildrenBean;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.interactive.cache.CacheEntity;
import com.galnerex.interactive.cache.ReportParams;
import com.galnerex.interactive.ui.adapter.choose.answer.AnswerWrapper;
import com.galnerex.interactive.ui.practice.ChooseAnswerView;
import com.galnerex.mrouter.entity.JobCacheEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 句子补全
 */

public class FinishSentencePresenter extends XSCommonPresenter<ChooseAnswerView> {


    /**
     * The value 180 selects whole-question mode; any other value selects per-child mode.
     */
    private int questionType;
    /**
     * Progress total passed to the view. In child mode it is added up in initAnswers from child
     * counts; in type 180 it is the question count.
     */
    private int totalCount;
    /**
     * Starts empty; loadCache replaces it with the parsed list.
     */
    private List<XSFinishSentenceEntity> questions = new ArrayList<>();
    private String jobId;
    private String jobName;
    /**
     * Index of the question under the cursor.
     */
    private int currentIndex;
    /**
     * Index of the child within the current question; it is only meaningful in child mode.
     */
    private int currentChildIndex;
    /**
     * Raw saved-answer JSON from the cache; both init paths parse it with
     * CacheEntity.fromJsonArray.
     */
    private String answerData;
    /**
     * Set from CollectionUtils.isLast on the current child index after moves and selections, and
     * read through isNotLastChild. It starts false, so the first view update after loading reports
     * the child as not last.
     */
    private boolean lastChild;

    public void release() {

    }

    //================== 数据解析 ================//

    public String typeText() {
        return String.valueOf(questionType);
    }

    /**
     * Gson serializes the question list together with any answers attached during loading.
     */
    public String toJson() {
        Gson jsonParser = new Gson();
        return jsonParser.toJson(questions);
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public void loadCache(JobCacheEntity entity) {
        // A null entity or empty content returns before any field changes.
        if (entity == null || TextUtils.isEmpty(entity.content)) {
            return;
        }
        this.questionType = entity.type;
        this.jobId = entity.resultId;
        this.jobName = entity.jobName;
        String content = entity.content;
        // Kept in a field because fillCustomAnswers reads it directly, while initAnswers receives
        // it as an argument.
        this.answerData = entity.answers;
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray array = jsonObject.optJSONArray("content");
            if (array == null) {
                return;
            }
            Gson jsonParser = new Gson();
            // The TypeToken subclass keeps the generic list type so Gson builds
            // XSFinishSentenceEntity elements.
            Type type = new TypeToken<List<XSFinishSentenceEntity>>() {
            }.getType();

            List<XSFinishSentenceEntity> questions = (List<XSFinishSentenceEntity>) jsonParser.fromJson(array.toString(), type);

            // Assigned before the check, so a null parse result replaces the empty default list.
            // With no questions there is no cursor to place, so nothing more is done.
            this.questions = questions;
            if (questions == null || questions.isEmpty()) {
                return;
            }
            if (questionType != 180) {
                //转换答案
                initAnswers(questions, this.answerData);
            } else {
                //答案映射关系
                initSingleQuestion();
            }
            // Runs after the cursor has been placed, so the first navigation state matches the
            // located entry.
            refreshNavigation();
        } catch (JSONException e) {
            // Malformed content is only logged; the type, ids and answerData set above stay
            // changed.
            e.printStackTrace();
        }
    }

    //================== 业务逻辑 ================//

    public void moveNext() {
        // Type 180 steps whole questions; every other type steps children.
        if (this.questionType != 180) {
            moveToNextChild();
        } else {
            //单个题目类型
            moveToNextQuestion();
        }

    }

    /**
     * Does nothing on the last question, so with 3 questions index 2 stays 2. Otherwise it
     * advances, shows the question when it has an answer list, and refreshes navigation.
     */
    private void moveToNextQuestion() {
        int size = questions.size();
        LogUtils.error("laseQuestion: nextQuestion   " + currentIndex);
        if (currentIndex + 1 >= size) {
            return;
        }
        currentIndex++;
        XSFinishSentenceEntity question = questions.get(currentIndex);
        if (question.getAnswer() != null) {
            showAnswer(AnswerWrapper.ofSentence(question));
        }
        refreshNavigation();
    }

    /**
     * This guard returns only when currentIndex is already past the end. A question with no
     * children simply advances to the next question. With children, the last child moves on to
     * child 0 of the next question when one exists and otherwise stays put, while any other child
     * moves to the next child. For example, with 3 children, index 2 takes the next-question
     * branch.
     */
    private void moveToNextChild() {
        int size = questions.size();
        LogUtils.error("laseQuestion: nextQuestion   " + currentIndex);
        if (currentIndex + 1 > size) {
            return;
        }
        XSFinishSentenceEntity question = questions.get(currentIndex);
        List<XSFinishSentenceEntity.ChildrenBean> children = question.getChildren();
        if (children == null) {
            currentIndex++;
            showCurrentItem();
        } else {
            int childSize = children.size();
            if (currentChildIndex + 1 >= childSize) {
                //选择试卷的下一题或下一页
                if (hasNextQuestion()) {
                    //下一页
                    currentIndex++;
                    currentChildIndex = 0;
                    showCurrentItem();
                }
            } else {
                //下一小题
                currentChildIndex++;
                showCurrentItem();
            }
            lastChild = CollectionUtils.isLast(children, currentChildIndex);
        }
        refreshNavigation();
    }

    /**
     * Here position is the question index, with -1 read as 0, and index is the child index. For a
     * childless question, index instead picks the question itself. For example, selectItem(2, 1)
     * on a question with 4 children moves the cursor to question 1, child 2. Progress sent to the
     * view is answeredCount.
     */
    public void selectItem(int index, int position) {
        int size = questions.size();
        if (position > size) {
            return;
        }
        if (position == -1) {
            position = 0;
        }
        XSFinishSentenceEntity questionEntity = questions.get(position);
        List<XSFinishSentenceEntity.ChildrenBean> children = questionEntity.getChildren();
        if (children == null) {
            int questionSize = questions.size();
            if (index < questionSize) {
                XSFinishSentenceEntity newQuestionEntity = questions.get(index);
                this.currentIndex = index;
                showAnswer(AnswerWrapper.ofSentence(newQuestionEntity));
            }
        } else {
            int childSize = children.size();
            if (index > childSize) {
                return;
            }
            ChildrenBean item = children.get(index);
            AnswerWrapper answerWrapper = AnswerWrapper.ofChildBean(questionEntity, item);
            this.currentChildIndex = index;
            this.currentIndex = position;

            int answeredCount = answeredCount();
            mUIOption.showChooseItem(answerWrapper, totalCount, answeredCount, isNotLastChild());
            lastChild = CollectionUtils.isLast(children, currentChildIndex);
        }
        refreshNavigation();
    }

    /**
     * Counts the children of all questions before the cursor plus the child offset, whether or not
     * they were answered. With child counts 3 and 4 and the cursor at (1, 2), it returns 3 + 2 =
     * 5. Every earlier question must have a non-null children list.
     */
    public int answeredCount() {
        int currentQuestionIndex = currentIndex;
        int leftCount = 0;
        for (int index = 0; index < currentQuestionIndex; index++) {
            XSFinishSentenceEntity xsFinishSentenceEntity = questions.get(index);
            List<ChildrenBean> children = xsFinishSentenceEntity.getChildren();
            leftCount += children.size();
        }
        return leftCount + currentChildIndex;
    }

    public void submitAnswer(boolean enable) {
        // A null answer skips the network and only sets the submit state, which also keeps
        // fillCustomAnswer from receiving null.
        ChildrenBean.AnswerBean answerBean = currentAnswer();
        if (answerBean == null) {
            showSubmitResult(enable);
            return;
        }
        submitWork(enable);
    }


    //================== 数据刷新 ================//

    private void refreshNavigation() {
        // Three states: on the last step the view hides loading; before the last child it shows
        // nothing selected; on a last child that is not the last step it shows loading.
        boolean last = isLastStep();

        LogUtils.error("laseQuestion:  " + last + "  " + currentIndex);


        if (last) {
            showCompleted();
        } else {
            if (isNotLastChild()) {
                showFinishNavigation();
            } else {
                showNavigationHidden();
            }
        }
    }

    //================== 网络请求及处理 ================//

    private void submitWork(final boolean finish) {
        // Both parameter maps are built from the same job id and type, but only the first receives
        // the answer. The request runs on io and its callbacks run on the main thread; onNext
        // forwards the flag, and onComplete closes the dialog.
        showLoading();
        final Map<String, Object> reportResult = ReportParams.createResultCategoryParams(jobId, String.valueOf(questionType));
        final Map<String, Object> uploadJson = ReportParams.createResultCategoryParams(jobId, String.valueOf(questionType));
        final Map<String, Object> result = reportResult;
        fillCustomAnswer(result);
        Api.instance().getTaskService().submitWorkByXTBC(result, uploadJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<List<String>> baseEntity) {
                        showSubmitResult(finish);
                    }

                    @Override
                    public void onComplete() {
                        FinishSentencePresenter.this.dismissDialog();
                    }
                });
    }

    //================== 内部实现 ================//

    private ChildrenBean.AnswerBean currentAnswer() {
        // In child mode this reads the current child's custom answer, so the question must have
        // children and the cursor must be within them. In type 180 it reads the question's own
        // customAnswer field.
        ChildrenBean.AnswerBean answerBean = null;
        XSFinishSentenceEntity xsFinishSentenceEntity = questions.get(currentIndex);
        if (questionType != 180) {
            ChildrenBean childrenBean = xsFinishSentenceEntity.getChildren().get(currentChildIndex);
            answerBean = childrenBean.getCustomAnswer();
        } else {
            answerBean = xsFinishSentenceEntity.customAnswer;
        }
        return answerBean;
    }

    private boolean hasNextQuestion() {
        // True while at least one question follows the current one.
        return currentIndex + 1 < questions.size();
    }

    /**
     * In child mode, a cursor past the end counts as last. A question with children is last only
     * when it is the final question and the cursor is on its final child, so 3 children with child
     * index 2 gives true, while an earlier question with children gives false. A childless
     * question is last when it is the final question. Type 180 is last from index size - 1 onward.
     */
    private boolean isLastStep() {
        int size = questions.size();
        boolean flag = false;
        if (questionType != 180) {
            if (currentIndex >= size) {
                return true;
            }
            XSFinishSentenceEntity questionEntity = questions.get(currentIndex);
            //判断是否带有孩子
            List<ChildrenBean> children = questionEntity.getChildren();
            if (children != null) {
                if (currentIndex + 1 == size) {
                    int childSize = children.size();
                    return currentChildIndex + 1 >= childSize;
                }
            } else {
                flag = currentIndex + 1 >= size;
            }
        } else {
            flag = currentIndex >= size - 1;
        }
        return flag;
    }

    private boolean isNotLastChild() {
        return !lastChild;
    }


    private void showCompleted() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    private void showCurrentItem() {
        // Out-of-range question or child indexes return without a view call. A childless question
        // is shown only when it has an answer list.
        if (isAttached()) {
            int questionSize = questions.size();
            if (currentIndex >= questionSize) {
                return;
            }
            XSFinishSentenceEntity questionEntity = questions.get(currentIndex);
            List<XSFinishSentenceEntity.ChildrenBean> children = questionEntity.getChildren();
            if (children == null) {
                if (questionEntity.getAnswer() != null) {
                    showAnswer(AnswerWrapper.ofSentence(questionEntity));
                }
            } else {
                int childSize = children.size();
                if (currentChildIndex >= childSize) {
                    return;
                }
                ChildrenBean item = children.get(currentChildIndex);
                AnswerWrapper answerWrapper = AnswerWrapper.ofChildBean(questionEntity, item);
                int answeredCount = answeredCount();
                mUIOption.showChooseItem(answerWrapper, totalCount, answeredCount, isNotLastChild());
            }
        }

    }

    private void fillCustomAnswer(Map<String, Object> result) {
        // Sends the answer id keyed by q_id, which is the child id in child mode and the question
        // id in type 180. currentAnswer must be non-null, and submitAnswer checks that first.
        XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = currentAnswer();
        String qId = answerBean.getQ_id();
        ReportParams.putResult(result, answerBean.getId(), qId);
    }

    //================== 内部初始化 ================//

    private void initAnswers(List<XSFinishSentenceEntity> questions, String answerData) {
        Map<String, CacheEntity> map = CacheEntity.fromJsonArray(answerData);
        for (XSFinishSentenceEntity question : questions) {
            List<ChildrenBean> children = question.getChildren();
            if (children != null) {
                totalCount += children.size();
                // With no saved answers, the counting still runs but no answers are attached.
                if (map == null) {
                    continue;
                }
                for (ChildrenBean item : children) {
                    CacheEntity cacheEntity = map.get(item.getId());
                    if (cacheEntity == null) {
                        continue;
                    }
                    LogUtils.error(cacheEntity.toString());
                    ChildrenBean.AnswerBean answer = new ChildrenBean.AnswerBean();
                    answer.setId(cacheEntity.getResult());
                    answer.setTitle(cacheEntity.getResult());
                    answer.setFlag(item.getFlag());
                    answer.setFinish(true);
                    answer.setQ_id(item.getId());
                    item.setCustomAnswer(answer);
                }
            } else {
                List<ChildrenBean.AnswerBean> answers = question.getAnswer();
                if (answers != null) {
                    totalCount += answers.size();
                }
                break;
            }
        }
        locateUnansweredChild();
        showCurrentItem();
    }

    private void locateUnansweredChild() {
        // The default is the last child of the last question, used when every child is answered;
        // for example, a final question with 4 children gives (last, 3). Every question must have
        // a non-null children list.
        int questionIndex = questions.size() - 1;
        int childIndex = questions.get(questionIndex).getChildren().size() - 1;
        for (int indexQuestion = 0; indexQuestion < questions.size(); indexQuestion++) {
            List<ChildrenBean> children = questions.get(indexQuestion).getChildren();
            for (int indexChild = 0; indexChild < children.size(); indexChild++) {
                ChildrenBean item = children.get(indexChild);
                if (item.getCustomAnswer() == null) {
                    questionIndex = indexQuestion;
                    childIndex = indexChild;
                    //find the one
                    indexChild = children.size();
                    // Pushing both loop counters to their bounds ends both loops, so the first
                    // unanswered child in order is kept.
                    indexQuestion = questions.size();
                }
            }
        }
        this.currentIndex = questionIndex;
        this.currentChildIndex = childIndex;
    }

    /**
     * answer to item
     */
    private void initSingleQuestion() {
        // Answers must be attached before locateUnanswered reads customAnswer. totalCount is then
        // the question count, and the located question is shown when it has an answer list.
        fillCustomAnswers();
        locateUnanswered();
        totalCount = questions.size();
        XSFinishSentenceEntity entity = questions.get(currentIndex);
        if (entity.getAnswer() != null) {
            showAnswer(AnswerWrapper.ofSentence(entity));
        }
    }

    private void showAnswer(AnswerWrapper answerWrapper) {
        // The progress argument is currentIndex, so in type 180 it counts the questions before the
        // cursor.
        mUIOption.showChooseItem(answerWrapper, totalCount, currentIndex, isNotLastChild());
    }

    private void fillCustomAnswers() {
        // Saved entries are keyed by question id. A question with an entry gets a new answer whose
        // title comes from the option whose id equals the saved result, or a single space when no
        // option matches or its title is empty. The id is the saved result, finish is set and q_id
        // is the question id. A question with an entry must have a non-null answer list. Questions
        // without an entry are left untouched.
        Map<String, CacheEntity> cacheEntityMap = CacheEntity.fromJsonArray(answerData);
        for (XSFinishSentenceEntity question : questions) {
            String answeredTitle = null;
            String id = question.getId();
            CacheEntity cacheEntity = cacheEntityMap == null ? null : cacheEntityMap.get(id);
            if (cacheEntity == null) {
                //没有答案
            } else {
                String result = cacheEntity.getResult();
                //查找result实际的内容
                List<ChildrenBean.AnswerBean> answers = question.getAnswer();
                for (ChildrenBean.AnswerBean item : answers) {
                    if (TextUtils.equals(result, item.getId())) {
                        answeredTitle = item.getTitle();
                        break;
                    }
                }
                ChildrenBean.AnswerBean answerBean = new ChildrenBean.AnswerBean();
                answerBean.setId(result);
                answerBean.setTitle(TextUtils.isEmpty(answeredTitle) ? " " : answeredTitle);
                answerBean.setFinish(true);
                answerBean.setQ_id(id);
                question.customAnswer = answerBean;
            }
        }
    }

    private void locateUnanswered() {
        // Picks the first question without customAnswer, or the last question when all are
        // answered.
        int questionIndex = questions.size() - 1;
        int size = questions.size();
        for (int index = 0; index < size; index++) {
            XSFinishSentenceEntity entity = questions.get(index);
            if (entity.customAnswer == null) {
                questionIndex = index;
                break;
            }
        }
        this.currentIndex = questionIndex;
    }

    private void showFinishNavigation() {
        // Used while more children follow, and asks the view to show nothing selected.
        if (isAttached()) {
            mUIOption.showNoneSelected();
        }
    }

    private void showLoading() {
        // Called before a submit request, and asks the view to show its empty state.
        if (isAttached()) {
            mUIOption.showEmpty();
        }
    }

    private void showNavigationHidden() {
        // Used on a last child that is not the last step, and asks the view to show loading.
        if (isAttached()) {
            mUIOption.showLoading();
        }
    }

    private void showSubmitResult(boolean result) {
        // Forwards the caller's flag unchanged to the view's submit state.
        if (isAttached()) {
            mUIOption.setSubmitEnabled(result);
        }
    }

    private void dismissDialog() {
        if (isAttached()) {
            mUIOption.dismissDialog();
        }
    }
}
