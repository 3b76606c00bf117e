/*
 * Builds the list rows for one answer detail entity: either a single wrapper item, or a question
 * row followed by a result row, each holding the same entity.
 */
package com.galnerex.interactive.ui.adapter.answer.details.question;

import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.AnswerDetailBase;

import java.util.ArrayList;
import java.util.List;

public class AnswerDetailItem extends AnswerDetailBase {

    public static AnswerDetailItem create(XSAnswerDetailEntity entity) {
        AnswerDetailItem item = new AnswerDetailItem();
        item.entity = entity;
        return item;
    }

    /**
     * Order matters here. The choice question is added first and the result after it, so the
     * question is listed above the answer summary. A null factory result is left out of the list
     * rather than added.
     */
    public static List<AnswerDetailBase> createItems(XSAnswerDetailEntity entity) {
        List<AnswerDetailBase> items = new ArrayList<>();
        ChooseQuestionItem chooseQuestionItem = ChooseQuestionItem.create(entity);
        if (chooseQuestionItem != null) {
            items.add(chooseQuestionItem);
        }
        AnswerResultItem answerResultItem = AnswerResultItem.create(entity);
        if (answerResultItem != null) {
            items.add(answerResultItem);
        }
        return items;
    }


}
