/*
 * Records a choice on a child question. It marks the child finished and stores a new AnswerBean
 * built from the chosen id, flag and title, with the child's id as q_id. ChildAnswerDelegate reads
 * this customAnswer to mark the selected option on the next bind.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import com.example.ui.widget.question.QuestionChooseView;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

final class ChildChooseListener implements QuestionChooseView.OnChooseItemListener {

    private final XSFinishSentenceEntity.ChildrenBean childBean;

    private ChildChooseListener(XSFinishSentenceEntity.ChildrenBean childBean) {
        this.childBean = childBean;
    }

    public static QuestionChooseView.OnChooseItemListener of
            (XSFinishSentenceEntity.ChildrenBean childBean) {
        return new ChildChooseListener(childBean);
    }

    @Override
    public void onChoose(String id, String flag, String title) {
        childBean.isFinish = true;
        XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = new XSFinishSentenceEntity
                .ChildrenBean.AnswerBean();
        answerBean.setId(id);
        answerBean.setTitle(title);
        answerBean.setFlag(flag);
        answerBean.setFinish(true);
        answerBean.setQ_id(childBean.getId());
        // Each call replaces the stored answer rather than adding one, so only the latest choice
        // is kept.
        childBean.setCustomAnswer(answerBean);
    }
}
