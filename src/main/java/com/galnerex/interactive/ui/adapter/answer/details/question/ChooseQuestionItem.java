/*
 * Wraps an answer detail entity as the item type that ChooseQuestionDelegate binds; create only
 * stores the entity.
 */
package com.galnerex.interactive.ui.adapter.answer.details.question;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.AnswerDetailBase;

/**
 * des:选择题
 */
public class ChooseQuestionItem extends AnswerDetailBase {

    public static ChooseQuestionItem create(XSAnswerDetailEntity entity) {
        ChooseQuestionItem item = new ChooseQuestionItem();
        item.entity = entity;
        return item;
    }

}
