/*
 * Row data made through create, holding a passage's content bean, the presenter and the passage's
 * position; TextParagraphDelegate reads content's getPian_name and the position plus one for the
 * heading.
 */
package com.galnerex.interactive.ui.adapter.answer.details.text;

import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.galnerex.interactive.ui.answerdetail.AnswerDetailPresenter;

/**
 * Header row of one passage; position counts the passages from 0.
 */
public class TextParagraphItem {
    public XSTextAnswerDetailEntity.ContentBean content;
    /**
     * The presenter travels with the row, but the heading binding reads only content and position.
     */
    public AnswerDetailPresenter presenter;
    public int position;

    public static TextParagraphItem create(XSTextAnswerDetailEntity.ContentBean content, AnswerDetailPresenter presenter, int position) {
        TextParagraphItem item = new TextParagraphItem();
        item.content = content;
        item.presenter = presenter;
        item.position = position;
        return item;
    }
}
