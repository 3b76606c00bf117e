package com.galnerex.interactive.ui.adapter.answer.details.dictation;

import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailPresenter;

/**
 * Row data for one dictated word: the word with the student's answer, and the presenter that plays
 * its reference audio.
 */
public class DictationWordItem {
    public XSDictationEntity.ContentBean.WordBean word;
    public AnswerDetailPresenter presenter;

    public static DictationWordItem create(XSDictationEntity.ContentBean.WordBean word, AnswerDetailPresenter presenter) {
        DictationWordItem item = new DictationWordItem();
        item.word = word;
        item.presenter = presenter;
        return item;
    }
}
