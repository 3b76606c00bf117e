/*
 * Captures a presenter, a JSON answer and a word item at creation and, when its action() callback
 * is invoked, hands the same three objects to the presenter's postAnswerUpdate.
 */
package com.galnerex.interactive.ui.answerdetail;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.ui.adapter.WordItem;

import org.json.JSONObject;

/**
 * Defers PracticePresenter.postAnswerUpdate until UIThreadUtil runs action(), keeping the JSON and word
 * item until then.
 */
final class AnswerMainAction implements UIThreadUtil.OnMainAction {

    private final PracticePresenter owner;
    private final JSONObject answerJson;

    private final WordItem adapter;

    private AnswerMainAction(PracticePresenter owner, JSONObject answerJson, WordItem adapter) {
        this.owner = owner;
        this.answerJson = answerJson;
        this.adapter = adapter;
    }

    /**
     * The only way to build one, since the constructor is private; callers receive just the
     * callback interface.
     */
    public static UIThreadUtil.OnMainAction create(PracticePresenter owner, JSONObject answerJson, WordItem adapter) {
        return new AnswerMainAction(owner, answerJson, adapter);
    }

    @Override
    public void action() {
        owner.postAnswerUpdate(answerJson, adapter);
    }
}
