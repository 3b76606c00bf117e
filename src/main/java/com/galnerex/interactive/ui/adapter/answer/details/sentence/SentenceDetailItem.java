/*
 * Holds one sentence row's data: the content bean, the presenter that plays its audio, and the
 * quality text formatted once at creation so that binding can reuse it.
 */
package com.galnerex.interactive.ui.adapter.answer.details.sentence;

import android.text.Spanned;

import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailPresenter;
import com.galnerex.interactive.ui.helper.AnswerHelper;

public class SentenceDetailItem {
    public XSSenAnswerDetailEntity.ContentBean content;
    // 播放者
    public AnswerDetailPresenter audioPlayer;
    public Spanned formattedQuality;

    public static SentenceDetailItem create(AnswerDetailPresenter presenter, XSSenAnswerDetailEntity.ContentBean content) {
        SentenceDetailItem item = new SentenceDetailItem();
        item.content = content;
        item.audioPlayer = presenter;
        // content must be non-null, because its answer is read at once. Without an answer,
        // formattedQuality stays null and the delegate hides the score.
        XSSenAnswerDetailEntity.ContentBean.AnswerBean answer = content.getAnswer();
        if (answer != null) {
            item.formattedQuality = AnswerHelper.formatQuality(answer.getQuality());
        }
        return item;
    }
}
