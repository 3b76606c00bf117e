package com.galnerex.interactive.ui.adapter.open.question;

import com.galnerex.interactive.ui.adapter.answer.details.image.AnswerDetailImageEntity;

/**
 * The photo a student gave as an open-question answer; its url is shown as an answer-detail
 * picture.
 */
public class OpenQuestionPictureItem extends AnswerDetailImageEntity {
    public String id;
    public String type;
}
