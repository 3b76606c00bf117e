/*
 * Pairs a word answer's content with the presenter that plays its audio, so one object carries
 * both to the row binder and the click listeners.
 */
package com.galnerex.interactive.ui.adapter.answer.details.word;

import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailPresenter;

public class WordDetailItem {
    public XSWordsAnswerDetailEntity.ContentBean content;
    public AnswerDetailPresenter audioPlayer;

    public static WordDetailItem create(AnswerDetailPresenter player,XSWordsAnswerDetailEntity.ContentBean content){
        WordDetailItem item = new WordDetailItem();
        item.content = content;
        item.audioPlayer = player;
        return item;
    }
}
