/*
 * Holds one sentence's options and the current pick. GroupChooseListener writes a pick both here
 * and onto the sentence, so a group rebuilt later still shows it.
 */
package com.galnerex.interactive.ui.adapter.choose.answer;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.List;

public class AnswerGroup {
    public boolean finished;
    public List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answers;
    public XSFinishSentenceEntity sentence;
    public XSFinishSentenceEntity.ChildrenBean.AnswerBean selectedAnswer;

    public static AnswerGroup of(XSFinishSentenceEntity sentence,
                                 List<XSFinishSentenceEntity.ChildrenBean.AnswerBean> answer) {
        AnswerGroup group = new AnswerGroup();
        group.sentence = sentence;
        group.answers = answer;
        // Seeds the selection from the sentence's stored customAnswer, so an earlier choice is
        // marked again when the group is recreated.
        group.selectedAnswer = sentence.customAnswer;
        return group;
    }

}
