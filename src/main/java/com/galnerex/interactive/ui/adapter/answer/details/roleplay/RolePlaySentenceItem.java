package com.galnerex.interactive.ui.adapter.answer.details.roleplay;

import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailPresenter;

/**
 * Row data for one role-play line; the presenter plays the student's and the reference audio.
 */
public class RolePlaySentenceItem {
    public XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentence;
    public AnswerDetailPresenter presenter;

    public static RolePlaySentenceItem create(AnswerDetailPresenter presenter, XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentence) {
        RolePlaySentenceItem item = new RolePlaySentenceItem();
        item.sentence = sentence;
        item.presenter = presenter;
        return item;
    }
}
