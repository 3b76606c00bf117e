package com.galnerex.interactive.ui.adapter.answer.details.text;

import android.text.Spanned;

import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailPresenter;
import com.galnerex.interactive.ui.helper.AnswerHelper;
import com.galnerex.mrouter.e.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Row data for one paragraph: its sentences' reference audio (audioUrls, played in turn) and the
 * student's one recording of it (tokenId locally, audioUrl on the server). Every sentence of a
 * paragraph carries the paragraph's answer, so the first answered one is read.
 */
public class TextSentenceItem {
    public String text;
    public String score;
    public Spanned formattedQuality;
    public String tokenId = "";
    public String audioUrl = "";
    public List<String> audioUrls = new ArrayList<>();
    public AnswerDetailPresenter presenter;

    public static TextSentenceItem create(XSTextAnswerDetailEntity.ContentBean.DuanBean duan, AnswerDetailPresenter presenter) {
        TextSentenceItem item = new TextSentenceItem();
        item.presenter = presenter;
        StringBuilder text = new StringBuilder();
        for (XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean sentence : duan.getSentence()) {
            text.append(sentence.getText());
            item.audioUrls.add(AppConfig.getInstance().getDataUrl() + sentence.getSound());
            XSTextAnswerDetailEntity.ContentBean.DuanBean.SentenceBean.AnswerBean answer = sentence.getAnswer();
            if (answer != null && item.score == null) {
                item.score = answer.getScore();
                item.tokenId = AnswerHelper.getAudioName(answer.getQuality());
                item.audioUrl = AnswerHelper.getAudioUrl(answer.getQuality());
                item.formattedQuality = AnswerHelper.formatQuality(answer.getQuality());
            }
        }
        item.text = text.toString();
        return item;
    }
}
