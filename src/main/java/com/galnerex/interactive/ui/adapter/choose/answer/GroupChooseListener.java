/*
 * Records a choice on a grouped question. It marks the group finished and builds an AnswerBean
 * from the chosen id, title and flag, with the sentence id as q_id. The answer is stored both as
 * the group's selectedAnswer and as the sentence's customAnswer, so a group rebuilt through
 * AnswerGroup.of still shows it.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import android.text.TextUtils;

import com.example.ui.widget.question.QuestionChooseView;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

final class GroupChooseListener implements QuestionChooseView.OnChooseItemListener {

    private final AnswerGroup group;

    private GroupChooseListener(AnswerGroup group) {
        this.group = group;
    }

    public static QuestionChooseView.OnChooseItemListener of(AnswerGroup group) {
        return new GroupChooseListener(group);
    }

    @Override
    public void onChoose(String id, String flag, String title) {
        group.finished = true;
        XSFinishSentenceEntity.ChildrenBean.AnswerBean answerBean = new XSFinishSentenceEntity
                .ChildrenBean.AnswerBean();
        answerBean.setId(id);
        //title 为空时用空格占位
        title = TextUtils.isEmpty(title) ? " " : title;
        answerBean.setTitle(title);
        answerBean.setFlag(flag);
        answerBean.setFinish(true);
        answerBean.setQ_id(group.sentence.getId());
        group.selectedAnswer = answerBean;
        // Writing to the sentence as well keeps the pick after the wrapper and its group are
        // rebuilt from that sentence.
        group.sentence.customAnswer = answerBean;
    }
}
