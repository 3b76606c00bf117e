package com.galnerex.interactive.ui.adapter.answer.details;

import com.example.ui.adapterv1.MultiItemStatusAdapter;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.galnerex.interactive.ui.adapter.answer.details.question.AnswerDetailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the answer-detail page, with the loading, empty and no-network states.
 */
public class XSAnswerDetailAdapter extends MultiItemStatusAdapter {

    public XSAnswerDetailAdapter() {
        setDefaultState();
    }

    /** Each choice question as its rows: the question with its options, then the answer. */
    public void addAnswerDetails(List<XSAnswerDetailEntity> answerDetails) {
        List<AnswerDetailBase> items = new ArrayList<>();
        for (XSAnswerDetailEntity entity : answerDetails) {
            items.addAll(AnswerDetailItem.createItems(entity));
        }
        addAll(items);
    }
}
