/*
 * Relays each edit typed into the fill-in view back to the bound sentence entity, so that entity's
 * answers and blank statuses change in place.
 */
package com.galnerex.interactive.ui.adapter.finish.sentence;

import com.example.ui.widget.summary.XSSummaryTestView;

final class AnswerChangeWatcher implements XSSummaryTestView.XSTextWatcher {
    private final XSInteractiveItemCompleteSentenceEntity entity;

    private AnswerChangeWatcher(XSInteractiveItemCompleteSentenceEntity entity) {
        this.entity = entity;
    }

    public static XSSummaryTestView.XSTextWatcher of(XSInteractiveItemCompleteSentenceEntity entity) {
        return new AnswerChangeWatcher(entity);
    }

    @Override
    public void onChange(int pos, String text) {
        // pos is the blank's index in the entity's children order; an index out of range is caught
        // and dropped inside the entity.
        entity.updateChildrenAnswer2(pos, text);
    }
}
